/*
 * Popup with two choices, each passing a fixed label string to the registered listener and then
 * closing. Here dismiss sits inside the listener check, so with no listener set a tap leaves the
 * popup open.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class MoreLessPopupWindow extends GeekPopupWindow {
	private StateListener mListener;
	@FindViewById(id = R.id.more)
	private TextView moreTv;
	@FindViewById(id = R.id.less)
	private TextView lessTv;

	public MoreLessPopupWindow(GeekActivity context) {
		super(context);
		setContentView(R.layout.pop_more_less, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		moreTv.setOnClickListener(clickListener);
		lessTv.setOnClickListener(clickListener);
	}

	public void setStateListener(StateListener mListener) {
		this.mListener = mListener;
	}

	public interface StateListener {
		void state(String text);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Views are compared by reference; moreTv sends one label and lessTv sends the other.
			if (view == moreTv) {
				if (mListener != null) {
					mListener.state("增项");
					dismiss();
				}
			} else if (view == lessTv) {
				if (mListener != null) {
					mListener.state("减项");
					dismiss();
				}
			}
		}
	};
}
