// Stand-in for Android-PickerView's TimePickerView: the platform's DatePicker/TimePicker in a Dialog, reported through OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};// 年月日时分秒
    private Calendar date, startDate, endDate;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private void create() {
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (startDate != null) {
                datePicker.setMinDate(startDate.getTimeInMillis());
            }
            if (endDate != null) {
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            pickers.addView(datePicker);
        }
        if (type[3] || type[4] || type[5]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            pickers.addView(timePicker);
        }
        init(pickers);
        setDate(date != null ? date : Calendar.getInstance());
    }

    /** Moves the pickers to the given date. */
    public void setDate(Calendar date) {
        this.date = date;
        if (datePicker != null) {
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker != null) {
            timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        }
    }

    @Override
    public void returnData() {
        Calendar c = (Calendar) date.clone();
        if (datePicker != null) {
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        c.set(Calendar.HOUR_OF_DAY, timePicker != null ? timePicker.getCurrentHour() : 0);
        c.set(Calendar.MINUTE, timePicker != null ? timePicker.getCurrentMinute() : 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        listener.onTimeSelect(c.getTime(), rootView);
    }

    public static class Builder {
        private final TimePickerView view;

        public Builder(Context context, OnTimeSelectListener listener) {
            view = new TimePickerView(context, listener);
        }

        /** Which of year, month, day, hour, minute, second are picked; the platform pickers show date and/or time. */
        public Builder setType(boolean[] type) {
            view.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            view.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            view.submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            view.titleText = text;
            return this;
        }

        public Builder setTitleSize(int size) {
            view.titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            view.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            view.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            view.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            view.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            view.outSideCancelable = cancelable;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            view.isDialog = isDialog;
            return this;
        }

        public Builder setDate(Calendar date) {
            view.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            view.startDate = startDate;
            view.endDate = endDate;
            return this;
        }

        /** The caller's layout (its own buttons, bound in customLayout) shown above the platform picker. */
        public Builder setLayoutRes(int layoutRes, CustomListener listener) {
            view.layoutRes = layoutRes;
            view.customListener = listener;
            return this;
        }

        // The wheel's looks (text size, cycling, labels, divider) have no counterpart in the platform pickers.
        public Builder setContentSize(int size) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView build() {
            view.create();
            return view;
        }
    }
}
