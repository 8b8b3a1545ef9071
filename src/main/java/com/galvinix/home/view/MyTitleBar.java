/*
 * Builds a title bar by inflating the title_bar layout into itself and caching its child views in
 * a holder. Clicks on the left and right areas go to listeners that callers may register at any
 * time, because each click handler reads the listener field when the click happens. Callers use
 * initViewsVisible to choose which parts show and whether each side shows text or an icon. The
 * setters then fill in text, icons and colours.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvinix.home.R;

public class MyTitleBar extends RelativeLayout {

	private OnLeftButtonClickListener mLeftButtonClickListener;
	private OnRightButtonClickListener mRightButtonClickListener;
	private MyViewHolder mViewHolder;
	private View viewAppTitle;

	/**
	 * Holds the child views, each looked up once by id, so the setters do not search the view tree
	 * on every call.
	 */
	static class MyViewHolder {
		LinearLayout llLeftGoBack;
		RelativeLayout llRight;
		LinearLayout mTitleBarLl;
		TextView tvCenterTitle;
		ImageView ivRightComplete;
		TextView tvRightComplete;
		TextView tvLeftGoBack;
		ImageView ivLeftGoBack;
		View mDivider;


		public MyViewHolder(View viewLayout) {
			llLeftGoBack = (LinearLayout) viewLayout.findViewById(R.id.llLeftGoBack);
			tvCenterTitle = (TextView) viewLayout.findViewById(R.id.tvCenterTitle);
			llRight = (RelativeLayout) viewLayout.findViewById(R.id.llRight);
			ivRightComplete = (ImageView) viewLayout.findViewById(R.id.ivRightComplete);
			tvRightComplete = (TextView) viewLayout.findViewById(R.id.tvRightComplete);
			tvLeftGoBack = (TextView) viewLayout.findViewById(R.id.tvlLeftGoBack);
			ivLeftGoBack = (ImageView) viewLayout.findViewById(R.id.ivlLeftGoBack);
			mDivider =  viewLayout.findViewById(R.id.divider);
			mTitleBarLl = (LinearLayout) viewLayout.findViewById(R.id.title_bar_rl);
		}
	}

	public interface OnLeftButtonClickListener {
		public void onLeftButtonClick(View v);
	}

	public interface OnRightButtonClickListener {
		public void OnRightButtonClick(View v);
	}

	public MyTitleBar(Context context) {
		this(context,null);
	}

	public MyTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public MyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();

	}

	/**
	 * 初始化
	 */
	private void init() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so these params set its size when it is added:
		// full width, and height taken from its content.
		LayoutParams titleLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		///---> 获取title
		viewAppTitle =  inflater.inflate(R.layout.title_bar, null);
		addView(viewAppTitle,titleLayoutParams);

		// Built from this after addView, so the ids resolve inside the inflated title.
		mViewHolder = new MyViewHolder(this);

		///---> 监听事件
		mViewHolder.llLeftGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before any listener is set does nothing.
				if (null != mLeftButtonClickListener) {
					mLeftButtonClickListener.onLeftButtonClick(v);
				}
			}
		});

		// The whole right container takes the click, covering both its text and its icon.
		mViewHolder.llRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mRightButtonClickListener) {
					mRightButtonClickListener.OnRightButtonClick(v);
				}
			}
		});
	}

	/**
	 * 初始化视图的显示
	 *
	 * @param leftVisible
	 * @param titleVisible
	 * @param rightVisible
	 * @param leftIsImage
	 * @param rightIsImage
	 * @param dividSrc
	 */
	public void initViewsVisible(boolean leftVisible, boolean titleVisible, boolean rightVisible, boolean leftIsImage,
	                             boolean rightIsImage, boolean dividSrc) {

		// A hidden divider is removed from the layout, while the three main areas become INVISIBLE
		// and keep their space.
		mViewHolder.mDivider.setVisibility(dividSrc ? VISIBLE : GONE);
		mViewHolder.llLeftGoBack.setVisibility(leftVisible ? VISIBLE : INVISIBLE);
		mViewHolder.tvCenterTitle.setVisibility(titleVisible ? VISIBLE : INVISIBLE);
		mViewHolder.llRight.setVisibility(rightVisible ? VISIBLE : INVISIBLE);

		// The inner views change only for a visible side. A true leftIsImage shows the text view
		// and removes the icon, and false does the reverse. The right side follows the same rule
		// with rightIsImage.
		if (leftVisible) {
			mViewHolder.tvLeftGoBack.setVisibility(leftIsImage ? View.VISIBLE : View.GONE);
			mViewHolder.ivLeftGoBack.setVisibility(leftIsImage ? View.GONE : View.VISIBLE);
		}

		if (rightVisible) {
			mViewHolder.tvRightComplete.setVisibility(rightIsImage ? View.VISIBLE : View.GONE);
			mViewHolder.ivRightComplete.setVisibility(rightIsImage ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * 设置title文字
	 *
	 * @param title
	 */
	public void setAppTitle( CharSequence title) {
		// A null or empty title is ignored and the current text stays. The other text setters
		// behave the same way.
		if (!TextUtils.isEmpty(title)) {
			mViewHolder.tvCenterTitle.setText(title);
		}
	}

	/**
	 * 设置title文字
	 *
	 * @param str
	 */
	public void setAppTitle(String str) {
		if (!TextUtils.isEmpty(str)) {
			mViewHolder.tvCenterTitle.setText(str);
		}
	}

	/**
	 * 设置右边按钮文字
	 *
	 * @param txt
	 */
	public void setRightTitle(String txt) {

		if (!TextUtils.isEmpty(txt)) {
			mViewHolder.tvRightComplete.setText(txt);
		}
	}

	/**
	 * 设置右边按钮图标
	 *
	 * @param resId
	 */
	public void setRightIcon(int resId) {
		mViewHolder.ivRightComplete.setImageResource(resId);
	}

	/**
	 * 设置左边按钮文字
	 *
	 * @param txt
	 */
	public void setLeftTitle(String txt) {

		if (!TextUtils.isEmpty(txt)) {
			mViewHolder.tvLeftGoBack.setText(txt);
		}
	}

	/**
	 * 设置标题栏文字颜色
	 *
	 * @param color 颜色
	 */
	public void setAppTitleTextColor(int color) {
		mViewHolder.tvCenterTitle.setTextColor(color);
	}

	/**
	 * 设置左边按钮图标
	 *
	 * @param resId
	 */
	public void setLeftIcon(int resId) {
		mViewHolder.ivLeftGoBack.setImageResource(resId);
	}

	/**
	 * 设置标题栏的背景颜色
	 *
	 * @param resId resource
	 */
	public void setAppBackgroundColor(int resId) {
		// Takes a colour resource id and resolves it. The colour goes on the inflated title view,
		// not on this layout.
		viewAppTitle.setBackgroundColor(getResources().getColor(resId));
	}

	/**
	 * 设置右边TextView颜色
	 */
	public void setRightTvTextColor(int resId) {
		// Takes a colour resource id, resolved through the resources.
		mViewHolder.tvRightComplete.setTextColor(getResources().getColor(resId));
	}

	/**
	 * 设置标题栏的背景颜色值
	 *
	 * @param drawable 颜色值
	 */
	public void setAppBackgroundDrawable(int drawable) {
		// Takes a colour value, not a resource id, and passes it straight to setBackgroundColor.
		viewAppTitle.setBackgroundColor(drawable);
	}

	/**
	 * 左边按钮监听
	 *
	 * @param listener l
	 */
	public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
		mLeftButtonClickListener = listener;
	}

	/**
	 * 右边按钮监听
	 *
	 * @param listener l
	 */
	public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
		mRightButtonClickListener = listener;
	}

}
