/*
 * Shows a popup of four sort options, reports the chosen one to a SortListener as an int code, and
 * then closes itself. The constructor inflates the layout and gives every option one shared click
 * handler, and setSortListener must be called before taps have any effect.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class SortPopupWindow extends GeekPopupWindow {
	
	@FindViewById(id = R.id.time_near)
	private TextView nearTv;
	
	@FindViewById(id = R.id.time)
	private TextView timeTv;
	
	@FindViewById(id = R.id.complete)
	private TextView completeTv;
	
	@FindViewById(id = R.id.complete_low)
	private TextView lowTv;
	
	private SortPopupWindow.SortListener mListener;
	
	/**
	 * The four TextView fields are used right after setContentView, so they must be filled by
	 * then; clickListener is already set because field initializers run before this body.
	 */
	public SortPopupWindow(GeekActivity activity) {
		super(activity);
		setContentView(R.layout.pop_sort, -1, -2, true);
		this.nearTv.setOnClickListener(clickListener);
		this.timeTv.setOnClickListener(clickListener);
		this.completeTv.setOnClickListener(clickListener);
		this.lowTv.setOnClickListener(clickListener);
	}
	
	public void setSortListener(SortPopupWindow.SortListener listener){
		this.mListener = listener;
	}
	
	/**
	 * Maps each option to a code: nearTv sends 2, timeTv 0, completeTv 1 and lowTv 3. With no
	 * listener set, a tap is ignored and the popup stays open.
	 */
	private View.OnClickListener clickListener = new
			View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v == nearTv){
						if (mListener != null) {
							mListener.sort(2);
							dismiss();
						}
					}else if (v == timeTv){
						if (mListener != null) {
							mListener.sort(0);
							dismiss();
						}
					}else if (v == lowTv){
						if (mListener != null) {
							mListener.sort(3);
							dismiss();
						}
					}else if (v == completeTv){
						if (mListener != null) {
							mListener.sort(1);
							dismiss();
						}
					}
				}
			};
	/**
	 * 排序监听器
	 */
	public interface SortListener {
		
		public void sort(int sort);
	}
}
