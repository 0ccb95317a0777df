/*
 * Asks whether a schedule node's date shift should also move the nodes after it. The constructor
 * first computes the day difference between the start and end date strings, then builds three
 * lines of styled text from it. So caculateDay must run before the initText methods. Cancel and
 * confirm go to optional listeners and then close, and the close icon only closes.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class NodeConfirmDialog extends GeekDialog {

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
	@FindViewById(id = R.id.dismiss)
	private ImageView dismissIv;

	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	/**
	 * Start minus end in whole days. A negative value is shown as a delay (延后) of its absolute
	 * value, and zero or positive as moved ahead (提前).
	 */
	private long caculateDay;

	public NodeConfirmDialog(GeekActivity activity, String start, String end){
		super(activity);
		
		setContentView(R.layout.dialog_node_confirm, -1, -2, false);
		setGravity(Gravity.CENTER);
		setPadding();

		caculateDay(start, end);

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

		dismissIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initText1(TextView tv){
		String text1 = "";
		// Zero falls into the else branch, so an unchanged date reads as moved ahead by 0 days.
		if(caculateDay < 0){
			text1 = "延后" + Math.abs(caculateDay) + "天";
		}else{
			text1 = "提前" + caculateDay + "天";
		}

		String allText = "您已把该节点设置为"+ text1 +"。是否修改后续节点？";

		SpannableString ss = new SpannableString(allText);

		// Nine is the length of the fixed prefix before text1, so the bold span covers exactly
		// text1. For caculateDay -3, text1 is "延后3天", 4 characters, and bold runs from 9 to 13.
		int index1 = 9;
		int index2 = text1.length() + index1;

		ss.setSpan(new StyleSpan(Typeface.BOLD), index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );

		tv.setText(ss);
	}

	private void initText2(TextView tv){
		String text1 = "";
		if(caculateDay < 0){
			text1 = "延后" + Math.abs(caculateDay) + "天";
		}else{
			text1 = "提前" + caculateDay + "天";
		}

		String allText = "选“是”,后续节点也将"+ text1;

		SpannableString ss = new SpannableString(allText);
		StyleSpan bold = new StyleSpan(Typeface.BOLD);

		// Offsets 2 to 3 color only the "是" inside the quotes. 11 is the length of the prefix up
		// to and including "将", so the bold span is exactly text1 at the end.
		int index1 = 2;
		int index2 = 3;

		ss.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.colorPrimary)), index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(bold, 11, 11 + text1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE  );

		tv.setText(ss);
	}

	private void initText3(TextView tv){
		String allText = "选“否”,仅修改该节点，后续节点不变动";

		SpannableString ss = new SpannableString(allText);

		int index1 = 2;
		int index2 = 3;

		// Colors the "否" at offset 2 red, matching the primary-colored "是" in the second line.
		ss.setSpan(new ForegroundColorSpan(Color.RED), index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		tv.setText(ss);
	}

	private void caculateDay(String start, String end){
		// The pattern has no time part, so both strings parse to midnight in the default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		GregorianCalendar gc = new GregorianCalendar();

		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(start);
			d2 = sdf.parse(end);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long diff = d1.getTime() - d2.getTime();

		// 1000*60*60*24 is 86,400,000 ms per day, which fits in an int. Long division truncates
		// toward zero, so a start three days before the end gives -259,200,000 / 86,400,000 = -3.
		caculateDay = diff / (1000 * 60 * 60 * 24);
	}

	public void setConfirmListener(View.OnClickListener confirmListener){
		this.confirmListener = confirmListener;
	}

	public void setCancelmListener(View.OnClickListener cancelListener){
		this.cancelListener = cancelListener;
	}
}
