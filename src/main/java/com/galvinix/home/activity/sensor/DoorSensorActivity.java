/*
 * Shows one door sensor, with the sensor's name as the title. Two fragments, the sensor detail and
 * its group view, go into door_fl and door_group_fl. Both fragments get the same argument bundle:
 * the launching intent's extras plus the device serial under SN and the sensor id under ID.
 * Dragging the DragLayout on to its next page broadcasts REMOVER_MESSAGE.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.fragment.smart_sensor.DoorSensorFragment;
import com.galvinix.home.fragment.smart_sensor.DoorSensorGroupFragment;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.sensor.DragLayout;

public class DoorSensorActivity extends BaseActivity {

    @BindView(R.id.door_titleBar)
    MyTitleBar titleBar;

    @BindView(R.id.door_dray)
    DragLayout mDray;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_door);

    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true,
                false, false,
                false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                defaultFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        inits();
    }

    private void initEvent() {
        mDray.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                sendBroadcast(new Intent("REMOVER_MESSAGE"));
            }
        });
    }

    private void inits() {
        // The extras must carry sensor_info as a SensorDetailsInfo and esi_Device_Info as a
        // DeviceInfo. If either is absent, its cast gives null and the getter call that follows
        // throws.
        Bundle bundle = getIntent().getExtras();
        SensorDetailsInfo sensorInfo = ((SensorDetailsInfo) bundle.getSerializable("sensor_info"));
        titleBar.setAppTitle(sensorInfo.getName());

        DeviceInfo deviceInfo = ((DeviceInfo) bundle.getSerializable("esi_Device_Info"));

        DoorSensorFragment doorSensorFragment = new DoorSensorFragment();

        // Both keys are written into the same bundle object, and that one object becomes the
        // arguments of both fragments.
        bundle.putString(SN, deviceInfo.getSn());
        bundle.putString(ID, sensorInfo.getId());

        doorSensorFragment.setArguments(bundle);

        DoorSensorGroupFragment mGroupFm = new DoorSensorGroupFragment();
        mGroupFm.setArguments(bundle);

        // When the activity is recreated, the fragment manager restores the earlier fragments. New
        // ones are added only while door_fl is still empty; otherwise the fragments built above
        // are never attached.
        if (getSupportFragmentManager().findFragmentById(R.id.door_fl) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.door_fl, doorSensorFragment).add(R.id.door_group_fl, mGroupFm).commit();
        }
    }

    /**
     * Bundle keys under which inits stores the sensor id and the device serial for the fragments.
     */
    public static final String ID = "ID";

    public static final String SN = "SN";
}
