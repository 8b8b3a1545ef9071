/*
 * Shows the home screen's device list: each DeviceInfo row gets its name, a type-based icon and,
 * for types 1 and 6, an on/off switch with a power reading. Rows whose getLine() is 1 get the
 * active style, and only these can show the update button; any other value greys the row out and
 * disables the switch. Holders find their child views once and attach click listeners once. The
 * listeners pass the position saved at the last bind to an optional CallBack. mDataList and
 * mContext are inherited, so the constructor must run before binding.
 */
package com.galvinix.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.RecyclerListBaseAdapter;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.view.CheckableImageView;

import java.util.List;
import java.util.Locale;

public class MainDeviceAdapter extends RecyclerListBaseAdapter<DeviceInfo> {

    private LayoutInflater mLayoutInflater;
    /**
     * May stay null; each listener checks it before calling, so the list still draws and taps do
     * nothing when no listener is set.
     */
    public CallBack mCallBack;

    /**
     * Each method gets the adapter position saved in the holder at its last bind, not a view or a
     * DeviceInfo.
     */
    public interface CallBack {
        void onItemLongClick(int position);
        void onItemClick(int position);
        void onClickUpdate(int position);
        void onClickSwitch(int position);
    }

    public void setCallBackListener(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }


    public MainDeviceAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // Assigns the inherited context that onBindViewHolder later uses to look up colours.
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        // The data index and the cached mPosition both come from getAdapterPosition(), so click
        // listeners report the row this holder was last bound to.
        DeviceInfo deviceInfo = mDataList.get(myHolder.getAdapterPosition());
        myHolder.mPosition = myHolder.getAdapterPosition();
        // The icon chosen below falls back to ic_strip for every type other than 1, 2 and 3, so
        // type 6 shows the strip icon.
        myHolder.deviceName_tv.setText(deviceInfo.getName());
        // device types: 1 plug, 2 sensor, 3 light, 6 switchable as plug
        myHolder.deviceIcon_iv.setImageResource(deviceInfo.getDeviceType()==1?R.drawable.ic_plug:
                deviceInfo.getDeviceType()==2?R.drawable.sense_icon:
                deviceInfo.getDeviceType()==3?R.drawable.melody_light:
                        R.drawable.ic_strip);
        // INVISIBLE rather than GONE keeps the switch's layout space on rows that have no switch.
        myHolder.deviceSwitch_civ.setVisibility((deviceInfo.getDeviceType()==1||deviceInfo.getDeviceType()==6)?View.VISIBLE:View.INVISIBLE);
        // Both branches set the background, text colour, update button and reading. A recycled
        // holder therefore keeps nothing from the row it showed before.
        if (deviceInfo.getLine() == 1) {
            myHolder.device_list_item_rl.setBackgroundResource(R.drawable.main_item_select);
            myHolder.deviceName_tv.setTextColor(mContext.getResources().getColor(R.color.black));
            myHolder.deviceSwitch_civ.setEnabled(true);
            // Shown only when getIsNewVer() and isRound() are both true; either one false hides it
            // and frees its space.
            myHolder.deviceUpdate_btn.setVisibility((deviceInfo.getIsNewVer() && deviceInfo.isRound()) ? View.VISIBLE : View.GONE);
            if (deviceInfo.getDeviceType()==1||deviceInfo.getDeviceType()==6){
                // The switch counts as on if any entry equals 1. For example, [0,1,0] gives on,
                // and an empty list gives off, which also hides the reading.
                List<Integer> list=deviceInfo.getPowerPlugInfo().getSwitchX();
                boolean isOpen=list.contains(1);
                myHolder.deviceSwitch_civ.setChecked(isOpen);
                myHolder.deviceTemp_tv.setVisibility(isOpen?View.VISIBLE:View.GONE);
                // The summed watt value is divided by 1000 and shown with one decimal. For
                // example, [1200, 3400] sums to 4600 and shows "4.6W". The default locale may
                // print a comma as the decimal mark.
                int watt=getTotalWatt(deviceInfo.getPowerPlugInfo().getWatt());
                String value=String.format(Locale.getDefault(),"%.1f",(double)watt/1000)+"W";
                myHolder.deviceTemp_tv.setText(value);
                // The enabled image is set again here because the grey branch swaps in
                // ic_main_switch_notclick on the same recycled view.
                myHolder.deviceSwitch_civ.setImageResource(R.drawable.main_switch_select);
            }else {
                myHolder.deviceTemp_tv.setVisibility(View.GONE);
            }
        } else {
            myHolder.device_list_item_rl.setBackgroundColor(mContext.getResources().getColor(R.color.plug_background));
            myHolder.deviceUpdate_btn.setVisibility(View.GONE);
            myHolder.deviceName_tv.setTextColor(mContext.getResources().getColor(R.color.grayTextColor));
            if (deviceInfo.getDeviceType()==1||deviceInfo.getDeviceType()==6){
                // Disabled, unchecked and drawn with the not-clickable image, so a greyed plug
                // never looks switched on.
                myHolder.deviceSwitch_civ.setEnabled(false);
                myHolder.deviceTemp_tv.setVisibility(View.GONE);
                myHolder.deviceSwitch_civ.setChecked(false);
                myHolder.deviceSwitch_civ.setImageResource(R.drawable.ic_main_switch_notclick);
            }else {
                myHolder.deviceTemp_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up its child views once and attaches all listeners in the constructor. Each listener
     * reads mPosition when tapped, so a rebind updates what it reports.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout device_list_item_rl;
        private TextView deviceName_tv;
        private ImageView deviceIcon_iv;
        private CheckableImageView deviceSwitch_civ;
        private Button deviceUpdate_btn;
        private TextView deviceTemp_tv;
        /**
         * Written on every onBindViewHolder call; all four listeners pass this value to the
         * CallBack.
         */
        private int mPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceName_tv = (TextView) itemView.findViewById(R.id.device_name_tv);
            deviceIcon_iv = (ImageView) itemView.findViewById(R.id.device_icon_iv);
            deviceSwitch_civ = (CheckableImageView) itemView.findViewById(R.id.device_switch_iv);
            deviceUpdate_btn = (Button) itemView.findViewById(R.id.device_update_btn);
            deviceTemp_tv = (TextView) itemView.findViewById(R.id.device_temp_tv);
            device_list_item_rl = (RelativeLayout) itemView.findViewById(R.id.device_list_item_rl);
            deviceUpdate_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack!=null)
                        mCallBack.onClickUpdate(mPosition);
                }
            });
            deviceSwitch_civ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack!=null)
                        mCallBack.onClickSwitch(mPosition);
                }
            });
            device_list_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onItemClick(mPosition);
                    }
                }
            });
            device_list_item_rl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onItemLongClick(mPosition);
                    }
                    // Returning true consumes the long press, so the normal click does not
                    // fire when the finger lifts.
                    return true;
                }
            });

        }


    }

    /**
     * Adds up every entry. An empty list gives 0, and a sum past Integer.MAX_VALUE wraps around as
     * Java int arithmetic does.
     */
    private int getTotalWatt(List<Integer> list){
        int total=0;
        for (int i=0,length=list.size();i<length;i++){
            total=total+list.get(i);
        }
        return total;
    }

}
