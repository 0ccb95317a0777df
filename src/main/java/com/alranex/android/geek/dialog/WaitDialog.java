/*
 * Loading dialog that builds a vertical spinner-and-text layout in code and centers it in a
 * wrap-content transparent window that does not close on outside touches. The one-argument
 * constructor passes a default message.
 */
package com.alranex.android.geek.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.utils.Window;

/**
 * 等待对话框: 转圈加提示文字, 点击外部不关闭
 */
public class WaitDialog extends GeekDialog {

    public WaitDialog(GeekActivity activity) {
        this(activity, "加载中...");
    }

    public WaitDialog(GeekActivity activity, String message) {
        super(activity);
        // This is 20dp in pixels, e.g. 40px at density 2; the text gets half of it, 20px, as top
        // spacing.
        int padding = Window.toPx(20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setText(message);
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);
        // The View overload of setContentView is used, so GeekDialog's layout inflation and
        // @FindViewById injection do not run.
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }
}
