/*
 * Drives a button's label from CountDownTimer callbacks: each tick disables the button and shows
 * the whole seconds left, and finishing restores the text saved at construction and re-enables it.
 */
package com.garvorix.zhuangneizhu.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复原文字
 */
public class MyCountDownTimer extends CountDownTimer {

	private TextView sendTv;

	private CharSequence text;

	public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView sendTv) {
		super(millisInFuture, countDownInterval);
		this.sendTv = sendTv;
		this.text = sendTv.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		sendTv.setEnabled(false);
		// Integer division truncates, so 59500 ms left shows as 59s.
		sendTv.setText(millisUntilFinished / 1000 + "s后重新获取");
	}

	@Override
	public void onFinish() {
		sendTv.setText(text);
		sendTv.setEnabled(true);
	}
}
