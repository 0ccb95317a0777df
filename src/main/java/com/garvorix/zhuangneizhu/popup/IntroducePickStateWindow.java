/*
 * Popup offering three fixed choices; each tap sends a label and an id string to the registered
 * listener and then closes the popup. allTv sends an empty id, noTv sends "0" and yesTv sends "1".
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class IntroducePickStateWindow extends GeekPopupWindow {
	private PickAdminListener mListener;
	@FindViewById(id = R.id.all)
	private TextView allTv;
	@FindViewById(id = R.id.state_yes)
	private TextView yesTv;
	@FindViewById(id = R.id.state_no)
	private TextView noTv;

	public IntroducePickStateWindow(GeekActivity context) {
		super(context);
		setContentView(R.layout.pop_introduce_state, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		allTv.setOnClickListener(clickListener);
		noTv.setOnClickListener(clickListener);
		yesTv.setOnClickListener(clickListener);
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
			// Views are matched by reference against the bound fields, and each branch dismisses
			// whether or not a listener is set.
			if (view == allTv) {
				if (mListener != null) {
					// The empty id goes with the allTv choice, so a receiver can tell it apart
					// from the "0" and "1" choices.
					mListener.pickAdmin("全部", "");
				}
				dismiss();
			} else if (view == noTv) {
				if (mListener != null) {
					mListener.pickAdmin("未跟进", "0");
				}
				dismiss();
			} else if (view == yesTv) {
				if (mListener != null) {
					mListener.pickAdmin("已跟进", "1");
				}
				dismiss();
			}
		}
	};
}
