/*
 * Shows a price wheel with submit and cancel buttons inside the container provided by
 * BasePickerView. setPrice sets the wheel's range. onClick tells the buttons apart by their tags,
 * reports either the price string or a cancel, then closes the picker. The price listener is
 * registered through setOnTimeSelectListener.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galvinix.home.R;

public class PickerViewPrice extends BasePickerView implements View.OnClickListener{
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private OnPriceSelectListener priceSelectListener;
	WheelPrice wheelPrice;
	private View btnSubmit;
	private View btnCancel;
	private OnCancelListener cancelListener;

	public PickerViewPrice(Context context) {
		super(context);

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.pickerview_price, contentContainer);

		// 初始化确定和取消
		this.btnSubmit = findViewById(R.id.btnSubmit);
		this.btnSubmit.setTag(TAG_SUBMIT);
		this.btnCancel = findViewById(R.id.btnCancel);
		this.btnCancel.setTag(TAG_CANCEL);
		this.btnSubmit.setOnClickListener(this);
		this.btnCancel.setOnClickListener(this);

		// 初始化控件
		View priceView = findViewById(R.id.pricepicker);
		wheelPrice = new WheelPrice(priceView);

	}
	public void setPrice(int min, int max){
		wheelPrice.setPicker(min, max);
	}

	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();
		// Cancel dismisses before notifying. Every other tag counts as submit.
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
			if (cancelListener != null) {
				cancelListener.onCancelSelect(true);
			}
			return;
		} else {
			if (priceSelectListener != null) {
				String tempPrice = wheelPrice.getPrice();
				// A price of exactly "0.00" is reported as "0.01", so the listener never receives
				// that string. Any other text passes through unchanged.
				priceSelectListener.onPriceSelect(tempPrice.equals("0.00") ? "0.01" : tempPrice);
			}
			dismiss();
			return;
		}
	}

	public interface OnPriceSelectListener {
		void onPriceSelect(String price);
	}

	public void setOnTimeSelectListener(OnPriceSelectListener priceSelectListener) {
		this.priceSelectListener = priceSelectListener;
	}

	public void setOnCancelListener(OnCancelListener cancelListener){
		this.cancelListener = cancelListener;
	}

	public interface OnCancelListener{
		public void onCancelSelect(boolean isCancel);
	}
}
