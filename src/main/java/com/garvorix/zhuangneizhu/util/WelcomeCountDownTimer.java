/*
 * Counts down on a splash screen, showing the whole seconds left in a skip label, and calls an
 * optional OnFinishListener when time runs out.
 */
package com.garvorix.zhuangneizhu.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时计时器
 * 
 *
 */
public class WelcomeCountDownTimer extends CountDownTimer {
	
	private TextView remainingTv;
	
	private OnFinishListener mOnFinishListener;
	
	public WelcomeCountDownTimer(long millisInFuture,
								 long countDownInterval, TextView remainingTv) {
		super(millisInFuture, countDownInterval);
		if (remainingTv != null){
			this.remainingTv = remainingTv;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (remainingTv != null){
			// Integer division truncates, so 2999 ms left shows 跳过2s.
			remainingTv.setText("跳过"+millisUntilFinished / 1000+"s");
		}
	}

	@Override
	public void onFinish() {
		// At the end the label drops the seconds, and then the listener, if one is set, is called.
		if (remainingTv != null){
			remainingTv.setText("跳过");
		}
		if (mOnFinishListener != null){
			mOnFinishListener.finish();
		}
	}
	
	public void setFinishListener(OnFinishListener listener){
		this.mOnFinishListener = listener;
	}
	
	public interface OnFinishListener{
		public void finish();
	}
}
