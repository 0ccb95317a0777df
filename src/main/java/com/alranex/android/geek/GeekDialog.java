/*
 * Base dialog without a title that inflates a layout into a transparent window of the given size
 * and injects @FindViewById fields from that layout. The gravity, padding and animation helpers
 * all act on the dialog's window.
 */
package com.alranex.android.geek;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alranex.android.geek.view.InjectedView;

/**
 * 基础Dialog: 无标题、透明背景, 布局由各子类提供
 */
public class GeekDialog extends Dialog {

    protected GeekActivity mActivity;
    protected LayoutInflater mInflater;

    public GeekDialog(GeekActivity activity) {
        super(activity);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        // The no-title feature must be requested before any content is set, which is why it is
        // done in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentView(int layoutId, int width, int height) {
        setContentView(layoutId, width, height, true);
    }

    /**
     * @param cancelOutside 点击窗口外是否关闭
     */
    public void setContentView(int layoutId, int width, int height, boolean cancelOutside) {
        // The layout is inflated with a null parent, so the root's own layout size is not used;
        // setLayout below sets the window size instead, e.g. MATCH_PARENT by WRAP_CONTENT.
        View view = mInflater.inflate(layoutId, null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(width, height);
        setCanceledOnTouchOutside(cancelOutside);
        InjectedView.init(this, view);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * 去掉窗口边距, 让MATCH_PARENT铺满屏幕
     */
    public void setPadding() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    public void setAnimations(int styleId) {
        getWindow().setWindowAnimations(styleId);
    }
}
