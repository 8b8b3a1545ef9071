/*
 * Adapter over a private copy of a scene-rule list. Each row shows a trigger: the manual label for
 * MANUAL_SN, otherwise the device name looked up by serial. It also shows the actions as a
 * comma-joined list made of an optional push entry plus the target devices' names. A start button
 * appears only on manual rules, and a switch shows en. Clicks are routed by view to one of four
 * callback methods with the adapter position. The device list is held by reference and read on
 * every bind.
 */
package com.galvinix.home.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvinix.home.R;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene rule rows: the trigger, the devices the rule acts on (named from the device list), an
 * enable switch, and a start button for manual rules.
 */
public class SensorSceneListAdapter extends RecyclerView.Adapter<SensorSceneListAdapter.SceneViewHolder> {
    /**
     * Rules carrying this sn get the manual-trigger label and the start button instead of a device
     * name.
     */
    private static final String MANUAL_SN = "TUCH000000000000";
    private CallBack mCallBack;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<DeviceInfo> mDevices;
    private List<SensorSceneBean.RuleBean> mList = new ArrayList<>();

    public interface CallBack {
        void onToggleButton(int position, boolean on);

        void onEnableClick(int position);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public SensorSceneListAdapter(Context context, List<DeviceInfo> devices) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDevices = devices;
    }

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setDataList(List<SensorSceneBean.RuleBean> list) {
        // Only the list is copied; the rule objects themselves are shared with the caller.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(mLayoutInflater.inflate(R.layout.item_sensor_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        SensorSceneBean.RuleBean rule = mList.get(position);
        boolean isManual = MANUAL_SN.equals(rule.getSn());
        // For a device trigger, the sn is also the fallback, so a device missing from the list
        // shows its raw serial.
        holder.triggerTv.setText(isManual ? mContext.getString(R.string.manual_trigger) : deviceName(rule.getSn(), rule.getSn()));
        List<String> names = new ArrayList<>();
        // msg 1 puts the push entry ahead of the device actions.
        if (rule.getMsg() == 1) {
            names.add(mContext.getString(R.string.message_push));
        }
        for (SensorSceneBean.DoBean doBean : rule.getDoX()) {
            // When the target sn is not in the device list, the rule's own stored name is shown
            // instead.
            names.add(deviceName(doBean.getTagsn(), doBean.getName()));
        }
        // Example: msg 1 plus two actions resolving to Lamp and Fan gives the push label, then
        // "Lamp, Fan". With msg 0 and no actions, the not-set text appears.
        holder.actionsTv.setText(names.isEmpty() ? mContext.getString(R.string.not_set_operation) : TextUtils.join(", ", names));
        // GONE on device-triggered rows, so the start button takes no space there.
        holder.startTv.setVisibility(isManual ? View.VISIBLE : View.GONE);
        holder.switchTb.setChecked(rule.getEn() == 1);
    }

    /**
     * Linear search where the first device with an equal sn wins. A null device list or no match
     * returns fallback.
     */
    private String deviceName(String sn, String fallback) {
        if (mDevices != null) {
            for (DeviceInfo device : mDevices) {
                if (device.getSn().equals(sn)) {
                    return device.getName();
                }
            }
        }
        return fallback;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SceneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private RelativeLayout itemRl;
        private TextView triggerTv;
        private TextView actionsTv;
        private TextView startTv;
        private ToggleButton switchTb;

        SceneViewHolder(View view) {
            super(view);
            itemRl = (RelativeLayout) view.findViewById(R.id.item_sensor_scene_rl);
            triggerTv = (TextView) view.findViewById(R.id.item_sensor_scene_trigger);
            actionsTv = (TextView) view.findViewById(R.id.item_sensor_scene_actions);
            startTv = (TextView) view.findViewById(R.id.item_sensor_scene_start);
            switchTb = (ToggleButton) view.findViewById(R.id.item_sensor_scene_switch);
            itemRl.setOnClickListener(this);
            itemRl.setOnLongClickListener(this);
            startTv.setOnClickListener(this);
            switchTb.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallBack == null) {
                return;
            }
            int position = getAdapterPosition();
            // The row, the start button and the switch share one listener, so the clicked view
            // decides which callback runs; the row is the default.
            if (v == switchTb) {
                mCallBack.onToggleButton(position, switchTb.isChecked());
            } else if (v == startTv) {
                mCallBack.onEnableClick(position);
            } else {
                mCallBack.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mCallBack != null) {
                mCallBack.onItemLongClick(getAdapterPosition());
            }
            // Returning true consumes the long press, so the row's click does not also fire.
            return true;
        }
    }
}
