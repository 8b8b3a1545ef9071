/*
 * Adapter over the caller's WeekInfo list. Binding shows each day's name and marks the cell
 * selected when its status is 1. A click flips the status in the shared list itself, redraws that
 * row, then passes the new value to the optional CallBack. The caller therefore sees each change
 * both in its own list and through the callback.
 */
package com.galvinix.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.WeekInfo;

import java.util.List;

/**
 * One toggle cell per weekday. A tap flips the day's status between 0 and 1 and reports it.
 */
public class EditPowerPlugWeekAdapter extends RecyclerView.Adapter<EditPowerPlugWeekAdapter.WeekViewHolder> {
    private CallBack mCallBack;
    private LayoutInflater mLayoutInflater;
    private List<WeekInfo> mList;

    public interface CallBack {
        /**
         * weekEnable is the status after the flip, so it is 0 or 1.
         */
        void onClickEditWeek(int position, int weekEnable);
    }

    public EditPowerPlugWeekAdapter(Context context, List<WeekInfo> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekViewHolder(mLayoutInflater.inflate(R.layout.item_edit_week, parent, false));
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        WeekInfo info = mList.get(position);
        holder.dayTv.setText(info.getDayName());
        // Only status 1 counts as selected; any other value draws the cell unselected.
        holder.dayTv.setSelected(info.getStatus() == 1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class WeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView dayTv;

        WeekViewHolder(View view) {
            super(view);
            dayTv = (TextView) view.findViewById(R.id.item_edit_week_tv);
            dayTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            WeekInfo info = mList.get(position);
            // Example: status 1 becomes 0, while status 0 or any other value becomes 1.
            info.setStatus(info.getStatus() == 1 ? 0 : 1);
            // Rebinding the row refreshes its selected state from the status that was just
            // written.
            notifyItemChanged(position);
            if (mCallBack != null) {
                mCallBack.onClickEditWeek(position, info.getStatus());
            }
        }
    }
}
