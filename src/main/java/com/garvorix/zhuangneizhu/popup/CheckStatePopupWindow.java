/*
 * Offers four filter choices as tappable labels and maps each one to a fixed code, which is handed
 * to StateListener.state before the popup closes. One click handler is attached to all four labels
 * and tells them apart by view identity.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

/**
 * 审核状态筛选: 全部 0, 待审核 1, 已审核 2, 审核不通过 3
 */
public class CheckStatePopupWindow extends GeekPopupWindow {

	@FindViewById(id = R.id.all)
	private TextView allTv;
	@FindViewById(id = R.id.check_wait)
	private TextView waitTv;
	@FindViewById(id = R.id.check_pass)
	private TextView passTv;
	@FindViewById(id = R.id.check_fail)
	private TextView failTv;

	private StateListener mListener;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a listener a tap returns early, so the popup stays open and nothing is
			// reported.
			if (mListener == null) {
				return;
			}
			if (v == allTv) {
				mListener.state(0);
			} else if (v == waitTv) {
				mListener.state(1);
			} else if (v == passTv) {
				mListener.state(2);
			} else if (v == failTv) {
				mListener.state(3);
			}
			dismiss();
		}
	};

	public CheckStatePopupWindow(GeekActivity geekActivity) {
		super(geekActivity);
		setContentView(R.layout.pop_check_state, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		allTv.setOnClickListener(clickListener);
		waitTv.setOnClickListener(clickListener);
		passTv.setOnClickListener(clickListener);
		failTv.setOnClickListener(clickListener);
	}

	public void setCheckStateListener(StateListener mListener) {
		this.mListener = mListener;
	}

	public interface StateListener {
		void state(int state);
	}
}
