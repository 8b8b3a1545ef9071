/*
 * Single-choice list of ring names on the language-row layout. convert shows the tick on the row
 * whose position equals mChosen, and chooseItem updates that index and redraws.
 */
package com.galvinix.home.adapter;

import android.content.Context;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;

import java.util.Arrays;

/**
 * Ring names with a tick on the chosen one; chooseItem moves the tick.
 */
public class GuardModeChooseRingListAdapter extends CommonAdapter<String> {
    private int mChosen;

    public GuardModeChooseRingListAdapter(Context context, String[] names, int chosen) {
        // Arrays.asList wraps the array rather than copying it, so the list has a fixed size.
        super(context, Arrays.asList(names), R.layout.item_language);
        mChosen = chosen;
    }

    public void chooseItem(int position) {
        mChosen = position;
        // A full refresh is needed because two rows change: the one losing the tick and the one
        // gaining it.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        holder.setText(R.id.item_language_name_tv, item);
        holder.setVisible(R.id.item_language_tick_iv, mChosen == holder.getPosition());
    }
}
