/*
 * Adapter over a list of colour ints in which the last entry is always drawn as the add tile,
 * whatever its value. Every other entry is painted as a background colour. The delete mark shows
 * from index 3 up to the tile. Taps on a swatch or on its mark go to the optional callback with
 * the adapter position. setData swaps the list reference and redraws everything.
 */
package com.galvinix.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvinix.home.R;

import java.util.List;

/**
 * Saved light colours as swatches. The first three are presets, the last is the "add" tile, and
 * the custom ones between them carry a delete mark.
 */
public class LightColorAdapter extends RecyclerView.Adapter<LightColorAdapter.ColorViewHolder> {
    private LightColorCallBack mCallBack;
    private LayoutInflater mLayoutInflater;
    private List<Integer> mColors;

    public interface LightColorCallBack {
        void onItemClick(int position);

        void onDeleteColorClick(int position);
    }

    public LightColorAdapter(List<Integer> colors, Activity activity) {
        mColors = colors;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    public void setCallBackListener(LightColorCallBack callBack) {
        mCallBack = callBack;
    }

    public void setData(List<Integer> colors) {
        // The new list replaces the old reference; it is not copied.
        mColors = colors;
        notifyDataSetChanged();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(mLayoutInflater.inflate(R.layout.item_light_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Example: with five entries, position 4 is the add tile, 3 is a deletable custom colour
        // and 0 to 2 are presets. A one-entry list shows only the add tile.
        boolean isAdd = position == mColors.size() - 1;
        if (isAdd) {
            // The add tile uses a drawable background in place of a flat colour.
            holder.colorTv.setBackgroundResource(R.drawable.light_color_add);
            holder.colorTv.setText(R.string.add_color);
        } else {
            holder.colorTv.setBackgroundColor(mColors.get(position));
            // Clears any add label left on a recycled view that was last bound as the add tile.
            holder.colorTv.setText("");
        }
        // GONE rather than INVISIBLE, so the hidden mark takes no space. Presets and the add tile
        // never show it.
        holder.deleteTv.setVisibility(position >= 3 && !isAdd ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mColors.size();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView colorTv;
        private TextView deleteTv;

        ColorViewHolder(View view) {
            super(view);
            colorTv = (TextView) view.findViewById(R.id.item_light_color_tv);
            deleteTv = (TextView) view.findViewById(R.id.item_light_color_delete_tv);
            colorTv.setOnClickListener(this);
            deleteTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallBack == null) {
                return;
            }
            // Both views share this listener, so the identity of the clicked view decides which
            // callback runs.
            if (v == deleteTv) {
                mCallBack.onDeleteColorClick(getAdapterPosition());
            } else {
                mCallBack.onItemClick(getAdapterPosition());
            }
        }
    }
}
