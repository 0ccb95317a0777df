/*
 * Popup with two ordering choices that pass a label and an id to the registered listener, then
 * close. newTv sends id "1" and oldTv sends id "0".
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class IntroducePickTimeWindow extends GeekPopupWindow {
	private PickAdminListener mListener;
	@FindViewById(id = R.id.time_new)
	private TextView newTv;
	@FindViewById(id = R.id.time_old)
	private TextView oldTv;

	public IntroducePickTimeWindow(GeekActivity context) {
		super(context);
		setContentView(R.layout.pop_introduce_time, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		oldTv.setOnClickListener(clickListener);
		newTv.setOnClickListener(clickListener);
	}

	public void setOnPickAdminListener(PickAdminListener mListener) {
		this.mListener = mListener;
	}

	public interface PickAdminListener {
		void pickAdmin(String text, String id);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Only newTv and oldTv get this listener, so a click matching neither does nothing,
			// and both branches dismiss even with no listener set.
			if (view == newTv) {
				if (mListener != null) {
					mListener.pickAdmin("按时间倒序", "1");
				}
				dismiss();
			} else if (view == oldTv) {
				if (mListener != null) {
					mListener.pickAdmin("按时间正序", "0");
				}
				dismiss();
			}
		}
	};
}
