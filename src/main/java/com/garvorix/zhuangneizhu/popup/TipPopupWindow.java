/*
 * Small popup that shows one line of text; call setText only after construction, because textView
 * is used only once the constructor's setContentView has run.
 */
package com.garvorix.zhuangneizhu.popup;

import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class TipPopupWindow extends GeekPopupWindow {
	
	@FindViewById(id = R.id.text)
	private TextView textView;
	
	public TipPopupWindow(GeekActivity activity) {
		super(activity);
		setContentView(R.layout.pop_tip, -2, -2, true);
	}
	
	public void setText(String text) {
		textView.setText(text);
	}
}
