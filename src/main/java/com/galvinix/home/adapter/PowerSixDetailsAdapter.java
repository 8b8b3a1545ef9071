/*
 * Shows one row per plug port from a PowerPlugDetailsInfo list: name, named icon, port image,
 * on/off label and a watt reading with a panel view. setData swaps the list and redraws all rows.
 * Taps go through one shared click handler to an optional CallBack, which gets the 1-based port
 * and the wanted state. Switch taps also update the row's own views at once, until the next bind
 * redraws them from the data.
 */
package com.galvinix.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.PowerPlugDetailsInfo;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.PowerDetailsPanelView;

import java.util.List;

public class PowerSixDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Replaced wholesale by setData, which then redraws every row.
     */
    private List<PowerPlugDetailsInfo> mList;
    private Context mContext;
    public CallBack mCallBack;

    public interface CallBack {
        void onItemClick(int position);
        /**
         * port is the row position plus one; switchX is 1 to ask for on and 0 to ask for off.
         */
        void onClickSwitch(int port,int switchX);
    }

    public void setCallBackListener(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setData(List<PowerPlugDetailsInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public PowerSixDetailsAdapter(Context context, List<PowerPlugDetailsInfo> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("onCreateViewHolder....");
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_power_details, parent, false);
        RecycleViewViewHolder holder = new RecycleViewViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewViewHolder recycleViewHolder = (RecycleViewViewHolder) holder;
        // Saved so onClick can report the row; the data below is read with the bind position
        // passed in.
        recycleViewHolder.position = recycleViewHolder.getAdapterPosition();
        PowerPlugDetailsInfo info=mList.get(position);
        recycleViewHolder.powerNameTv.setText(info.getpName());
        // per-port resources are consecutive ids, offset by the position
        recycleViewHolder.powerIconIv.setBackgroundResource(2131165538+position);
        // Looks up a drawable by name: getmIconPname() plus "_white". For example, "lamp" becomes
        // "lamp_white".
        recycleViewHolder.powerIconIv.setImageResource(StaticUtils.getIdByName(mContext,"drawable",info.getmIconPname()+"_white"));
        // Adds the position to the base constant, so position 3 uses the base value plus 3.
        recycleViewHolder.powerPortIv.setImageResource(2131165476+position);
        // Status 1 shows the On label and any other value shows Off. Only one of the two is
        // visible, and the hidden one keeps its space.
        if (info.getStatus()==1){
            recycleViewHolder.powerSwitchOn.setVisibility(View.VISIBLE);
            recycleViewHolder.powerSwitchOff.setVisibility(View.INVISIBLE);
        }else {
            recycleViewHolder.powerSwitchOff.setVisibility(View.VISIBLE);
            recycleViewHolder.powerSwitchOn.setVisibility(View.INVISIBLE);
        }
        recycleViewHolder.powerSwitchOn.setBackgroundResource(2131165725+position);
        recycleViewHolder.powerSwitchOff.setTextColor(mContext.getResources().getColor(2131034242+position));
        recycleViewHolder.powerSwitchOff.setBackgroundResource(2131165719+position);
        // Divides by 1000.0 before formatting with one decimal, so 2300 shows "2.3"; 45 and 2 are
        // passed to changeFontSize as they stand.
        Spannable ss=StaticUtils.changeFontSize(45,StaticUtils.stringFormat ("%.1f",info.getWatt()/1000.0),2);
        recycleViewHolder.powerValueTv.setText(ss);
        recycleViewHolder.panelView.setData(info.getWatt()/1000);
        // invalidate() makes the panel redraw with the value just set.
        recycleViewHolder.panelView.invalidate();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * One listener serves the row, the On label and the Off label, and tells them apart by view
     * id.
     */
    class RecycleViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout power_details_rl;
        PowerDetailsPanelView panelView;
        TextView powerNameTv;
        TextView powerValueTv;
        TextView powerSwitchOn;
        TextView powerSwitchOff;
        ImageView powerIconIv;
        ImageView powerPortIv;
        /**
         * Written on each bind and read by onClick for the callback.
         */
        int position;

        public RecycleViewViewHolder(View itemView) {
            super(itemView);
            power_details_rl = (RelativeLayout) itemView.findViewById(R.id.power_details_rl);
            panelView = (PowerDetailsPanelView) itemView.findViewById(R.id.power_details_panelView);
            powerNameTv = (TextView) itemView.findViewById(R.id.power_details_name);
            powerValueTv = (TextView) itemView.findViewById(R.id.power_details_value);
            powerSwitchOn = (TextView) itemView.findViewById(R.id.power_details_status_on);
            powerSwitchOff = (TextView) itemView.findViewById(R.id.power_details_status_off);
            powerIconIv = (ImageView) itemView.findViewById(R.id.power_details_icon);
            powerPortIv = (ImageView) itemView.findViewById(R.id.power_details_port);
            powerSwitchOn.setOnClickListener(this);
            powerSwitchOff.setOnClickListener(this);
            power_details_rl.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // A row tap reports the 0-based position, while the switch taps below add one.
                case R.id.power_details_rl:
                    if (mCallBack!=null)
                        mCallBack.onItemClick(position);
                    break;
                // Tapping Off asks for on (1) and swaps the labels at once. Without a callback
                // nothing changes.
                case R.id.power_details_status_off:
                    if (mCallBack!=null){
                        mCallBack.onClickSwitch(position+1,1);
                        powerSwitchOn.setVisibility(View.VISIBLE);
                        powerSwitchOff.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Tapping On asks for off (0). It sets the panel and reading to zero and swaps the
                // labels before any new data arrives.
                case R.id.power_details_status_on:
                    if (mCallBack!=null){
                        mCallBack.onClickSwitch(position+1,0);
                        panelView.setData(0);
                        panelView.invalidate();
                        Spannable ss=StaticUtils.changeFontSize(45,"0.0",2);
                        powerValueTv.setText(ss);
                        powerSwitchOff.setVisibility(View.VISIBLE);
                        powerSwitchOn.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

        }
    }

}
