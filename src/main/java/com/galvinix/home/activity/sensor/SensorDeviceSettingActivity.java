/*
 * Shows a sensor device's settings: name, firmware version, night light and guard modes, timed
 * mode, about and factory reset. On start, inits reads the device info from the launching intent
 * and fills the labels. It also sends server queries whose callbacks fill mInfoList,
 * nightLightBean and guardModeBean. Those beans are shared state. The two mode switches send them
 * back to the server when toggled, and the mode screens receive them as extras and return edited
 * copies through onActivityResult. Renames update mInfo, and both back paths return that mInfo to
 * the caller as the result.
 */
package com.galvinix.home.activity.sensor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.add_network.UpdateDeviceActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.plug.DevicesAboutActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.GuardModeBean;
import com.galvinix.home.bean.NightLightBean;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.view.EditNameControl;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.toggleButton.ToggleButton;
import com.common.volley.VolleyError;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorDeviceSettingActivity extends BaseActivity {

    /**
     * Extra keys shared with the mode screens: the two bean keys carry each mode's bean both ways,
     * and SN carries the device serial.
     */
    public static final String NIGHT_LIGHT_BEAN = "NIGHT_LIGHT_BEAN";
    public static final String GUARD_MODE_BEAN = "GUARD_MODE_BEAN";
    public static final String SN = "SN";
    /**
     * Request codes checked in onActivityResult; any other code, such as the 100 used by
     * startActivity(Class), is ignored there.
     */
    public static final int REQUEST_NIGHT_LIGHT = 2;
    public static final int REQUEST_GUARD_MODE = 3;

    @BindView(R.id.device_setting_title)
    MyTitleBar titleBar;

    @BindView(R.id.device_setting_name)
    TextView mName;
    @BindView(R.id.device_setting_version_tv)
    TextView mVersionTv;
    @BindView(R.id.device_setting_newversion_tv)
    TextView mNewVersionTv;
    @BindView(R.id.device_setting_current)
    TextView mCurrentVersionTv;
    @BindView(R.id.device_setting_update)
    TextView mUpdate;

    @BindView(R.id.device_setting_name_rl)
    RelativeLayout mNameRl;
    @BindView(R.id.sensor_device_setting_night_light_rl)
    RelativeLayout mNightLightRl;
    @BindView(R.id.sensor_device_setting_guard_mode_rl)
    RelativeLayout mGuardModeRl;
    @BindView(R.id.device_setting_clock_mode_rl)
    RelativeLayout mClockModeRl;
    @BindView(R.id.device_setting_about_rl)
    RelativeLayout mAboutRl;
    @BindView(R.id.sensor_device_setting_night_light_switch)
    ToggleButton mNightLightSwitch;
    @BindView(R.id.sensor_device_setting_guard_mode_switch)
    ToggleButton mGuardModeSwitch;
    @BindView(R.id.device_setting_reset)
    Button mReset;
	// 传时的设备Bean
    private DeviceInfo mInfo;
    // 传感器详情列表
    private List<SensorDetailsInfo> mInfoList;

    //夜灯模式数据
    private NightLightBean nightLightBean = new NightLightBean();

    //警戒模式数据
    private GuardModeBean guardModeBean = new GuardModeBean();

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_device_setting);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.settings));
        // The title bar's back arrow goes through nameResult, the same path as the hardware back
        // key, so the caller gets the device info either way.
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View arg0) {
                nameResult();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inits();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeats from a held key fall through to the default
        // handling. Returning true consumes the key, so this press closes the screen only through
        // nameResult with a result set.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            nameResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on: the returned bean replaces the current one, and the switch
        // is turned on to show the mode as enabled.
        if (requestCode == REQUEST_NIGHT_LIGHT && resultCode == RESULT_OK) {
            nightLightBean = data.getParcelableExtra(NIGHT_LIGHT_BEAN);
            mNightLightSwitch.setToggle(true);
        } else if (requestCode == REQUEST_GUARD_MODE && resultCode == RESULT_OK) {
            guardModeBean = data.getParcelableExtra(GUARD_MODE_BEAN);
            mGuardModeSwitch.setToggle(true);
        }
    }

    @OnClick({R.id.device_setting_about_rl,
            R.id.device_setting_clock_mode_rl,
            R.id.device_setting_name_rl,
            R.id.device_setting_reset,
            R.id.device_setting_update,
            R.id.sensor_device_setting_guard_mode_rl,
            R.id.sensor_device_setting_night_light_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_setting_about_rl:// 关于
                Bundle bundle = new Bundle();
                // About gets the whole device info under the same key the launching intent used.
                bundle.putSerializable("esi_Device_Info", mInfo);
                startActivity(DevicesAboutActivity.class, bundle);
                break;
            case R.id.device_setting_clock_mode_rl:// 定时模式
                startActivity(ClockModeActivity.class, mInfo.getSn());
                break;
            case R.id.device_setting_name_rl:// 名称
                eventName();
                break;
            case R.id.device_setting_reset:// 恢复出厂设置
                eventReset();
                break;
            case R.id.device_setting_update:// 更新
                // The firmware update screen is started from the device's name, serial and local
                // IP.
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mInfo.getName(), mInfo.getSn(), mInfo.getLocalIp());
                break;
            case R.id.sensor_device_setting_guard_mode_rl:// 警戒模式
                startGuardModeActivity();
                break;
            case R.id.sensor_device_setting_night_light_rl:// 夜灯模式
                startNightLightActivity();
                break;
            default:
                break;
        }
    }

    private void inits() {
        // Every later step here and in the click handlers reads mInfo, so this extra is required.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mName.setText(mInfo.getName());
        // Versions are shown with two decimals in the default locale. For example, 1.5 reads 1.50,
        // or 1,50 where the locale uses a decimal comma.
        mVersionTv.setText(String.format(Locale.getDefault(), "%.02f", Float.valueOf(mInfo.getVer())));
        mNewVersionTv.setText(String.format(Locale.getDefault(), "%.02f", Float.valueOf(mInfo.getNewVer())));
        String sn = mInfo.getSn();

        //查询传感器详情
        querySensorInfo(sn);
        //type源于SN
        if (sn.substring(0, 4).equals("SRP1")) {
            // Serials beginning with SRP1 get no guard, night light, timed mode or scenes section.
            // Their mode queries are never sent, so both mode beans stay as the defaults from the
            // field initialisers.
            mGuardModeRl.setVisibility(View.GONE);
            mNightLightRl.setVisibility(View.GONE);
            mClockModeRl.setVisibility(View.GONE);
            findViewById(R.id.scenes_tv).setVisibility(View.GONE);
        } else {
            // The two mode queries run side by side; each one replaces its bean and sets its
            // switch when its reply arrives.
            queryNightLightMode(sn);
            queryGuardMode(sn);
        }

        //是否有新版本可升级
        if (mInfo.isRound() && mInfo.getIsNewVer()) {
            // The update button shows only when both flags are true; the new version label then
            // takes the place of the current version label.
            mUpdate.setVisibility(View.VISIBLE);
            mCurrentVersionTv.setVisibility(View.INVISIBLE);
            mNewVersionTv.setVisibility(View.VISIBLE);
        } else {
            mUpdate.setVisibility(View.INVISIBLE);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
            mNewVersionTv.setVisibility(View.INVISIBLE);
        }

        //夜灯总开关
        mNightLightSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // With no sensor ids saved yet there is nothing to enable, so the toggle opens the
                // night light screen and puts the switch back off. A successful return from that
                // screen turns it on in onActivityResult.
                if (nightLightBean.getSeid().size() == 0) {
                    startNightLightActivity();
                    mNightLightSwitch.setToggle(false);
                } else {
                    // Otherwise the stored ids, delay and color are resent with only the enabled
                    // flag changed: 1 for on, 0 for off.
                    setNightLightMode(mInfo.getSn(), nightLightBean.getSeid(), on ? 1 : 0,
                            nightLightBean.getDelay(), nightLightBean.getColor());
                }
            }
        });

        //警戒总开关
        mGuardModeSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Same rule as the night light switch: with no sensor ids, the guard mode screen
                // opens and the switch is put back off.
                if (guardModeBean.getSeid().size() == 0) {
                    startGuardModeActivity();
                    mGuardModeSwitch.setToggle(false);
                } else {
                    // The whole stored guard setup is resent with only the enabled flag taken from
                    // the switch; setGuardMode converts spk on the way out.
                    setGuardMode(mInfo.getSn(), on ? 1 : 0,
                            guardModeBean.getSeid(), guardModeBean.getTime(), guardModeBean.getSpk(), guardModeBean.getColor(),
                            guardModeBean.getWeek(), guardModeBean.getMsg());
                }
            }
        });
    }

    //查询传感器详情
    public void querySensorInfo(final String sn) {
        // mInfoList stays null until a successful reply, and the mode screens receive whatever it
        // holds when they are opened.
        RequestClient.querySensorInfo(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    mInfoList = JSONParseUtils.parseSensorDetailsData(response, sn);
                }
            }
        });
    }

    //夜灯模式
    public void queryNightLightMode(final String sn) {
        // The bean is reset before the request, so a failed query or a reply without seid leaves a
        // fresh bean rather than data from an earlier query.
        nightLightBean = new NightLightBean();
        RequestClient.queryNightLightMode(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // The data field is read as a string and parsed again into its own object.
                    JSONObject object = new JSONObject(response.getString("data"));
                    // A reply without seid means there is no night light setup, and the switch is
                    // then left as it was.
                    if (object.has("seid")) {
                        nightLightBean = new Gson().fromJson(object.toString(), NightLightBean.class);
                        // Color is taken from the raw object through StaticUtils.getColor rather
                        // than from the Gson mapping.
                        nightLightBean.setColor(StaticUtils.getColor(object));
                        mNightLightSwitch.setToggle(nightLightBean.getEn() == 1);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // After a failed query, the switch and its row stop responding to taps, and
                // nothing here turns them back on.
                mNightLightSwitch.setClickable(false);
                mNightLightRl.setClickable(false);
            }
        });
    }

    //警戒模式
    public void queryGuardMode(final String sn) {
        guardModeBean = new GuardModeBean();
        RequestClient.queryGuardMode(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    JSONObject object = new JSONObject(response.getString("data"));
                    if (object.has("seid")) {
                        guardModeBean = new Gson().fromJson(object.toString(), GuardModeBean.class);
                        guardModeBean.setColor(StaticUtils.getColor(object));
                        // The received speaker value is stored one lower, except 255, which
                        // becomes 0; for example, 3 is kept as 2. setGuardMode reverses this, so 2
                        // goes out as 3 and 0 goes back as 255.
                        guardModeBean.setSpk(guardModeBean.getSpk() == 255 ? 0 : guardModeBean.getSpk() - 1);
                        mGuardModeSwitch.setToggle(guardModeBean.getEn() == 1);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // As with the night light, a failed guard query leaves both the switch and its row
                // unclickable.
                mGuardModeSwitch.setClickable(false);
                mGuardModeRl.setClickable(false);
            }
        });
    }

    //设置夜灯
    private void setNightLightMode(String sn, List<String> seid, final int en, int delay, int color) {
        // en is captured so the reply handler knows which way the switch was moved.
        RequestClient.setNightLightMode(mContext, sn, seid, en, delay, color, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (!JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // On failure the switch returns to the state it showed before this toggle.
                    mNightLightSwitch.setToggle(en != 1);
                }
            }
        });
    }

    //设置警戒
    private void setGuardMode(String sn, final int en, List<String> seids, List<Integer> times, int spk, int color,
                              List<Integer> week, int msg) {
        // spk is sent one higher unless it is 0 or 255, which go out as 255. For example, 1 is
        // sent as 2 and 254 as 255.
        RequestClient.setGuardMode(mContext, sn, en, seids, times, spk == 255 || spk == 0 ? 255 : (spk + 1), color, week, msg,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (!JSONParseUtils.isSuccessRequest(mContext, response)) {
                            // A rejected reply sets the guard switch opposite to the requested
                            // state. There is no onErrorResponse override here, so a network error
                            // leaves the switch where the user put it.
                            mGuardModeSwitch.setToggle(en != 1);
                        }
                    }
                });
    }

    //提示更改设备名字
    private void eventName() {
        // The dialog is given the name label and the current name; the entered name is sent with
        // type 0 through editSensorName.
        new EditNameControl(mContext, mName, mInfo.getName(), R.string.edit_name).showDialog()
                .onEditNameListener(new EditNameControl.EditNameListener() {
                    @Override
                    public void editName(String name) {
                        editSensorName(mInfo.getSn(), 0, name);
                    }
                });
    }

    // 编辑名字
    public void editSensorName(String sn, int type, final String name) {
        // mInfo keeps the last name the server accepted. It changes only on success, and on a
        // rejected reply or a network error the label is set back from it.
        RequestClient.editDeviceName(mContext, sn, type, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    mInfo.setName(name);
                    mName.setText(name);
                } else {
                    mName.setText(mInfo.getName());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mName.setText(mInfo.getName());
            }
        });
    }

    @Override
    public void startActivity(Class clazz) {
        // Every class launched this way receives the device info and is started for result with
        // code 100.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(mContext);
    }

    private void startNightLightActivity() {
        Intent intent = new Intent();
        intent.setClass(this, NightLightModeActivity.class);
        Bundle bundle = new Bundle();
        // The bean goes out as a Parcelable, while the sensor list is cast to Serializable, so
        // mInfoList must be null or a serializable List implementation when this runs.
        bundle.putParcelable(NIGHT_LIGHT_BEAN, nightLightBean);
        intent.putExtra("sensor_info", (Serializable) mInfoList);
        // The serial travels as its own extra alongside the bean.
        intent.putExtra(SN, mInfo.getSn());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_NIGHT_LIGHT);
        StaticUtils.enterAnimation(this);
    }

    private void startGuardModeActivity() {
        Intent intent = new Intent();
        intent.setClass(this, GuardModeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(GUARD_MODE_BEAN, guardModeBean);
        intent.putExtra("sensor_info", (Serializable) mInfoList);
        intent.putExtra(SN, mInfo.getSn());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_GUARD_MODE);
        StaticUtils.enterAnimation(this);
    }

    //提示恢复出厂
    private void eventReset() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The reset is sent with type 2, and only after the user confirms.
                restDevice(mInfo.getSn(), 2);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //恢复出厂
    public void restDevice(String sn, int type) {
        RequestClient.restDevice(mContext, sn, type, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // Only a successful reset leaves this screen; after a failed one the user stays
                // here with nothing changed.
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = new Intent();
                    intent.setClass(SensorDeviceSettingActivity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task.
                    // It closes the screens above it and hands this intent to that instance
                    // instead of creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    StaticUtils.exitAnimation(SensorDeviceSettingActivity.this);
                }
            }
        });
    }

    //返回设置更改名字
    private void nameResult() {
        Intent intent = getIntent();
        // The original launch extras are reused with the device info replaced, so a name changed
        // here reaches the caller along with any other extras it sent.
        Bundle bundle = intent.getExtras();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // The result is set first, so it is in place when the screen closes.
        defaultFinish();
    }

}
