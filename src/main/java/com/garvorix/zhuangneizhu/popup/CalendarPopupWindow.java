/*
 * Shows a calendar popup that fills in a start date and an end date in turn, and reports both ends
 * to a ChangeDateListener after every pick. The pickStart flag, set through choose, decides which
 * label the next calendar pick writes to; choose also recolours the two labels so the active one
 * stands out. Confirm and cancel pass the click to optional listeners, but only cancel closes the
 * popup. Flag 1 turns it into a one-tap single-date picker.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

import java.util.Locale;

/**
 * 选择时间段: 先点开始日期或结束日期, 再在日历上选日期(yyyy-MM-dd), 每次选择都通过
 * ChangeDateListener报告两端, 未选的一端为"请选择开始日期"/"请选择结束日期".
 * 确定不关闭弹窗, 取消关闭. setFlag(1)为单日期模式: 选中即报告并关闭.
 */
public class CalendarPopupWindow extends GeekPopupWindow {

	/**
	 * The placeholders double as the unset value: for an end that has not been picked, the
	 * listener receives this text, not null.
	 */
	private static final String START = "请选择开始日期";
	private static final String END = "请选择结束日期";

	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.date_layout)
	private LinearLayout dateLayout;
	@FindViewById(id = R.id.start_date)
	private TextView startTv;
	@FindViewById(id = R.id.end_date)
	private TextView endTv;
	@FindViewById(id = R.id.calendar)
	private CalendarView calendarView;
	@FindViewById(id = R.id.button_layout)
	private LinearLayout buttonLayout;
	@FindViewById(id = R.id.cancel)
	private TextView cancelTv;
	@FindViewById(id = R.id.confirm)
	private TextView confirmTv;

	private ChangeDateListener mListener;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	/**
	 * Only 1 has a meaning here; any other value keeps the range mode.
	 */
	private int flag;
	/** 下一次选择的是开始日期 */
	private boolean pickStart = true;

	/**
	 * One handler serves all four buttons and tells them apart by identity; confirm leaves the
	 * popup open, while cancel runs its listener first and then always dismisses.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == startTv) {
				choose(true);
			} else if (v == endTv) {
				choose(false);
			} else if (v == confirmTv) {
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			} else if (v == cancelTv) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				dismiss();
			}
		}
	};

	public CalendarPopupWindow(GeekActivity geekActivity) {
		super(geekActivity);
		setContentView(R.layout.pop_calendar, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		startTv.setText(START);
		endTv.setText(END);
		// Starts on the start date, so the first calendar tap fills it in.
		choose(true);
		startTv.setOnClickListener(clickListener);
		endTv.setOnClickListener(clickListener);
		confirmTv.setOnClickListener(clickListener);
		cancelTv.setOnClickListener(clickListener);
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// CalendarView months are zero-based, so month 0 with day 5 gives "-01-05" after
				// the year.
				String date = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
				// Single-date mode sends the picked date as the start and the END placeholder as
				// the end, then closes without touching the labels.
				if (flag == 1) {
					if (mListener != null) {
						mListener.changeDate(date, END);
					}
					dismiss();
					return;
				}
				// Picking a start moves the cursor to the end; picking an end leaves it there, so
				// later taps keep replacing the end until the start label is tapped.
				if (pickStart) {
					startTv.setText(date);
					choose(false);
				} else {
					endTv.setText(date);
				}
				if (mListener != null) {
					// Reads both labels back, so an unpicked side arrives as its placeholder.
					mListener.changeDate(startTv.getText().toString(), endTv.getText().toString());
				}
			}
		});
	}

	private void choose(boolean start) {
		pickStart = start;
		startTv.setTextColor(start ? 0xFF1E88E5 : 0xFF333333);
		endTv.setTextColor(start ? 0xFF333333 : 0xFF1E88E5);
	}

	public void setTitle(String title) {
		titleTv.setText(title);
	}

	/**
	 * 1: 单日期模式, 隐藏时间段和按钮
	 */
	public void setFlag(int flag) {
		this.flag = flag;
		dateLayout.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
		buttonLayout.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
	}

	public void setOnChangeDateListener(ChangeDateListener listener) {
		this.mListener = listener;
	}

	public void setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
	}

	public interface ChangeDateListener {
		void changeDate(String startDate, String endDate);
	}
}
