/*
 * Shows a date-and-time wheel with submit and cancel buttons inside the container provided by
 * BasePickerView. The constructor passes its Type to WheelTime, and the setters forward the year
 * range, current value, cyclic scrolling and labels to it. On submit, the wheel's time text is
 * parsed with WheelTime.dateFormat and the resulting Date goes to the listener. Cancel, by button
 * or through pickerDismiss, closes the picker and notifies the cancel listener.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galvinix.home.R;

import java.text.ParseException;
import java.util.Date;

public class PickerViewTime extends BasePickerView implements View.OnClickListener{
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private OnTimeSelectListener timeSelectListener;
	WheelTime wheelTime;
	private View btnSubmit ;
	private View btnCancel ;
	private OnCancelListener cancelListener;

	public PickerViewTime(Context context,Type type) {
		super(context);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.pickerview_time, contentContainer);

		// 初始化确定和取消
		this.btnSubmit = findViewById(R.id.btnSubmit);
		this.btnSubmit.setTag(TAG_SUBMIT);
		this.btnCancel = findViewById(R.id.btnCancel);
		this.btnCancel.setTag(TAG_CANCEL);
		this.btnSubmit.setOnClickListener(this);
		this.btnCancel.setOnClickListener(this);

		// 初始化控件
		View timepickerview = findViewById(R.id.timepicker);
		wheelTime = new WheelTime(timepickerview, type);

	}

	/**
	 * Sets the first and last year the wheel offers.
	 */
	public void setRange(int startYear, int endYear) {
		wheelTime.setStartYear(startYear);
		wheelTime.setEndYear(endYear);
	}

	public void setTime(int year, int month, int day, int hour, int minute) {
		wheelTime.setPicker(year, month, day, hour, minute);
	}

	public void setCyclic(boolean cyclic) {
		wheelTime.setCyclic(cyclic);
	}

	public void setLable(Context context, boolean year, boolean month , boolean day , boolean hour , boolean minute){
		wheelTime.setLabel(context, year, month, day, hour, minute);
	}

	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
			if (cancelListener != null) {
				cancelListener.onCancelSelect(true);
			}
			return;
		} else {
			if (timeSelectListener != null) {
				try {
					// If the text does not parse, the stack trace is printed and no Date is
					// reported, but the picker still closes.
					Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
					timeSelectListener.onTimeSelect(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			dismiss();
			return;
		}
	}

	// 隐藏选择器并回调取消
	public void pickerDismiss(){
		// Lets callers close the picker the same way the cancel button does, including the cancel
		// callback.
		dismiss();
		if (cancelListener != null) {
			cancelListener.onCancelSelect(true);
		}
	}


	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	public void setOnCancelListener(OnCancelListener cancelListener){
		this.cancelListener = cancelListener;
	}

	public interface OnCancelListener{
		public void onCancelSelect(boolean isCancel);
	}

	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
	}

}
