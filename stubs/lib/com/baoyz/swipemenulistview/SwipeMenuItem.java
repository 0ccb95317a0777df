// Stand-in for SwipeMenuListView's SwipeMenuItem: one button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {
    int width, background, titleColor = Color.WHITE, titleSize = 14;
    String title;

    public SwipeMenuItem(Context context) {
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** A drawable or colour resource. */
    public void setBackground(int resId) {
        background = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    /** Size in sp. */
    public void setTitleSize(int size) {
        titleSize = size;
    }
}
