/*
 * Shows one row for each TimerInfo. Each row is labelled with the port name at the same index of
 * the device's name list. When the timer has time left, the row also shows its on/off target and
 * an HH:mm:ss countdown. Holders keep the bound position, so a row tap reports it through
 * CallBack.onClickEditTimer. setData replaces the timer list and redraws every row, and the
 * DeviceInfo given at construction keeps supplying the names.
 */
package com.galvinix.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.TimerInfo;

import java.util.List;
import java.util.Locale;

public class SixTimerListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    public CallBack mCallBack;
    private LayoutInflater inflater;
    private List<TimerInfo> timerInfoList;
    /**
     * Its getPname() list must have an entry for every timer index, since names are read by the
     * same position.
     */
    private DeviceInfo mInfo;

    public interface CallBack {
        void onClickEditTimer(int position);
    }

    public void setCallBackListener(CallBack callBackListener){
        this.mCallBack = callBackListener;
    }

    public SixTimerListAdapter(Context mContext, List<TimerInfo> timerInfoList, DeviceInfo info){
        this.mContext=mContext;
        this.timerInfoList=timerInfoList;
        this.mInfo = info;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<TimerInfo> mList) {
        this.timerInfoList=mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_six_port_timer,parent,false);
        return new SixTimerListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SixTimerListViewHolder mHolder = (SixTimerListViewHolder) holder;
        int pos = holder.getAdapterPosition();
        TimerInfo mTimerInfo = timerInfoList.get(pos);
        // Stored so the row's click listener reports the index bound here.
        mHolder.position = pos;

        mHolder.portNameTv.setText(mInfo.getPname().get(pos));
        // INVISIBLE rather than GONE keeps the space of the hidden status and time, so the row
        // layout does not shift when a timer starts.
        if(mTimerInfo.getSurplusTime() == 0 ){
            mHolder.portTimerStatus.setVisibility(View.INVISIBLE);
            mHolder.portTimer.setVisibility(View.INVISIBLE);
            mHolder.portTimerRl.setBackgroundResource(R.color.background);
        }else {
            mHolder.portTimerRl.setBackgroundResource(R.drawable.main_item_select);
            mHolder.portTimerStatus.setVisibility(View.VISIBLE);
            mHolder.portTimer.setVisibility(View.VISIBLE);
            // A switchX of 1 shows "on"; any other value shows "off".
            mHolder.portTimerStatus.setText( mTimerInfo.getSwitchX() == 1 ? mContext.getString(R.string.on) : mContext.getString(R.string.off ));

            // For example, hour 1, minutes 5 and seconds 9 give "01:05:09".
            mHolder.portTimer.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",mTimerInfo.getHour(),mTimerInfo.getMinutes(),mTimerInfo.getSeconds()));
        }
    }

    @Override
    public int getItemCount() {
        // timerInfoList must not be null; setData with null would fail here.
        return timerInfoList.size();
    }

    public  class SixTimerListViewHolder extends RecyclerView.ViewHolder{
        private TextView portNameTv;
        private TextView portTimerStatus;
        private TextView portTimer;
        private RelativeLayout portTimerRl;
        private int position;

        public SixTimerListViewHolder(View view){
            super(view);
            portNameTv = (TextView) view.findViewById(R.id.timer_port_name);
            portTimerStatus = (TextView) view.findViewById(R.id.timer_port_status);
            portTimer = (TextView) view.findViewById(R.id.timer_port_time);
            portTimerRl = (RelativeLayout) view.findViewById(R.id.item_timer_ly);

            // The whole row is the tap target, and a tap reports the position of the last bind.
            portTimerRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.onClickEditTimer(position);
                    }
                }
            });

        }
    }
}
