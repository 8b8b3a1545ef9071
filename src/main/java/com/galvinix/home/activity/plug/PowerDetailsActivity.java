/*
 * Shows the live state of a six-socket plug in a two-column grid and polls its power draw while
 * the screen is visible. getData turns the DeviceInfo from the intent into six rows of name,
 * switch state, watts and icon name. onResume starts a loop through mHandler: UPDATE_WATT requests
 * readings and re-posts itself after UPDATE_WATT_DELAY. A successful reply is merged into
 * mDeviceInfo and posts UPDATE_PANE_VIEW to rebuild the rows, and onPause removes every pending
 * message. Leaving returns mDeviceInfo with POWER_DETAILS_RESULT_CODE.
 */
package com.galvinix.home.activity.plug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.PowerSixDetailsAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PowerPlugDetailsInfo;
import com.galvinix.home.bean.PowerPlugInfo;
import com.galvinix.home.fragment.power_plug.PowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PowerDetailsActivity extends BaseActivity {
    @BindView(R.id.power_details_RecyclerView)
    RecyclerView recyclerView;
    private PowerSixDetailsAdapter recycleAdapter;
    private List<PowerPlugDetailsInfo> plugDetailsInfoList;
    private DeviceInfo mDeviceInfo;
    private MyTitleBar titleBar;
    private final int UPDATE_WATT = 100;
    private final int UPDATE_PANE_VIEW = 101;
    /**
     * Poll period in milliseconds: 1000 * 4 = 4000, so about one request every four seconds.
     */
    private int UPDATE_WATT_DELAY = 1000 * 4;
    /**
     * The network reply posts to this Handler rather than touching the adapter itself, so the grid
     * is rebuilt on the thread that created the activity.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WATT:
                    getNowWatt(mDeviceInfo.getSn());
                    break;
                case UPDATE_PANE_VIEW:
                    plugDetailsInfoList = getData(mDeviceInfo);
                    recycleAdapter.setData(plugDetailsInfoList);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        String sn = mDeviceInfo.getSn();
        // The icon name saved in preferences under the serial plus "name" is applied before the
        // rows are built. Serial "A1" reads key "A1name", and with nothing stored the value is
        // "ic_appliance0".
        mDeviceInfo.getPowerPlugInfo().setIconName((String) Preferences.getParam(this, sn + "name", "ic_appliance0"));

        plugDetailsInfoList = getData(mDeviceInfo);

        recyclerView.setHasFixedSize(true);// 使RecyclerView保持固定的大小
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recycleAdapter = new PowerSixDetailsAdapter(this, plugDetailsInfoList);
        recyclerView.setAdapter(recycleAdapter);

        recycleAdapter.setCallBackListener(new PowerSixDetailsAdapter.CallBack() {
            @Override
            public void onClickSwitch(int position, int status) {
                controlSwitch(mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), position, status);
            }

            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                // The grid position is passed unchanged as the port, so the first tile sends 0.
                bundle.putInt("port", position);
                startActivity(PowerDetailsDialogActivity.class, bundle);
            }
        });
    }

    /**
     * Builds exactly six rows, with row i taking entry i of the name, switch, watt and icon lists.
     * Each list needs at least six entries, or get(i) throws IndexOutOfBoundsException.
     */
    public List<PowerPlugDetailsInfo> getData(DeviceInfo deviceInfo) {
        List<PowerPlugDetailsInfo> mDatas = new ArrayList<PowerPlugDetailsInfo>();
        for (int i = 0; i < 6; i++) {
            PowerPlugInfo powerPlugInfo = deviceInfo.getPowerPlugInfo();
            PowerPlugDetailsInfo powerPlugDetailsInfo = new PowerPlugDetailsInfo();
            powerPlugDetailsInfo.setPName(deviceInfo.getPname().get(i));
            powerPlugDetailsInfo.setStatus(powerPlugInfo.getSwitchX().get(i));
            powerPlugDetailsInfo.setWatt(powerPlugInfo.getWatt().get(i));
            powerPlugDetailsInfo.setmIconPname(powerPlugInfo.getpIconNameList().get(i));
            mDatas.add(powerPlugDetailsInfo);
        }
        return mDatas;
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_power_details);
    }

    @Override
    protected void setTitleBar() {
        titleBar = (MyTitleBar) findViewById(R.id.power_details_titleBar);
        titleBar.initViewsVisible(true, true, true, false, false, false);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);
        titleBar.setRightIcon(R.drawable.devices_setting_select);

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

                backActivity();
            }
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                intent.putExtras(bundle);
                intent.setClass(PowerDetailsActivity.this, PowerPlugDeviceSettingActivity.class);
                // Request code 100 pairs with onActivityResult, which takes new info only on
                // DEVICE_SETTING_RESULT_CODE.
                startActivityForResult(intent, 100);
                StaticUtils.enterAnimation(PowerDetailsActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume, so a name changed in settings shows on return.
        titleBar.setAppTitle(mDeviceInfo.getName());
        // The first reading is requested at once instead of after the delay.
        mHandler.sendEmptyMessage(UPDATE_WATT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending poll and any queued redraw, which ends the loop until
        // the next onResume.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == PowerFragment.DEVICE_SETTING_RESULT_CODE) {
            // Only the stored info changes here; the grid shows it after the next successful poll
            // posts UPDATE_PANE_VIEW.
            mDeviceInfo = (DeviceInfo) data.getExtras().getSerializable("esi_Device_Info");
        }
    }

    public void controlSwitch(boolean round, String ip, String sn, int port, int status) {
        // The reply is ignored; the switch state on screen updates from the next poll.
        RequestClient.controlSwitch(this, round, ip, sn, port, status, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject obj) {

            }
        });
    }

    /**
     * The next UPDATE_WATT is scheduled right after sending, without waiting for this reply, so
     * polling continues every four seconds even when requests fail.
     */
    public void getNowWatt(String sn) {
        RequestClient.getNowWatt(this, powerPlugListToStringArray(sn), new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject obj) {
                if (JSONParseUtils.isSuccessRequest(PowerDetailsActivity.this, false, obj)) {
                    mDeviceInfo = JSONParseUtils.parsePowerPlugData(obj, mDeviceInfo);
                    mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
                }
            }
        });
        mHandler.sendEmptyMessageDelayed(UPDATE_WATT, UPDATE_WATT_DELAY);
    }

    /**
     * Wraps the single serial in a one-element array, the form getNowWatt takes.
     */
    public String [] powerPlugListToStringArray(String sn) {
        List<String> sns = new ArrayList<>();
        sns.add(sn);
        return sns.toArray(new String[sns.size()]);
    }

    public void backActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);
        intent.putExtras(bundle);
        setResult(PowerFragment.POWER_DETAILS_RESULT_CODE, intent);
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backActivity so that the caller still gets mDeviceInfo;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
