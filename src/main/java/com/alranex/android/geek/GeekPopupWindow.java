/*
 * Popup window whose content is inflated from a layout id with an explicit size and focus, given a
 * transparent background, made outside-touchable and then scanned for @FindViewById fields.
 */
package com.alranex.android.geek;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.alranex.android.geek.view.InjectedView;

/**
 * 基础PopupWindow: setContentView加载布局并注入@FindViewById字段, 点击外部关闭
 */
public class GeekPopupWindow extends PopupWindow {

    protected LayoutInflater mInflater;

    public GeekPopupWindow(GeekActivity activity) {
        super(activity);
        mInflater = LayoutInflater.from(activity);
    }

    public void setContentView(int layoutId, int width, int height, boolean focusable) {
        View view = mInflater.inflate(layoutId, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        InjectedView.init(this, view);
    }

    public View findViewById(int id) {
        // The lookup runs inside the content view, so it only works after setContentView has set
        // one.
        return getContentView().findViewById(id);
    }
}
