/*
 * A SeekBar whose touch handling can be switched off with setTouchEvent. While it is off,
 * onTouchEvent returns false without passing the event to SeekBar, so a drag does not move the
 * thumb.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class PlaySongProgressSeekBar extends SeekBar {

    public PlaySongProgressSeekBar(Context context) {
        super(context);
    }

    public PlaySongProgressSeekBar(Context context, AttributeSet attrs) {
        // Uses the platform seekBarStyle as the default style attribute, so a bar inflated from
        // XML is styled like a plain SeekBar.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public PlaySongProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Touch handling is on by default.
     */
    boolean mIsTouch = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mIsTouch) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setTouchEvent(boolean isTouch) {
        mIsTouch = isTouch;
    }
}
