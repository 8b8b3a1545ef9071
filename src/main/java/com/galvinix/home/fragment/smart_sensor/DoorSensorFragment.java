/*
 * Shows the two most recent open or close events of a door sensor and polls the server for them
 * every five seconds while the fragment lives. inits reads the SN and ID arguments, hides the
 * scroll view, starts the handler loop and registers a receiver. Each REFRESH_SENSOR message
 * requests two events from offset 0 and re-posts itself after UPDATE_DATA milliseconds. A
 * successful response replaces mBean, and parseStatus fills the top and bottom rows. Polling stops
 * when a REMOVER_MESSAGE broadcast arrives, which DoorSensorGroupFragment sends, and onDestroy
 * removes the receiver and any pending message.
 */
package com.galvinix.home.fragment.smart_sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.TriggerSensorHistoryDataBean;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.sensor.DragScrollView;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能传感器界面
 */

public class DoorSensorFragment extends Fragment {

    private final int REFRESH_SENSOR = 1000;
    /**
     * Delay in milliseconds between polls. A new request is posted about 5 s after the previous
     * one was sent, whether or not its response has arrived.
     */
    private final int UPDATE_DATA = 5000;
    private String sn;
    private String id;
    private TriggerSensorHistoryDataBean mBean;
    /*
    界面控件
     */
    private DragScrollView mScrollView;
    private ImageView openIv;
    private TextView dateTv;
    private View includeTopVw,includeBottomVw;
    /**
     * Index 0 is the top included row (the latest event) and index 1 the bottom row (the event
     * before it); the same child ids are looked up inside each include.
     */
    private TextView[] timeTv = new TextView[2];
    private TextView[] statusTv = new TextView[2];
    private ImageView[] statusIv = new ImageView[2];
    private ImageView arrawIv;
    private View lineVw;

    /**
     * 每次请求的数据条数
     */
    public final int EVERY_REQUEST_NUM = 2;
    public static final String REMOVER_MESSAGE="REMOVER_MESSAGE";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_sensor_door,null);
        initViews(view);
        inits();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity in inits, so it must be removed here or the
        // activity would keep delivering broadcasts to a destroyed fragment.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        mHandler.removeMessages(REFRESH_SENSOR);
    }
    private void initViews(View v) {
        openIv=v.findViewById(R.id.door_sense_open);
        dateTv=v.findViewById(R.id.door_sense_status_date);
        includeTopVw=v.findViewById(R.id.door_sense_status_top);
        includeBottomVw=v.findViewById(R.id.door_sense_status_bottom);
        timeTv[0]=includeTopVw.findViewById(R.id.door_sensor_time);
        timeTv[1]=includeBottomVw.findViewById(R.id.door_sensor_time);
        statusTv[0]=includeTopVw.findViewById(R.id.door_sensor_status);
        statusTv[1]=includeBottomVw.findViewById(R.id.door_sensor_status);
        statusIv[0]=includeTopVw.findViewById(R.id.door_sensor_icon);
        statusIv[1]=includeBottomVw.findViewById(R.id.door_sensor_icon);
        arrawIv=v.findViewById(R.id.door_sense_arrow_down);
        lineVw=v.findViewById(R.id.door_sense_line);
        mScrollView=v.findViewById(R.id.door_sensor_scrollView);
    }

    private void inits() {
        sn=getArguments().getString("SN");
        id=getArguments().getString("ID");
        mBean=new TriggerSensorHistoryDataBean();
        // Stays hidden until the first successful response makes it visible, so empty rows are not
        // shown before data arrives.
        mScrollView.setVisibility(View.GONE);
        // Handled right away; the handler then reschedules itself, so exactly one REFRESH_SENSOR
        // stays pending until something removes it.
        mHandler.sendEmptyMessage(REFRESH_SENSOR);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(REMOVER_MESSAGE);
        getActivity().registerReceiver(mBroadcastReceiver,intentFilter);
    }

    /**
     * 请求传感器数据
     */
    private void getTriggerHistory(String sn, String id, int start,int range) {
        RequestClient.getTriggerHistory(getActivity(),sn,id,
                start, range,
                new RequestCallback<JSONObject>(false, true) {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        // isAdded guards the view access below, since a response can arrive after
                        // the fragment has been detached; an unsuccessful response leaves the
                        // previous rows as they were.
                        if (isAdded() && JSONParseUtils.isSuccessRequest(getActivity(), false, response)) {

                            mScrollView.setVisibility(View.VISIBLE);
                            JSONObject info = new JSONObject(response.getString("data"));

                            if (mBean != null) {
                                mBean = new Gson().fromJson(info.toString(), TriggerSensorHistoryDataBean.class);
                            }
                            parseStatus();
                        }
                    }
                });
    }
    /**
     * 解析门磁数据
     */
    private void parseStatus() {
        // loop is the number of rows to fill, capped at EVERY_REQUEST_NUM. For example, 5 events
        // give loop 2, one event gives 1, and an empty list gives 0, which leaves every view
        // unchanged.
        int loop;
        List<TriggerSensorHistoryDataBean.EventBean> beanList = mBean.getEvent();
        if (beanList.size() > EVERY_REQUEST_NUM) {
            loop = EVERY_REQUEST_NUM;
        } else {
            loop = beanList.size();
        }
        // Visibility is only ever switched on here. Once two events have been shown, the bottom
        // row stays visible even if a later response carries only one.
        if(loop==1){
             openIv.setVisibility(View.VISIBLE);
             dateTv.setVisibility(View.VISIBLE);
             includeTopVw.setVisibility(View.VISIBLE);

        } else if(loop==2){
            openIv.setVisibility(View.VISIBLE);
            dateTv.setVisibility(View.VISIBLE);
            includeTopVw.setVisibility(View.VISIBLE);
            includeBottomVw.setVisibility(View.VISIBLE);
            arrawIv.setVisibility(View.VISIBLE);
            lineVw.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < loop; i++) {
            if(i==0){
                openIv.setImageResource(beanList.get(0).getState() == 0 ? R.drawable.ic_door_sensor_close : R.drawable.ic_door_sensor_open);
               // The event time is shifted back by getDaylightZeon() times 3600 before formatting,
               // and the same shifted value drives both the HH:mm time and the yyyy-MM-dd date.
               String currentHour = StaticUtils.timesDate(beanList.get(0).getTime() - StaticUtils.getDaylightZeon() * 60 * 60, "HH:mm");
                timeTv[i].setText(currentHour);
                String formatDate=StaticUtils.timesDate(beanList.get(0).getTime() - StaticUtils.getDaylightZeon() * 60 * 60, "yyyy-MM-dd");;
                // The date line shows the localized today text when the event's date string equals
                // StaticUtils.getCurrentDate(), and the date itself otherwise.
                dateTv.setText(StaticUtils.getCurrentDate().equals(formatDate)? getResources().getString(R.string.today):formatDate);
            }else{
                String currentHour = StaticUtils.timesDate(beanList.get(1).getTime() - StaticUtils.getDaylightZeon() * 60 * 60, "HH:mm");
                timeTv[i].setText(currentHour);
            }
            // State 0 means closed, and any other value is shown as open, in both the row text and
            // its icon.
            int state= beanList.get(i).getState() ;
            statusTv[i].setText(state == 0 ? R.string.close_door: R.string.open_door);
            statusIv[i].setImageResource(state == 0 ? R.drawable.ic_door_close : R.drawable.ic_door_open);
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removing the pending message ends polling, because the handler re-posts
            // REFRESH_SENSOR only while handling one, and nothing in this fragment posts it again.
            if (intent.getAction().equals(REMOVER_MESSAGE)) {
                mHandler.removeMessages(REFRESH_SENSOR);
            }
        }

    };
    /**
     * 设备状态刷新Hanlder
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == REFRESH_SENSOR) {
                getTriggerHistory(sn, id, 0, EVERY_REQUEST_NUM);
                mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, UPDATE_DATA);
            }
            return false;
        }
    });

}
