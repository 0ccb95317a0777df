/*
 * Centered notice dialog whose single confirm button only closes it; both size arguments are -2,
 * the value of ViewGroup.LayoutParams.WRAP_CONTENT, so it wraps its content.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class DoneCheckDialog extends GeekDialog {

	@FindViewById(id = R.id.confirm)
	private TextView confirmTv;


	public DoneCheckDialog(GeekActivity activity) {
		super(activity);

		setContentView(R.layout.dialog_done_check, -2, -2, false);
		setGravity(Gravity.CENTER);
		setPadding();

		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
