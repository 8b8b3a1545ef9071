/*
 * Shows one device's sensors in a pull-to-refresh list and polls the server for fresh sensor data
 * while the screen is visible. onResume and onRefresh start a Handler chain: each REFRESH_SENSOR
 * message runs querySensorInfo and queues the next one 5 s later. The chain stops when another
 * sensor screen is opened or the activity is destroyed, and resumes in onResume. Taps open a
 * detail screen chosen by sensor type. Long presses offer examine, rename and, for some types,
 * delete; each sends a server request and updates the shared list and adapter only on success.
 */
package com.galvinix.home.activity.sensor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.sensor.SmartSensorAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.ActionSheetDialog;
import com.galvinix.home.view.DividerItemDecoration;
import com.galvinix.home.view.EditNameControl;
import com.galvinix.home.view.MyTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能传感器主页
 * */
public class SmartSensorMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.smartSensorRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart_sensor_sr)
    SwipeRefreshLayout smartSensorSr;
    @BindView(R.id.smart_sensor_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.add_new_sensor_rl)
    RelativeLayout mAddNewSensorRl;
    /**
     * Shares the same list object as mSensorDetailsInfos until a poll replaces it, so in-place
     * edits and removals show up after setData.
     */
    SmartSensorAdapter adapter;
    private List<SensorDetailsInfo> mSensorDetailsInfos;
    /**
     * True from onRefresh until the next query finishes. While it is true, the add-sensor tap is
     * ignored.
     */
    private boolean isRefreshing;
    /**
     * Message code for the polling chain; also used to cancel it.
     */
    private final int REFRESH_SENSOR = 1000;
    /**
     * Delay in milliseconds between the end of one poll dispatch and the next.
     */
    private final int UPDATE_WATT_DELAY = 5000;
    private DeviceInfo mInfo;
    public static final int NAME_REQUEST = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device arrives under the "esi_Device_Info" extra. The same key is used for every
        // outgoing extra and for the settings result.
        mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        mSensorDetailsInfos = mInfo.getSensorDetailsInfo();
        adapter = new SmartSensorAdapter(SmartSensorMainActivity.this, mSensorDetailsInfos);
        titleBar.setAppTitle(mInfo.getName());
        smartSensorSr.setColorSchemeResources(
                R.color.esi_green,
                R.color.esi_green,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        smartSensorSr.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        smartSensorSr.setSize(SwipeRefreshLayout.DEFAULT);
        smartSensorSr.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_bg,
                1));//添加分割线
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // A tap opens the type-specific screen; a long press opens the action sheet for that row.
        adapter.setCallBackListener(new SmartSensorAdapter.CallBack() {
            @Override
            public void onItemClick(int position) {
                examine(position);
            }

            @Override
            public void onItemLongClick(int position) {
                showSheetDialog(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the device (and so the title) is replaced here; the sensor list keeps whatever the
        // last poll or the intent supplied.
        if (requestCode == NAME_REQUEST && resultCode ==  Activity.RESULT_OK) {
            mInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
            titleBar.setAppTitle(mInfo.getName());
        }
    }

    /**
     * Chooses the target screen by sensor type, e.g. type 3 opens TemperatureSensorActivity and
     * type 21 opens DoorSensorActivity. An unlisted type such as 24 or 7 falls to default and does
     * nothing.
     */
    private void examine(int position) {
        //具体判断,是否可以点击,传情况具体的类
        int sensorType = mSensorDetailsInfos.get(position).getSensorType();
        switch (sensorType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                startActivity(TemperatureSensorActivity.class, position);
                break;
            case 21:
                //门磁
                startActivity(DoorSensorActivity.class, position);
                break;
            case 20:
            case 22:
            case 23:
            case 25:
                //场景触发器
                startActivity(TriggerSensorGroupListActivity.class, position);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.add_new_sensor_rl)
    public void onClick() {
        // Example: with three sensors, or while a query is in flight, the tap is ignored. Position
        // 0 is passed only because the overridden startActivity requires a sensor to attach.
        if (!isRefreshing && mSensorDetailsInfos.size() >= 4) {
            startActivity(ChooseAddNewSensorDeviceActivity.class, 0);
        }
    }

    @Override
    protected void startActivity(Class aClass, int position) {
        Bundle b = new Bundle();
        Intent i = new Intent();
        i.setClass(this, aClass);
        b.putSerializable("sensor_info", mSensorDetailsInfos.get(position));
        b.putSerializable("esi_Device_Info", mInfo);
        i.putExtras(b);
        startActivity(i);
        StaticUtils.enterAnimation(this);
        mHandler.removeMessages(REFRESH_SENSOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Showing the indicator from a posted runnable makes it run after the current UI-thread
        // work rather than inside onResume.
        smartSensorSr.post(new Runnable() {
            @Override
            public void run() {
                smartSensorSr.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_smart_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        //右边的图标
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
                StaticUtils.exitAnimation(SmartSensorMainActivity.this);
            }
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                start2ActivityForResult(SensorDeviceSettingActivity.class, mInfo);
            }
        });
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // keep a single polling chain running
        mHandler.removeMessages(REFRESH_SENSOR);
        // The first query runs 600 ms after the request. Later ones run every UPDATE_WATT_DELAY
        // from the handler.
        mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, 600);
    }

    /**
     * Each REFRESH_SENSOR message fires one query and re-queues itself, so exactly one message is
     * pending between polls. Returning false also lets the Handler's own handleMessage run.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_SENSOR) {
                if (isRefreshing) {
                    smartSensorSr.setRefreshing(true);
                }
                querySensorInfo(SmartSensorMainActivity.this, mInfo.getSn());
                // The next poll is queued without waiting for this response, so a slow reply can
                // overlap the following query.
                mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, UPDATE_WATT_DELAY);
            }
            return false;
        }
    });

    /**
     * Replaces the list only on a successful reply that parses to at least one sensor. An empty or
     * failed reply keeps the old rows on screen.
     */
    public void querySensorInfo(final Activity context, final String sn) {
        RequestClient.querySensorInfo(context, sn,
                new RequestCallback<JSONObject>(false) {
                    @Override
                    public void onResponse(JSONObject response)
                            throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(context,
                                false, response)) {
                            // The field and the adapter are only given a non-empty result.
                            List<SensorDetailsInfo> infos = JSONParseUtils.parseSensorDetailsData(
                                    response, sn);
                            if (null != infos && infos.size() > 0) {
                                mSensorDetailsInfos = infos;
                                adapter.setData(mSensorDetailsInfos);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs whether or not the reply succeeded, so the spinner and the
                        // add-sensor lock are always released.
                        isRefreshing = false;
                        // Skips the view update if the activity is already closing when the reply
                        // lands.
                        if (!isFinishing()) {
                            smartSensorSr.setRefreshing(false);
                        }
                    }
                });
    }

    private void showSheetDialog(final int position) {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true).setCancelable(true);
        //长按才能修改传感器名字,删除传感器
        sheetDialog.addSheetItem(getResources().getString(R.string.examine), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        examine(position);
                    }
                });
        sheetDialog.addSheetItem(getResources().getString(R.string.edit_name), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        editName(position);
                    }
                });
        // Types 1–6 (the temperature group in examine) get no delete item, so only types above 6
        // can be removed here.
        if (mSensorDetailsInfos.get(position).getSensorType() > 6) {
            sheetDialog.addSheetItem(getResources().getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            delete(position);
                        }
                    });
        }
        sheetDialog.show();
    }

    /**
     * Opens a dialog prefilled with the current name. Its callback passes the entered name and the
     * original position to editProbeName.
     */
    private void editName(final int position) {
        String deviceOldName = mSensorDetailsInfos.get(position).getName();
        EditNameControl control = new EditNameControl(mContext, null, deviceOldName, R.string.edit_name);
        control.showDialog()
                .onEditNameListener(new EditNameControl.EditNameListener() {
                    @Override
                    public void editName(String name) {
                        editProbeName(name, position);
                    }
                });
    }

    private void editProbeName(final String name, final int position) {
        // The local name changes only after the server confirms. The row is looked up again by
        // position when the reply arrives.
        RequestClient.editProbeName(mContext, mInfo.getSn(), mSensorDetailsInfos.get(position).getId(), name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    mSensorDetailsInfos.get(position).setName(name);
                    adapter.setData(mSensorDetailsInfos);
                }
            }
        });
    }

    private void delete(final int position) {
        // Captures the sensor object before the request so the later removal targets that object
        // rather than whatever sits at the index when the reply arrives.
        final SensorDetailsInfo info = mSensorDetailsInfos.get(position);
        // The constant 1 is the operation argument expected by editProbeManage.
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 1, info.getId(),
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                            // Removes the deleted sensor after a successful server reply, then hands
                            // the adapter the same list.
                            mSensorDetailsInfos.remove(info);
                            adapter.setData(mSensorDetailsInfos);
                        }
                    }
                });
    }


    /**
     * Opens the settings screen with the device. Its result comes back to onActivityResult under
     * NAME_REQUEST.
     */
    protected void start2ActivityForResult(Class aClass, DeviceInfo info) {
        Bundle b = new Bundle();
        Intent i = new Intent();
        i.setClass(this, aClass);
        b.putSerializable("esi_Device_Info", info);
        i.putExtras(b);
        startActivityForResult(i, NAME_REQUEST);
        StaticUtils.enterAnimation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending message, so no poll fires against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
