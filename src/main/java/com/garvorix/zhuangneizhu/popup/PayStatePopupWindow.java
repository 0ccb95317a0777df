/*
 * A selector popup with three payment-state choices. Each one sends an integer code to the
 * registered StateListener and closes the popup.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class PayStatePopupWindow extends GeekPopupWindow {
	
	@FindViewById(id = R.id.sign)
	private TextView signTv;
	@FindViewById(id = R.id.unsign)
	private TextView unsignTv;
	@FindViewById(id = R.id.all)
	private TextView allTv;

	/**
	 * If this is never set, taps on the options do nothing and the popup stays open, because
	 * dismiss is called only inside the null checks.
	 */
	private StateListener mListener;
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == signTv) {
				if (mListener!= null) {
					// Codes: signed = 1, unsigned = 2, all = 0. For example, tapping allTv calls
					// state(0).
					mListener.state(1);
					dismiss();
				} 
			} else if (v == unsignTv) {
				if (mListener!= null) {
					mListener.state(2);
					dismiss();
				}
			} else if (v == allTv) {
				if (mListener!= null) {
					mListener.state(0);
					dismiss();
				}
			}
		}
	};
	
	public PayStatePopupWindow(GeekActivity geekActivity) {
		super(geekActivity);
		// Full width, wrap-content height, focusable. The annotated views are dereferenced right
		// after this call.
		setContentView(R.layout.pop_pay, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		signTv.setOnClickListener(clickListener);
		unsignTv.setOnClickListener(clickListener);
		allTv.setOnClickListener(clickListener);

	}

	public void setPayStateListener(StateListener mListener) {
		this.mListener = mListener;
	}

	public interface StateListener{
		void state(int type);
	}
	
}
