/*
 * Centered dialog that offers to start UpdateService with a download address, or to cancel. The
 * constructor stores the activity and then builds the view in onCreate; setTitle fills the title
 * and content.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class UpdateDialog extends GeekDialog {

	@FindViewById(id = R.id.cancel)
	private TextView cancel;
	@FindViewById(id = R.id.submit)
	private TextView submitBtn;

	private TextView titleTv, contentTv;

	/**
	 * Hides the inherited field of the same name; assigned before onCreate so the submit handler
	 * can use it.
	 */
	private GeekActivity mActivity;
	/**
	 * Defaults to empty, so submit passes an empty URL extra unless setDownloadURL is called
	 * first.
	 */
	private String downloadURL="";
	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
	public UpdateDialog(GeekActivity context) {
		super(context);
		this.mActivity = context;
		onCreate();
	}

	private void onCreate() {
		this.setContentView(R.layout.dialog_update, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.setGravity(Gravity.CENTER);
		// Adds Window.toPx(50) of horizontal padding on each side of the decor view.
		getWindow().getDecorView().setPadding(Window
				.toPx(50), 0, Window.toPx(50), 0);

		titleTv = (TextView) findViewById(R.id.title);
		contentTv = (TextView) findViewById(R.id.content);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent updateIntent = new Intent(mActivity, UpdateService.class);
				updateIntent.putExtra("URL", downloadURL);
				mActivity.startService(updateIntent);
				dismiss();
			}
		});
	}

	public void setTitle(String title, String content) {
		titleTv.setText(title);
		contentTv.setText(content);
	}

	/**
	 * Replaces the default submit handler, so the service is no longer started or the dialog
	 * dismissed unless the new listener does it.
	 */
	public void setListener(View.OnClickListener listener) {
		submitBtn.setOnClickListener(listener);
	}

	@Override
	public void show() {
		super.show();
	}
}
