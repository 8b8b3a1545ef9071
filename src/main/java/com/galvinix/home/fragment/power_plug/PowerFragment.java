/*
 * Shows the live power draw and on/off state of one device held in mInfo, which must be supplied
 * through updateFragmentData before the view is created. A main-thread Handler drives two
 * messages: UPDATE_WATT requests current readings and re-posts itself every UPDATE_WATT_DELAY ms,
 * and UPDATE_PANE_VIEW redraws the buttons, dial and value text from mInfo. Polling starts on
 * resume or when the fragment is shown, and stops on pause or hide. Switch taps update the screen
 * at once, send a command and roll the buttons back if the request errors. The settings and
 * details screens are opened for a result that can replace mInfo.
 */
package com.galvinix.home.fragment.power_plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.activity.plug.PowerDetailsActivity;
import com.galvinix.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PowerPlugInfo;
import com.galvinix.home.fragment.BasePowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.PowerPanelView;
import com.common.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerFragment extends BasePowerFragment {
    @BindView(R.id.power_title_name)
    TextView powerTitleName;
    @BindView(R.id.power_title_left)
    TextView powerTitleLeft;
    @BindView(R.id.power_title_right)
    TextView powerTitleRight;
    @BindView(R.id.power_details)
    TextView powerDetails;
    @BindView(R.id.power_panelView)
    PowerPanelView powerPanelView;
    @BindView(R.id.power_icon)
    ImageView powerIcon;
    @BindView(R.id.power_value)
    TextView powerValue;
    @BindView(R.id.power_status_on)
    Button powerStatusOn;
    @BindView(R.id.power_status_off)
    Button powerStatusOff;
    private Unbinder mUnbinder;
    //得到某一区域的瓦数的延时
    private int UPDATE_WATT_DELAY = 4000;
    /**
     * Message.what codes for mHandler only; they share values with the request and result codes
     * below but are never compared against them.
     */
    private final int UPDATE_WATT = 100;
    private final int UPDATE_PANE_VIEW = 101;
    /**
     * Passed by startActivity(Class) so onActivityResult can recognise replies from the settings
     * and details screens.
     */
    private final int REQUEST_CODE = 100;
    public static final int POWER_DETAILS_RESULT_CODE = 101;
    public static int DEVICE_SETTING_RESULT_CODE = 102;
    DeviceInfo mInfo;//智能插座或网关实体对象
    /**
     * Mirrors onHiddenChanged so that onResume and the immediate refresh after a switch-on do not
     * restart polling while the fragment is hidden.
     */
    private boolean mHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power, container, false);
        // The Unbinder is kept so onDestroyView can release the view fields bound here.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Runs after binding, so the view fields already exist. The icon name saved under the device
     * serial plus "name" is copied into mInfo's PowerPlugInfo, falling back to ic_appliance0 when
     * nothing or an empty string is stored. onResume later resolves that name to a drawable.
     */
    private void init() {
        String iconName = (String) Preferences.getParam(getActivity(), mInfo.getSn() + "name", "ic_appliance0");
        if ("".equals(iconName)) {
            iconName = "ic_appliance0";
        }
        mInfo.getPowerPlugInfo().setIconName(iconName);
        if (mInfo.getDeviceType() == 1) {//网关就没有明细和实时瓦特数了
            powerDetails.setVisibility(View.INVISIBLE);
        }
        // Draws the panel from whatever readings mInfo already holds, before the first poll has
        // answered.
        mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears pending polls and redraws so no request starts while paused; onResume starts the
        // loop again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mHidden = hidden;
        if (hidden) {
            // Removing the messages ends the UPDATE_WATT loop, because each run only re-posts
            // itself from inside the handler.
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler.sendEmptyMessage(UPDATE_WATT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is refreshed on every resume because onActivityResult, which is delivered
        // before onResume, may have swapped mInfo.
        powerTitleName.setText(mInfo.getName());
        if (!mHidden) {
            // The stored icon name is looked up as a drawable resource id at runtime.
            int id = StaticUtils.getIdByName(getActivity(), "drawable", mInfo.getPowerPlugInfo().getIconName());
            powerIcon.setImageResource(id);
            mHandler.sendEmptyMessage(UPDATE_WATT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//调用super
        // Both result codes carry a DeviceInfo under esi_Device_Info. Only a reply from the
        // details screen also redraws the panel and polls immediately.
        if (REQUEST_CODE == requestCode && resultCode == POWER_DETAILS_RESULT_CODE) {
            mInfo = (DeviceInfo) data.getExtras().getSerializable("esi_Device_Info");
            mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
            mHandler.sendEmptyMessage(UPDATE_WATT);
        } else if (REQUEST_CODE == requestCode && resultCode == DEVICE_SETTING_RESULT_CODE) {
            mInfo = (DeviceInfo) data.getExtras().getSerializable("esi_Device_Info");
        }
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well, which adds nothing here.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WATT://得到某一区域总功率的延时任务
                    getNowWatt(false);
                    // Re-posting after each request makes this a 4000 ms polling loop that runs
                    // until something removes UPDATE_WATT. The next poll does not wait for the
                    // previous response.
                    mHandler.sendEmptyMessageDelayed(UPDATE_WATT, UPDATE_WATT_DELAY);
                    break;
                case UPDATE_PANE_VIEW:
                    // Skipped once the fragment is detached, since the redraw needs the host
                    // activity's views and resources.
                    if (getActivity() != null)
                        updateNowWattMsg(mInfo);
                    break;
            }
            return false;
        }
    });

    /**
     * Fetches readings for this one device. isRefresh true asks for the polling loop to restart
     * straight after the redraw.
     */
    public void getNowWatt(final boolean isRefresh) {
        RequestClient.getNowWatt(getActivity(), powerPlugListToStringArray(mInfo.getSn()), new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(getActivity(), false, response)) {
                    //控制状态
                    JSONParseUtils.parsePowerPlugData(response, mInfo);

                    // The response has been parsed into mInfo; the redraw is queued so it passes
                    // the same detached check as every other UPDATE_PANE_VIEW.
                    mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
                    // Restarts the loop only when resumed and visible; otherwise onResume or
                    // onHiddenChanged starts it later.
                    if (isRefresh && isResumed() && !mHidden) {//立即请求
                        mHandler.sendEmptyMessage(UPDATE_WATT);
                    }
                }
            }
        });
    }

    /**
     * Last total written by updateNowWattMsg; reset to 0 along with watt when the on button is
     * tapped.
     */
    int tempWatt = 0;

    /**
     * Sends a switch command for one channel. onClick passes state 0 from the on button, which
     * also zeroes the display, and state 1 from the off button.
     */
    public void controlSwitch(boolean isRound, String localIp, String sn, int channel, final int state) {
        RequestClient.controlSwitch(getActivity(), isRound, localIp, sn, channel, state, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    //控制状态
                    int code = response.getInt("code");
                    // After a successful switch-on, the pending poll is dropped and a fresh
                    // reading is fetched at once, so the 4000 ms loop restarts from now if the
                    // fragment is visible.
                    if (code == 200 && state == 1) {//开关控制成功
                        mHandler.removeMessages(UPDATE_WATT);
                        getNowWatt(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // No view work once the host activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Undoes the swap made in onClick: a failed switch-on shows the off button again,
                // and a failed switch-off shows the on button again.
                if (state == 1) {
                    powerStatusOn.setVisibility(View.INVISIBLE);
                    powerStatusOff.setVisibility(View.VISIBLE);
                } else {
                    powerStatusOn.setVisibility(View.VISIBLE);
                    powerStatusOff.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Overload taking a class. It packs the current mInfo under esi_Device_Info, the same key
     * onActivityResult reads from the reply, and starts the screen for REQUEST_CODE.
     */
    public void startActivity(Class activityClass) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("esi_Device_Info", mInfo);
        mIntent.putExtras(mBundle);
        mIntent.setClass(getActivity(), activityClass);
        startActivityForResult(mIntent, REQUEST_CODE);
        StaticUtils.enterAnimation(getActivity());
    }

    @OnClick({R.id.power_title_left, R.id.power_title_right, R.id.power_details, R.id.power_status_on, R.id.power_status_off})
    public void onClick(View view) {
        // One method serves all five bound views, so the action is chosen by view id.
        switch (view.getId()) {
            case R.id.power_title_left:
                getActivity().finish();
                StaticUtils.exitAnimation(getActivity());
                break;
            case R.id.power_title_right:
                startActivity(PowerPlugDeviceSettingActivity.class);
                break;
            case R.id.power_details:
                startActivity(PowerDetailsActivity.class);
                break;
            case R.id.power_status_on:
                // isFastDoubleClick guards the switch commands against rapid repeat taps, on top
                // of the binding's own debounce.
                if (!StaticUtils.isFastDoubleClick()) {
                    tempWatt = 0;
                    watt = 0;
                    powerStatusOn.setVisibility(View.INVISIBLE);
                    powerStatusOff.setVisibility(View.VISIBLE);
                    // The plug is shown as off before the request answers, with the dial and value
                    // text zeroed to 0.0.
                    powerPanelView.setData(0);
                    powerPanelView.invalidate();
                    powerValue.setText(StaticUtils.changeFontSize(60, "0.0", 2));
                    // Channel 0 is the only channel these buttons control.
                    controlSwitch(mInfo.isRound(), mInfo.getLocalIp(), mInfo.getSn(), 0, 0);
                }
                break;
            case R.id.power_status_off:
                if (!StaticUtils.isFastDoubleClick()) {
                    powerStatusOn.setVisibility(View.VISIBLE);
                    powerStatusOff.setVisibility(View.INVISIBLE);
                    powerPanelView.setData(watt / 1000);
                    powerPanelView.invalidate();
                    powerValue.setText(StaticUtils.changeFontSize(60, StaticUtils.stringFormat("%.1f", watt / 1000d), 2));
                    controlSwitch(mInfo.isRound(), mInfo.getLocalIp(), mInfo.getSn(), 0, 1);
                }
                break;
        }
    }

    private int watt;
    private int totalWatt;

    /**
     * Redraws from the given DeviceInfo; the parameter shadows the field. The on button shows if
     * any switch entry equals 1: for [0, 1] the first pass shows off and zeroes the dial, and the
     * second shows on and stops. An empty switch list changes neither button. Watts are then
     * summed: [1500, 2300] gives 3800, shown as 3.8 and drawn on the dial as 3 after integer
     * division.
     */
    private void updateNowWattMsg(DeviceInfo mInfo) {
        if (mInfo == null) return;
        PowerPlugInfo powerPlugInfo = mInfo.getPowerPlugInfo();
        for (int i = 0; i < powerPlugInfo.getSwitchX().size(); i++) {
            if (powerPlugInfo.getSwitchX().get(i) == 1) {
                powerStatusOn.setVisibility(View.VISIBLE);
                powerStatusOff.setVisibility(View.INVISIBLE);
                break;
            } else {
                powerStatusOn.setVisibility(View.INVISIBLE);
                powerStatusOff.setVisibility(View.VISIBLE);
                powerPanelView.setData(0);
                powerPanelView.invalidate();
            }
        }
        for (int i = 0; i < powerPlugInfo.getWatt().size(); i++) {
            totalWatt += powerPlugInfo.getWatt().get(i);
        }

        tempWatt = totalWatt;
        powerValue.setText(StaticUtils.changeFontSize(60, StaticUtils.stringFormat("%.1f", totalWatt / 1000d), 2));
        powerPanelView.setData(totalWatt / 1000);
        powerPanelView.invalidate();
        // totalWatt is a field used as an accumulator, so it must return to 0 here or totals would
        // add up across redraws.
        totalWatt = 0;
    }

    /**
     * Wraps the single serial in a one-element array for getNowWatt's String[] argument, so "A1"
     * becomes {"A1"}.
     */
    public String[] powerPlugListToStringArray(String sn) {
        List<String> tempList = new ArrayList<>();
        tempList.add(sn);
        return tempList.toArray(new String[tempList.size()]);
    }

    @Override
    public void updateFragmentData(DeviceInfo service) {
        mInfo = service;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mInfo;
    }
}
