package com.galvinix.home.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvinix.home.R;

/**
 * Bottom sheet telling how to put a plug or a power strip in pairing mode; the caller closes it
 * from its "got it" text.
 */
public class CustomPopupWindow extends PopupWindow {
    public TextView mOkGoItTv;

    public CustomPopupWindow(Activity context, boolean isStrip) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_how_to_pair, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) getContentView().findViewById(R.id.how_to_pair_tv))
                .setText(isStrip ? R.string.how_to_pair_strip : R.string.how_to_pair_plug);
        mOkGoItTv = (TextView) getContentView().findViewById(R.id.ok_go_it_tv);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
