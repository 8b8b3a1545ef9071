/*
 * Shows sensor trigger events from the base adapter's mDataList as a timeline. Each row has a
 * time, an icon and, for door sensors, an open or closed state. A date header appears only on the
 * first row of each day, and it reads "today" for the current date. While isMoreData is true, the
 * last position becomes a footer view with no bound data.
 */
package com.galvinix.home.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.RecyclerListBaseAdapter;
import com.galvinix.home.bean.TriggerSensorHistoryDataBean;
import com.galvinix.home.tool.StaticUtils;

public class TriggerSceneListAdapter extends RecyclerListBaseAdapter<TriggerSensorHistoryDataBean.EventBean> {

    private LayoutInflater mLayoutInflater;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    /**
     * This starts true, so the last position is a footer until the caller reports there is no more
     * data.
     */
    private boolean isMoreData = true;
    private int sensorType;

    public TriggerSceneListAdapter(Context context, int sensorType) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.sensorType = sensorType;
    }

    /**
     * This sets whether the last position renders as the loading footer or as a normal event row.
     */
    public void isMoreData(boolean isMoreData) {
        notifyDataSetChanged();
        this.isMoreData = isMoreData;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an item, so a list with a single position never shows a footer.
        if (position == 0) {
            return TYPE_ITEM;
        }
        //最后一个item设置为footerView
        if (position == getItemCount() - 1) {
            if (!isMoreData) {
                return TYPE_ITEM;
            } else {
                return TYPE_FOOTER;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Once no more data is expected, a footer view type is forced to the item layout so the
        // last event gets a full row.
        viewType = !isMoreData ? TYPE_ITEM : viewType;
        if (viewType==TYPE_FOOTER) {
            View view = mLayoutInflater.inflate(R.layout.recyclerview_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_sensor_trigger_group, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders fail this check and are left unbound.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = ((ViewHolder) viewHolder);
            TriggerSensorHistoryDataBean.EventBean eventBean = mDataList.get(position);
            int time = eventBean.getTime();
            // Type 21 is a door sensor. State 0 means closed, and any other state means open.
            if (sensorType == 21) {
                holder.mStatus.setVisibility(View.VISIBLE);
                holder.mStatus.setText(eventBean.getState() == 0 ? mContext.getString(R.string.close_door) : mContext.getString(R.string.open_door));
                holder.mIcon.setImageResource(eventBean.getState() == 0 ? R.drawable.ic_door_close : R.drawable.ic_door_open);
            } else {
                holder.mStatus.setVisibility(View.GONE);
                holder.mIcon.setImageResource(R.drawable.ic_dots);
            }
            // All timestamps are shifted by getDaylightZeon() * 3600 before formatting, the same
            // way as in SmartSensorAdapter.
            holder.mTime.setText(StaticUtils.timesDate(time - (StaticUtils.getDaylightZeon() * 60 * 60), "HH:mm"));

            holder.mDate.setText(StaticUtils.timesDate(time - (StaticUtils.getDaylightZeon() * 60 * 60), "yyyy-MM-dd"));
            // The date header appears only when this event's day differs from the previous row's
            // day. For example, two events on the same day leave the second row showing only the
            // line.
            if (position > 0) {
                int pretime = mDataList.get(position - 1).getTime();
                String pre = StaticUtils.timesDate(pretime - (StaticUtils.getDaylightZeon() * 60 * 60), "yyyy-MM-dd");
                if ((StaticUtils.timesDate(time - (StaticUtils.getDaylightZeon() * 60 * 60), "yyyy-MM-dd")).equals(pre)) {
                    setDateTv(8, 0, holder);
                } else {
                    setDateTv(0, 8, holder);
                }
            } else {
                // The first row always shows its date.
                setDateTv(0, 8, holder);
            }
            String timeStamp = StaticUtils.timesDate(time - (StaticUtils.getDaylightZeon() * 60 * 60), "yyyy-MM-dd");
            String time_date = StaticUtils.getCurrentDate();
            // "today" is shown only when getCurrentDate() returns a string exactly equal to the
            // "yyyy-MM-dd" form built above.
            if (time_date.equals(timeStamp)) {
                holder.mDate.setText(mContext.getResources().getString(R.string.today));
            } else {
                holder.mDate.setText(timeStamp);
            }
        }
    }

    /**
     * The callers pass raw visibility values: 0 is View.VISIBLE and 8 is View.GONE, so the date
     * and the line are always set opposite to each other.
     */
    private void setDateTv(int visible, int gone, ViewHolder holder) {
        holder.mDate.setVisibility(visible);
        holder.mLine.setVisibility(gone);
    }

    /**
     * The fields are package-private so the binding class can assign them when ButterKnife.bind
     * runs in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_sensor_trigger_group_date)
        TextView mDate;
        @BindView(R.id.item_sensor_trigger_group_line)
        View mLine;
        @BindView(R.id.item_sensor_trigger_group_icon)
        ImageView mIcon;
        @BindView(R.id.item_sensor_trigger_group_time)
        TextView mTime;
        @BindView(R.id.item_sensor_trigger_group_status)
        TextView mStatus;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private FooterViewHolder(View view) {
            super(view);
        }
    }
}
