/*
 * Binds a list of sensor records to RecyclerView rows, each showing the sensor's name, a
 * type-specific icon and a reading formatted from the record's integer data. Measuring sensors
 * scale that integer into a unit value, while event sensors treat it as a trigger timestamp and
 * pass it to writeTime. Door, smoke and motion sensors also show a low-battery icon. Taps and long
 * presses on a row's container go to the registered CallBack with the position stored at bind
 * time, and setData replaces the list and redraws every row.
 */
package com.galvinix.home.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.tool.StaticUtils;

import java.util.List;
import java.util.Locale;

public class SmartSensorAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<SensorDetailsInfo> mList;

    public CallBack mCallBack;

    public SmartSensorAdapter(Context context,  List<SensorDetailsInfo> lists) {
        this.mList = lists;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_smart_sense, parent, false);
        return new RecycleViewViewHolder(itemView);
    }

    public void setData( List<SensorDetailsInfo> lists) {
        this.mList = lists;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewViewHolder myViewHolder = (RecycleViewViewHolder) holder;
        // The battery icon is hidden before the switch so that a recycled row which showed it last
        // time hides it again unless the current case turns it back on.
        int electricControl = View.GONE;
        // Click callbacks report this stored value, so they give the position from the row's most
        // recent bind.
        myViewHolder.position=holder.getAdapterPosition();
        SensorDetailsInfo sensorDetailsInfo = mList.get(position);
        myViewHolder.noteTv.setText(sensorDetailsInfo.getName());
        myViewHolder.electricIv.setVisibility(electricControl);
        int datex = sensorDetailsInfo.getData();

        String value = "";
        // Sensor type id: 1 temperature, 2 humidity, 3 light, 4 noise, 5 air quality, 6 pressure,
        // 20 motion, 21 door, 23 smoke, 25 doorbell
        switch (sensorDetailsInfo.getSensorType()) {
            case 1:
                myViewHolder.iconIv.setImageResource(R.drawable.ic_temp);
                // Temperature is stored in tenths of a degree offset by 100. For example, 1253
                // becomes 125.3 - 100 = 25.3℃. A raw 0 is replaced by 1000 so that it shows 0.0℃
                // rather than -100.0℃.
                if (datex == 0) {
                    datex = 1000;
                }
                float temp = (datex / 10f) - 100;
                value = String.format(Locale.getDefault(), "%.1f", temp) + "℃";
                // In every case the third argument equals the character count of the unit suffix
                // appended to the value, for example 1 for ℃ and 3 for lux.
                myViewHolder.valueTv.setText(StaticUtils.changeFontSize(12, value, 1, mContext));
                break;
            case 2:
                myViewHolder.iconIv.setImageResource(R.drawable.ic_humidity);

                // Humidity is in tenths of a percent, so 655 shows as 65.5%. The decimal separator
                // follows the default locale.
                float humidityd = datex / 10f;
                value = String.format(Locale.getDefault(), "%.1f", humidityd) + "%";
                myViewHolder.valueTv.setText(StaticUtils.changeFontSize(12, value, 1, mContext));

                break;
            case 3:
                myViewHolder.iconIv.setImageResource(R.drawable.ic_light);
                // Light is shown unscaled with one decimal, so 300 becomes 300.0lux.
                value = String.format(Locale.getDefault(), "%.1f", (float) datex) + "lux";
                myViewHolder.valueTv.setText(StaticUtils.changeFontSize(12, value, 3, mContext));

                break;
            case 21:
                myViewHolder.iconIv.setImageResource(R.drawable.ic_door);
                // Only door, smoke and motion sensors check the battery, and a level of 15 or
                // below shows the icon.
                if (sensorDetailsInfo.getBatt() <= 15) {
                    electricControl = View.VISIBLE;
                    myViewHolder.electricIv.setVisibility(electricControl);
                }
                writeTime(myViewHolder.valueTv, datex);
                break;
            case 23:
                if (sensorDetailsInfo.getBatt() <= 15) {
                    electricControl = View.VISIBLE;
                    myViewHolder.electricIv.setVisibility(electricControl);
                }
                myViewHolder.iconIv.setImageResource(R.drawable.ic_smoke);
                writeTime(myViewHolder.valueTv, datex);

                break;
            case 6:

                myViewHolder.iconIv.setImageResource(R.drawable.ic_pressure);
                // Pressure is in tenths, so 10132 shows as 1013.2mbar. The "%.01f" pattern gives
                // one decimal place, like "%.1f".
                float pressure = datex / 10f;
                value = String.format(Locale.getDefault(), "%.01f", pressure) + "mbar";
                myViewHolder.valueTv.setText(StaticUtils.changeFontSize(12, value, 4, mContext));
                break;
            case 4:

                myViewHolder.iconIv.setImageResource(R.drawable.ic_noise);
                value = String.format(Locale.getDefault(), "%.1f", (float) datex) + "db";
                myViewHolder.valueTv.setText(StaticUtils.changeFontSize(12, value, 2, mContext));
                break;
            case 25:

                myViewHolder.iconIv.setImageResource(R.drawable.ic_door_bell);

                writeTime(myViewHolder.valueTv, datex);
                break;
            case 20:
                myViewHolder.iconIv.setImageResource(R.drawable.ic_motion);
                if (sensorDetailsInfo.getBatt() <= 15) {
                    electricControl = View.VISIBLE;
                    myViewHolder.electricIv.setVisibility(electricControl);
                }
                writeTime(myViewHolder.valueTv, datex);
                break;
            case 5:
                myViewHolder.iconIv.setImageResource(R.drawable.ic_air);
                // Air quality is a code rather than a measurement: 1 means excellent, 2 means
                // good, and any other value, including 0, means bad.
                if (datex == 1) {
                    value = mContext.getString(R.string.excellent);
                } else if (datex == 2) {
                    value = mContext.getString(R.string.good);
                } else {
                    value = mContext.getString(R.string.bad);
                }
                myViewHolder.valueTv.setText(value);
                break;
            // An unknown type sets neither icon nor value, so a recycled row keeps what it showed
            // for its previous item.
            default:
                break;
        }
    }

    /**
     * A time of 0 means the sensor has never triggered. Otherwise getDaylightZeon() * 3600 is
     * subtracted before formatting, so a return of 2 moves the time back 7200.
     */
    private void writeTime(TextView textView, int utcTime) {
        if (utcTime == 0) {
            textView.setText(mContext.getString(R.string.no_trigger));
        } else {
            String dataTime22 = StaticUtils.timesDate(utcTime - StaticUtils.getDaylightZeon() * 60 * 60, "yyyy-MM-dd  HH:mm");
            textView.setText(dataTime22);
        }
    }

    @Override
    public int getItemCount() {
        // mList must not be null, because size() is called on it directly.
        return mList.size();
    }

    /**
     * Holds the row's views and acts as its own click and long-click listener on the container.
     */
    class RecycleViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView valueTv, noteTv;
        private int position;
        private ImageView iconIv, electricIv;
        private RelativeLayout itemRl;

        public RecycleViewViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.item_sense_icon);
            valueTv = itemView.findViewById(R.id.item_sense_value);
            noteTv = itemView.findViewById(R.id.item_sense_note);
            electricIv = itemView.findViewById(R.id.item_sense_electric);
            itemRl = itemView.findViewById(R.id.item_sense_rl);
            itemRl.setOnClickListener(this);
            itemRl.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while no callback is registered.
            if (null != mCallBack) {
                if (view == itemRl) {
                    mCallBack.onItemClick(position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (null != mCallBack) {
                if (view == itemRl) {
                    mCallBack.onItemLongClick(position);
                }
            }
            // Returning true consumes the long press even when no callback is set, so no ordinary
            // click follows it.
            return true;
        }
    }
   /**
    * Holders read mCallBack when a click happens, so replacing it also affects rows already on
    * screen.
    */
   public void setCallBackListener(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
    /**
     * Item click and long-click callbacks
     */
  public   interface CallBack {
        void onItemClick(int position);
      void onItemLongClick(int position);
    }

}
