package com.galvinix.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galvinix.home.R;

/**
 * Row content that slides right by slide_offset when opened, uncovering what lies to its left
 * (the edit-mode check box), and back when closed.
 */
public class SlideRelativeLayout extends RelativeLayout {
    private final int offset;

    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        offset = getResources().getDimensionPixelSize(R.dimen.slide_offset);
    }

    public void open() {
        animate().cancel();
        setTranslationX(offset);
    }

    public void close() {
        animate().cancel();
        setTranslationX(0);
    }

    public void openAnimation() {
        animate().translationX(offset);
    }

    public void closeAnimation() {
        animate().translationX(0);
    }
}
