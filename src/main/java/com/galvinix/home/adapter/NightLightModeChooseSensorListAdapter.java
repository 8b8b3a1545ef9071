/*
 * Lists sensors for a night-light mode as rows of name plus tick mark, with a tick on each item
 * whose isChoose() is true. chooseItem flips that flag on the caller's item and redraws. The rows
 * reuse the item_language layout and its name and tick views.
 */
package com.galvinix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.SensorDetailsInfo;

import java.util.List;

public class NightLightModeChooseSensorListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so chooseItem changes the caller's objects and the caller sees the new
     * choices.
     */
    private List<SensorDetailsInfo> motions;

    public NightLightModeChooseSensorListAdapter(Context context, List<SensorDetailsInfo> motions) {
        this.context = context;
        this.motions = motions;
    }

    /**
     * Flips only the tapped item, so several sensors can be ticked at once and tapping twice
     * restores the first state.
     */
    public void chooseItem(int position) {
        SensorDetailsInfo item = motions.get(position);
        item.setChoose(!item.isChoose());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return motions.size();
    }

    @Override
    public Object getItem(int position) {
        return motions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions and change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SensorDetailsInfo item = motions.get(position);
        // Inflates and stores a holder in the view's tag only when no recycled view is passed in;
        // later calls reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_language_name_tv);
            holder.tickIv = (ImageView) convertView.findViewById(R.id.item_language_tick_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(item.getName());
        // Both branches set visibility, so a recycled row never keeps the tick from another item.
        if (item.isChoose()) {
            holder.tickIv.setVisibility(View.VISIBLE);
        } else {
            holder.tickIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTv;
        private ImageView tickIv;
    }

}
