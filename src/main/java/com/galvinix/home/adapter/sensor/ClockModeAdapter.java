/*
 * Adapter over a private copy of an alarm list; each row shows colour, HH:MM time, repeat-day
 * names and an en switch. Row taps, long presses and switch clicks go to the optional callback
 * with the adapter position. The adapter never writes to an alarm. Toggling the switch changes
 * only the widget until the caller updates its data and passes the list back in.
 */
package com.galvinix.home.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvinix.home.R;
import com.galvinix.home.bean.ClockModeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Alarm rows: colour, time of day, repeat days and an enable switch. The list is copied, so a
 * change shows only after setDataList.
 */
public class ClockModeAdapter extends RecyclerView.Adapter<ClockModeAdapter.ClockViewHolder> {
    private CallBack mCallBack;
    private LayoutInflater mLayoutInflater;
    private String[] mWeekDays;
    private List<ClockModeBean.AlarmBean> mList = new ArrayList<>();

    public interface CallBack {
        void onToggleButton(int position, boolean isSwitch);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public ClockModeAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // Day names are matched to the week flags by index, so both must use the same day order.
        mWeekDays = context.getResources().getStringArray(R.array.weekDay_array);
    }

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setDataList(List<ClockModeBean.AlarmBean> list) {
        // Only the list is copied; the AlarmBean objects are still shared with the caller.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public ClockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClockViewHolder(mLayoutInflater.inflate(R.layout.item_sensor_clock_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(ClockViewHolder holder, int position) {
        ClockModeBean.AlarmBean alarm = mList.get(position);
        holder.colorVw.setBackgroundColor(alarm.getColor());
        // Converts minutes after midnight to HH:MM. Example: time 485 gives 485 / 60 = 8 and 485 %
        // 60 = 5, shown as 08:05.
        holder.timeTv.setText(String.format(Locale.getDefault(), "%02d:%02d", alarm.getTime() / 60, alarm.getTime() % 60));
        StringBuilder days = new StringBuilder();
        // The loop stops at the shorter of the flag list and the name array, so neither a short
        // nor a long week list can index past either one.
        for (int i = 0; i < alarm.getWeek().size() && i < mWeekDays.length; i++) {
            if (alarm.getWeek().get(i) == 1) {
                // Only a flag of exactly 1 adds its day.
                days.append(mWeekDays[i]).append(' ');
            }
        }
        // trim drops the trailing space; if no flag is set, the text is empty.
        holder.weekTv.setText(days.toString().trim());
        // en 1 checks the switch; any other value leaves it off.
        holder.switchTb.setChecked(alarm.getEn() == 1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ClockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private RelativeLayout itemRl;
        private View colorVw;
        private TextView timeTv;
        private TextView weekTv;
        private ToggleButton switchTb;

        ClockViewHolder(View view) {
            super(view);
            itemRl = (RelativeLayout) view.findViewById(R.id.item_clock_mode_rl);
            colorVw = view.findViewById(R.id.item_clock_mode_color);
            timeTv = (TextView) view.findViewById(R.id.item_clock_mode_time);
            weekTv = (TextView) view.findViewById(R.id.item_clock_mode_week);
            switchTb = (ToggleButton) view.findViewById(R.id.item_clock_mode_switch);
            itemRl.setOnClickListener(this);
            itemRl.setOnLongClickListener(this);
            switchTb.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallBack == null) {
                return;
            }
            if (v == switchTb) {
                // The ToggleButton has already flipped when the click arrives, so isChecked is the
                // new state the user asked for.
                mCallBack.onToggleButton(getAdapterPosition(), switchTb.isChecked());
            } else {
                mCallBack.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mCallBack != null) {
                mCallBack.onItemLongClick(getAdapterPosition());
            }
            // Returning true consumes the long press, so a click is not delivered for the same
            // touch.
            return true;
        }
    }
}
