/*
 * Shows the list of things that can start a scene. Row 0 is always the manual trigger, and the
 * other rows are devices from the inherited mDataList. The rule passed to the constructor decides
 * which row is marked. A fixed serial together with row 0 ticks the manual row, and a device whose
 * serial equals the rule's serial gets a sensor name and a condition summary. Taps on a row go
 * through the ViewHolder to mCallBack with the position recorded at bind time.
 */
package com.galvinix.home.adapter.sensor;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.RecyclerListBaseAdapter;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorSceneBean;

import java.util.Locale;

public class SetStartConditionListAdapter extends RecyclerListBaseAdapter<DeviceInfo> {

    private LayoutInflater mLayoutInflater;
    /**
     * Holds the serial and the condition that are read again on every bind to decide each row's
     * marking.
     */
    private SensorSceneBean.RuleBean mRuleBean;
    /**
     * Used without a null check when a row is tapped, so it must be set through
     * setCallBackListener before any tap.
     */
    public CallBack mCallBack;

    public SetStartConditionListAdapter(Context context, SensorSceneBean.RuleBean mRuleBean) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.mRuleBean = mRuleBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_set_start_condition, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The item at index 0 is fetched even though row 0 ignores it, so the data list needs an
        // element there.
        DeviceInfo deviceInfo = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Saved for the click handler, which reports this value rather than looking the position
        // up again.
        viewHolder.mPosition = holder.getAdapterPosition();
        if (position == 0) {
            viewHolder.mIcon.setImageResource(R.drawable.ic_onclick_start);
            viewHolder.mKey.setTextColor(Color.BLACK);
            viewHolder.mKey.setText(R.string.manual_trigger);
            viewHolder.mValue.setVisibility(View.GONE);
            viewHolder.mName.setText(R.string.onclick_start);
        } else {
            viewHolder.mIcon.setImageResource(R.drawable.ic_gateway);
            viewHolder.mKey.setTextColor(mContext.getResources().getColor(R.color.mainColor_normal));
            viewHolder.mKey.setText("");
            viewHolder.mValue.setText("");
            viewHolder.mValue.setVisibility(View.VISIBLE);
            viewHolder.mName.setText(deviceInfo.getName());
        }
        setGateway(viewHolder, position, deviceInfo);
    }

    private void setGateway(ViewHolder viewHolder, int position, DeviceInfo deviceInfo) {
        String lastSn = mRuleBean.getSn();
        // The manual row is ticked only when the rule's serial equals this fixed value. Every
        // other row first loses its arrow image.
        if (lastSn.equals("TUCH000000000000") && position == 0) {
            viewHolder.mArrow.setImageResource(R.drawable.ic_tick);
        } else {
            viewHolder.mArrow.setImageDrawable(null);
            // 网关list
            if (lastSn.equals(deviceInfo.getSn())) {
                int cond = mRuleBean.getIfX().getCond();
                int showData = mRuleBean.getIfX().getShowData();
                String seid = mRuleBean.getIfX().getSeid();
                // The first two characters of seid are read as a hex sensor type. For example, a
                // prefix of "14" parses to 20, which is the motion case. A seid of two characters
                // or fewer leaves the row blank.
                if (seid.length() > 2) {
                    int sensorId = Integer.parseInt(seid.substring(0, 2), 16);
                    switch (sensorId) {
                        case 1:
                            // cond 0 chooses the "below" text and any other value the "above"
                            // text. showData follows with a unit, so cond 1 and showData 30 give
                            // the "above" text followed by "30 ℃".
                            setConditionDataTv(viewHolder, R.string.temperature_sensor,
                                    String.format(Locale.getDefault(),
                                            "%s%d ℃", cond == 0 ?
                                                    getString(R.string.temperature_below) :
                                                    getString(R.string.temperature_above),
                                            showData));
                            break;
                        case 2:
                            setConditionDataTv(viewHolder, R.string.humidity_sensor,
                                    String.format(Locale.getDefault(),
                                            "%s%d %%", cond == 0 ?
                                                    getString(R.string.humidity_below) :
                                                    getString(R.string.humidity_above),
                                            showData));
                            break;
                        case 3:
                            setConditionDataTv(viewHolder, R.string.light_sensor,
                                    cond == 0 ?
                                            getString(R.string.light_dark) :
                                            getString(R.string.light_bright));
                            break;
                        case 4:
                            setConditionDataTv(viewHolder, R.string.noise_sensor,
                                    String.format(Locale.getDefault(), "%s%d db", cond == 0 ?
                                                    getString(R.string.noise_below) :
                                                    getString(R.string.noise_above),
                                            showData));
                            break;
                        case 5:
                            String data = "";
                            // cond 0 means excellent and 1 means good. Any other value shows bad.
                            switch (cond) {
                                case 0:
                                    data = getString(R.string.air_excellent);
                                    break;
                                case 1:
                                    data = getString(R.string.air_good);
                                    break;
                                default:
                                    data = getString(R.string.air_bad);
                                    break;
                            }
                            setConditionDataTv(viewHolder, R.string.air_quality_sensor, data);
                            break;
                        case 20:
                            setConditionDataTv(viewHolder, R.string.montion_sensor,
                                    getString(R.string.someone_moved));
                            break;
                        case 21:
                            // The door sensor chooses its text from showData, not cond: 0 means
                            // closed and anything else means open.
                            setConditionDataTv(viewHolder, R.string.door_sensor,
                                    showData == 0 ?
                                            getString(R.string.door_window_close) :
                                            getString(R.string.door_window_open));
                            break;
                        case 23:
                            setConditionDataTv(viewHolder, R.string.smoke_sensor,
                                    getString(R.string.have_montion));
                            break;
                        case 25:
                            setConditionDataTv(viewHolder, R.string.door_bell,
                                    getString(R.string.onclick_door_bell));
                            break;
                    }
                }
            }
        }
    }

    /**
     * key is a string resource id for the sensor label. value is already resolved text.
     */
    private void setConditionDataTv(ViewHolder viewHolder, int key, String value) {
        viewHolder.mKey.setText(key);
        viewHolder.mValue.setText(value);
    }

    private String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * Must be called before the first tap, because onClick calls the listener directly.
     */
    public void setCallBackListener(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface CallBack {
        void onItemClick(int posotion);
    }

    /**
     * A single click listener is attached to the row's layout. It forwards only taps on that
     * layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_set_start_condition_icon)
        ImageView mIcon;
        @BindView(R.id.item_set_start_condition_name)
        TextView mName;
        @BindView(R.id.item_set_start_condition_key)
        TextView mKey;
        @BindView(R.id.item_set_start_condition_value)
        TextView mValue;
        @BindView(R.id.item_set_start_condition_rl)
        RelativeLayout mRl;
        @BindView(R.id.item_set_start_condition_arrow)
        ImageView mArrow;
        private int mPosition;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mRl.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == mRl) {
                // Passes the adapter position captured in the last onBindViewHolder call for this
                // holder.
                mCallBack.onItemClick(mPosition);
            }
        }
    }
}
