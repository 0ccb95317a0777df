/*
 * Wait dialog whose content and centered position are set once in the constructor, so callers only
 * show and dismiss it.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.view.Gravity;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.garvorix.zhuangneizhu.R;

/**
 * 新建项目后等待生成项目进度时的等待框, 点击外部不关闭
 */
public class WaitDelayDialog extends GeekDialog {

    public WaitDelayDialog(GeekActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_wait_delay, -2, -2, false);
        setGravity(Gravity.CENTER);
    }
}
