/*
 * Shows four sensor-type tiles for a device and, when one is tapped, sends an editProbeManage
 * request for that device's serial. On a successful response it opens AddNewSensorActivity with
 * the tapped tile's index and the same DeviceInfo. init reads the DeviceInfo and registers a
 * broadcast receiver that closes this screen on "GO_CHOOSE_ACTIVITY"; onDestroy unregisters it, so
 * init must have run before the activity is destroyed.
 */
package com.galvinix.home.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAddNewSensorDeviceActivity extends BaseActivity{

    /**
     * Bundle key under which the chosen tile index is handed to AddNewSensorActivity.
     */
    public static final String POSITION = "POSITION";

    @BindView(R.id.choose_sensor_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.choose_motion)
    RelativeLayout mMotion;
    @BindView(R.id.choose_door)
    RelativeLayout mDoor;
    @BindView(R.id.choose_smoke)
    RelativeLayout mSmoke;
    @BindView(R.id.choose_door_bell)
    RelativeLayout mDoorBell;
    /**
     * Read from the "esi_Device_Info" extra in init; its serial goes into the request and the
     * object itself is forwarded to the next screen.
     */
    private DeviceInfo mInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_choose_add_new_sensor_device);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false,false,false,false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.choose_sensor_device));

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run before any tile click, because addProbe dereferences mInfo.
        init();
    }

    /**
     * 注册接收器，结束此Activity
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in init closes the screen; any other delivered intent is
            // ignored.
            if (intent.getAction().equals("GO_CHOOSE_ACTIVITY")) {
                defaultFinish();
            }
        }
    };

    @OnClick({R.id.choose_motion, R.id.choose_door, R.id.choose_smoke, R.id.choose_door_bell})
    public void onClick(View view) {
        // Tiles map to fixed indexes: motion 0, door 1, smoke 2, doorbell 3, and the index is what
        // the next screen receives as POSITION.
        switch (view.getId()) {
            case R.id.choose_motion:
                addProbe(0);
                break;
            case R.id.choose_door:
                addProbe(1);
                break;
            case R.id.choose_smoke:
                addProbe(2);
                break;
            case R.id.choose_door_bell:
                addProbe(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; unregistering a receiver that was never registered
        // throws, so this relies on init having run.
        unregisterReceiver(mReceiver);
    }

    protected void init() {
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GO_CHOOSE_ACTIVITY");
        /**
         * 注册接收
         */
        registerReceiver(mReceiver, intentFilter);
    }

    private void addProbe(final int position) {
        // The tapped index reaches the success branch only through the final parameter captured by
        // the callback; nothing opens unless isSuccessRequest accepts the response.
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 0, "", new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, true, object)) {
                    Bundle bundle = new Bundle();
                    Intent intentDischarge = new Intent();
                    intentDischarge.setClass(mContext, AddNewSensorActivity.class);
                    bundle.putInt(POSITION, position);
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    intentDischarge.putExtras(bundle);
                    startActivity(intentDischarge);
                    // Applied right after startActivity so the transition animates into the new
                    // screen.
                    StaticUtils.enterAnimation(mContext);
                }
            }
        });
    }
}
