/*
 * Centered two-button confirmation dialog whose heading defaults to a delete-confirmation text.
 * The set methods reconfigure the heading, the body text and the confirm button's label and color
 * for different uses. They also store a listener that runs on confirm before the dialog closes,
 * while cancel only closes it.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class ConfirmDialog extends GeekDialog {

	@FindViewById(id = R.id.name)
	private TextView nameTv;
	@FindViewById(id = R.id.title)
	private TextView titleTv;
	
	@FindViewById(id = R.id.cancel)
	private TextView cancelTv;
	@FindViewById(id = R.id.confirm)
	private TextView confirmTv;

	private View.OnClickListener confirmListener;

	public ConfirmDialog(GeekActivity activity){
		super(activity);
		
		setContentView(R.layout.dialog_confirm, -1, -2, false);
		setGravity(Gravity.CENTER);
		setPadding();

		nameTv.setText("删除确认");


		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener != null){
					// The listener runs before dismiss, so it still sees the dialog in its shown
					// state.
					confirmListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void setConfirmListener(View.OnClickListener confirmListener){
		this.confirmListener = confirmListener;
	}

	public void setTitle(String title) {
		// Resets the heading to the default delete-confirmation text, replacing any custom name
		// set earlier.
		nameTv.setText("删除确认");
		titleTv.setText(title);
	}

	public void setTitleAndConfirmListener(String name, String title, View.OnClickListener confirmListener) {
		nameTv.setText(name);
		confirmTv.setText("确认");
		confirmTv.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
		titleTv.setText(title);
		this.confirmListener = confirmListener;
	}

	public void setCancelListener(String name, View.OnClickListener confirmListener) {
		nameTv.setText(name);
		// The body is hidden here and in setMiniConfirmListener, and no method in this class makes
		// it visible again, so a reused instance keeps it hidden.
		titleTv.setVisibility(View.GONE);
		confirmTv.setText("删除");
		// The red label marks this variant as a delete action, unlike the primary-colored label in
		// the other variants.
		confirmTv.setTextColor(Color.parseColor("#f7513f"));

		this.confirmListener = confirmListener;
	}

	public void setMiniConfirmListener(String name, View.OnClickListener confirmListener) {
		nameTv.setText(name);
		confirmTv.setText("确认");
		confirmTv.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
		titleTv.setVisibility(View.GONE);
		this.confirmListener = confirmListener;
	}
}
