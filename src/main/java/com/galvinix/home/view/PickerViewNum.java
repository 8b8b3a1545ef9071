/*
 * Shows a number wheel with submit and cancel buttons inside the container provided by
 * BasePickerView. The constructor tags the two buttons, and both clicks go to onClick. onClick
 * reports either the wheel's current number or a cancel, then closes the picker. setNum sets the
 * current value and the allowed range on the wheel.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galvinix.home.R;

public class PickerViewNum extends BasePickerView implements View.OnClickListener{
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private OnNumSelectListener numSelectListener;
	private WheelNum wheelNum;
	private View btnSubmit;
	private View btnCancel;
	private OnCancelListener cancelListener;

	public PickerViewNum(Context context) {
		super(context);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.pickerview_num, contentContainer);

		this.btnSubmit = findViewById(R.id.btnSubmit);
		this.btnSubmit.setTag(TAG_SUBMIT);
		this.btnCancel = findViewById(R.id.btnCancel);
		this.btnCancel.setTag(TAG_CANCEL);
		this.btnSubmit.setOnClickListener(this);
		this.btnCancel.setOnClickListener(this);

		// 初始化控件
		View numPickerView = findViewById(R.id.num1);
		// The wheel wraps the num1 view from the inflated layout. setNum and setLabel forward to
		// it.
		wheelNum = new WheelNum(numPickerView);

	}

	public void setNum(int num, int min, int max){
		wheelNum.setNum(num, min, max);
	}

	public void setLabel(String label){wheelNum.setLabel(label);}

	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();
		// Cancel dismisses first and then calls the cancel listener. Any tag other than cancel
		// counts as submit.
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
			if (cancelListener != null) {
				cancelListener.onCancelSelect(true);
			}
			return;
		} else {
			if (numSelectListener != null) {
					// Submit reports the wheel's number before dismissing. With no listener set,
					// it only closes.
					numSelectListener.onNumSelect(wheelNum.getNum());
			}
			dismiss();
			return;
		}
	}

	public interface OnNumSelectListener {
		void onNumSelect(int price);
	}

	public void setOnNumSelectListener(OnNumSelectListener priceSelectListener) {
		this.numSelectListener = priceSelectListener;
	}

	public void setOnCancelListener(OnCancelListener cancelListener){
		this.cancelListener = cancelListener;
	}

	public interface OnCancelListener{
		public void onCancelSelect(boolean isCancel);
	}
}
