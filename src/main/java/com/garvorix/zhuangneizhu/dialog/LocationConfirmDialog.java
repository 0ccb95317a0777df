/*
 * Centered dialog that shows three fixed numbered hints about picking a house location on a map,
 * with part of the second hint in bold. Cancel and confirm clicks go to optional listeners, and
 * the dialog then closes. The hint text is set once in the constructor, so afterwards only the
 * listeners can change.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class LocationConfirmDialog extends GeekDialog {

	@FindViewById(id = R.id.text1)
	private TextView textView1;
	@FindViewById(id = R.id.text2)
	private TextView textView2;
	@FindViewById(id = R.id.text3)
	private TextView textView3;

	@FindViewById(id = R.id.cancel)
	private TextView cancelTv;
	@FindViewById(id = R.id.confirm)
	private TextView confirmTv;

	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public LocationConfirmDialog(GeekActivity activity){
		super(activity);
		
		setContentView(R.layout.dialog_location_confirm, -1, -2, false);
		setGravity(Gravity.CENTER);
		setPadding();

		initText1(textView1);
		initText2(textView2);
		initText3(textView3);

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelListener != null){
					cancelListener.onClick(v);
				}
				dismiss();
			}
		});

		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener != null){
					confirmListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	private void initText1(TextView tv){
		String allText = "1、请放大地图，选取准确的房屋。";
		tv.setText(allText);
	}

	private void initText2(TextView tv){
		String allText = "2、如果您是通过搜索确定小区位置，请注意部分小区有1期、2期或者南区、北区等区别，切勿选错。";

		SpannableString ss = new SpannableString(allText);
		// A span object can mark only one range at a time, so this one is used only for the second
		// range and the first range gets its own StyleSpan inline.
		StyleSpan bold2 = new StyleSpan(Typeface.BOLD);

		// The span bounds are character offsets into allText: 25 to 30 covers "1期、2期" and 32 to 37
		// covers "南区、北区". If the sentence is edited, these offsets must be recounted.
		int index1 = 25;
		int index2 = 30;

		// SPAN_INCLUSIVE_EXCLUSIVE makes the end offset exclusive, so index2 and index4 point one
		// past the last bold character.
		ss.setSpan(new StyleSpan(Typeface.BOLD), index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		int index3 = 32;
		int index4 = 37;
		ss.setSpan(bold2, index3, index4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		tv.setText(ss);

	}

	private void initText3(TextView tv){
		String allText = "3、如位置设置错误，可能会影响您的签到。修改位置需要由公司管理员进行操作。";
		tv.setText(allText);
	}

	public void setConfirmListener(View.OnClickListener confirmListener){
		this.confirmListener = confirmListener;
	}

	public void setCancelmListener(View.OnClickListener cancelListener){
		this.cancelListener = cancelListener;
	}
}
