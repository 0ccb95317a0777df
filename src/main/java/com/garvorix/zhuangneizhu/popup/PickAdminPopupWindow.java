/*
 * A two-option popup for choosing whether a member becomes an admin. The chosen option reaches
 * PickAdminListener as a fixed text label, not a flag.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class PickAdminPopupWindow extends GeekPopupWindow {

	@FindViewById(id = R.id.isAdmin)
	private TextView isAdminTv;
	@FindViewById(id = R.id.notAdmin)
	private TextView notAdminTv;

	private PickAdminListener mListener;
	

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup closes after either tap, even without a listener, unlike
			// PayStatePopupWindow.
			if (v == isAdminTv) {
				if (mListener!= null) {
					// The listener gets these literal strings, so anything that receives them must
					// compare against the same text.
					mListener.pickAdmin("设置为管理员");
				}
				dismiss();
			}else if (v == notAdminTv) {
				if (mListener!= null) {
					mListener.pickAdmin("不设置为管理员");
				}
				dismiss();
			}
		}
	};
	public PickAdminPopupWindow(GeekActivity geekActivity) {
		super(geekActivity);
		setContentView(R.layout.pop_admin, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
		isAdminTv.setOnClickListener(clickListener);
		notAdminTv.setOnClickListener(clickListener);
	}
	public void setOnPickAdminListener(PickAdminListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * Receives the label of the chosen option, not a boolean.
	 */
	public interface PickAdminListener{
		void pickAdmin(String content);
	}
	

}
