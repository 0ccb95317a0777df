/*
 * Lays out image tiles in a grid, each tile starting its own upload as it is added. The grid can
 * report whether every tile has finished and collect their result URLs in child order.
 */
package com.eldetec.android.oss.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.alranex.android.geek.utils.Window;

/**
 * @description:上传九宫格显示
 */

public class UploadGridLayout extends GridLayout {


    public UploadGridLayout(Context context) {
        super(context);
    }

    public UploadGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addUploadView(String catalog, String imagePath) {
        UploadImageView uploadImageView = new UploadImageView(getContext());
        uploadImageView.upload(catalog, imagePath);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.setMargins(1, 1, 1, 1);
        // Four square tiles per row fill the window width. For example, a width of 1080 gives
        // (1080-8)/4 = 268 px per side, and the 1 px margins add 2 px per tile, 8 px per row.
        layoutParams.width = (Window.getWith() - 8) / 4;
        layoutParams.height = (Window.getWith() - 8) / 4;
        addView(uploadImageView, layoutParams);
        // The close button on the tile removes the tile through this reference, and it throws if
        // the reference is not set.
        uploadImageView.setViewGroup(this);
    }

    public boolean isUploads() {
        for (int i = 0; i < getChildCount(); i++) {
            // isUpload returns true while a tile has no URL yet. The loop stops at the first
            // unfinished tile, and an empty grid counts as finished.
            if (((UploadImageView) getChildAt(i)).isUpload())//还未上传完成
                return false;
        }
        return true;
    }

    public String[] getImageUrl() {
        String[] url = new String[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            // A tile whose upload has not succeeded leaves its slot null.
            url[i] = ((UploadImageView) getChildAt(i)).getImageUrl();
        }
        return url;
    }
}
