/*
 * Shows the live power reading for one port of a plug device on a dialog-style screen and lets the
 * user switch that port on or off. init reads the device and port index from the intent extras and
 * fills in the name, icon and first reading. onResume starts a polling loop: getNowWatt requests
 * fresh readings and schedules the next request, and the handler redraws on UPDATE_PANE_VIEW and
 * polls again on UPDATE_WATT every 3000 ms. mDeviceInfo is shared state: network callbacks write
 * parsed readings into it, and updateNowWattMsg reads it on the handler's thread.
 */
package com.galvinix.home.activity.plug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PowerPlugInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.PowerPanelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerDetailsDialogActivity extends BaseActivity {


	@BindView(R.id.dialog_power_name)
	TextView dialogPowerName;
	@BindView(R.id.dialog_power_panelView)
	PowerPanelView panelView;
	@BindView(R.id.dialog_power_icon)
	ImageView dialogPowerIcon;
	@BindView(R.id.dialog_power_value)
	TextView dialogPowerValue;
	@BindView(R.id.dialog_power_status_on)
	Button dialogPowerStatusOn;
	@BindView(R.id.dialog_power_status_off)
	Button dialogPowerStatusOff;

	private int mPort = 0;
	private int UPDATE_WATT_DELAY = 3000;
	private final int UPDATE_PANE_VIEW = 101;
	private final int UPDATE_WATT = 100;
	DeviceInfo mDeviceInfo;
	boolean isRefresh = false;
	private boolean mResumed = false;

	/**
	 * Built without a Looper argument while the activity is constructed, so it runs on the main
	 * thread. Because each UPDATE_WATT poll schedules the next one, these two messages form a
	 * self-sustaining loop.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			isRefresh = false;
			if (msg.what == UPDATE_PANE_VIEW) {
				updateNowWattMsg(mDeviceInfo);
			} else if (msg.what == UPDATE_WATT) {
				getNowWatt(false);
			}
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTint(mContext, R.color.line);
		init();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		//noinspection ConstantConditions
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
		// mPort is a zero-based index into the device's per-port lists, while controlSwitch is
		// sent mPort+1.
		mPort= bundle.getInt("port", 0);

		// per-port backgrounds are consecutive resource ids
		dialogPowerStatusOn.setBackgroundResource(mPort + 2131034255);
		dialogPowerStatusOff.setBackgroundResource(mPort + 2131034249);

		dialogPowerIcon.setImageResource(StaticUtils.getIdByName(this,"drawable",
				mDeviceInfo.getPowerPlugInfo().getpIconNameList().get(mPort)));

		dialogPowerName.setText(mDeviceInfo.getPname().get(mPort));
		dialogPowerValue.setText(StaticUtils.changeFontSize(30, "0.0", 2, mContext));
		// Draws whatever readings the passed DeviceInfo already holds, before the first poll
		// answers.
		updateNowWattMsg(mDeviceInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		// Starts the polling loop, because getNowWatt(false) schedules the next UPDATE_WATT
		// itself.
		getNowWatt(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		// Dropping every pending message stops the loop while paused. A response that is already
		// in flight can still post a redraw.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_power_details_dialog);
	}

	/**
	 * The request is sent for this device's serial. On a successful response the readings are
	 * parsed into mDeviceInfo and a redraw is posted. When isWindowPowerOnOff is false, the next
	 * poll is queued 3000 ms later whether or not the request has answered.
	 */
	public void getNowWatt(boolean isWindowPowerOnOff) {
		RequestClient.getNowWatt(mContext, powerPlugListToStringArray(
				mDeviceInfo.getSn()), new RequestCallback<JSONObject>(false) {
			@Override
			public void onResponse(JSONObject response) {
				if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
					JSONParseUtils.parsePowerPlugData(response, mDeviceInfo);
					mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
				}
			}
		});
		if (!isWindowPowerOnOff) {
			mHandler.sendEmptyMessageDelayed(UPDATE_WATT, UPDATE_WATT_DELAY);
		}
	}

	/**
	 * Only a code-200 reply to an off command (state 0) acts here. It zeroes this port's stored
	 * watt and restarts the poll timer, so the next reading comes 3000 ms after the reply, and
	 * only while resumed. Every other outcome is left to the regular poll.
	 */
	public void controlSwitch(boolean isRound, String localIp, String sn, final int port,final int state) {
		RequestClient.controlSwitch(mContext, isRound, localIp, sn, port, state, new RequestCallback<JSONObject>(false, true) {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 200 && state==0) {
						isRefresh = true;
						mDeviceInfo.getPowerPlugInfo().getWatt().set(mPort,0);
						// Clearing first keeps a single UPDATE_WATT pending, not two overlapping
						// loops.
						mHandler.removeCallbacksAndMessages(null);
						if (mResumed) {
							mHandler.sendEmptyMessageDelayed(UPDATE_WATT,UPDATE_WATT_DELAY);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void updateNowWattMsg(DeviceInfo deviceInfo) {
		if (deviceInfo != null) {
			PowerPlugInfo info = deviceInfo.getPowerPlugInfo();
			// The reading is divided by 1000 for display. For example, 12345 shows as "12.3"
			// through %.1f, while the panel gets 12 because watt/1000 is integer division. The
			// default locale may print a comma as the decimal separator.
			Integer watt = info.getWatt().get(mPort);
			dialogPowerValue.setText(StaticUtils.changeFontSize(30, String.format(Locale.getDefault(), "%.1f", (double)watt/1000), 2, mContext));
			panelView.setData(watt/1000);
			System.gc();//告诉系统GC自动回收内存
			panelView.invalidate();
			Integer state = info.getSwitchX().get(mPort);
			// States 0 and 2 both show the off button; any other value shows the on button.
			// Tapping the button that is shown sends the opposite state.
			if (state == 0 || state == 2) {
				dialogPowerStatusOn.setVisibility(View.INVISIBLE);
				dialogPowerStatusOff.setVisibility(View.VISIBLE);
			} else {
				dialogPowerStatusOn.setVisibility(View.VISIBLE);
				dialogPowerStatusOff.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Wraps the single serial in a one-element array, the form RequestClient.getNowWatt takes.
	 */
	public String[] powerPlugListToStringArray(String sn) {
		List<String>list = new ArrayList<>();
		list.add(sn);
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Tapping on updates the screen to off with a zero reading before sending state 0. Tapping off
	 * shows on and sends 1 but leaves the reading to the next poll. isFastDoubleClick ignores
	 * rapid repeat taps.
	 */
	@OnClick({R.id.dialog_power_status_on, R.id.dialog_power_status_off, R.id.dialog_power_delete})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_power_status_on:
				if (!StaticUtils.isFastDoubleClick()) {
					dialogPowerStatusOn.setVisibility(View.INVISIBLE);
					dialogPowerStatusOff.setVisibility(View.VISIBLE);
					panelView.setData(0);
					panelView.invalidate();
					dialogPowerValue.setText(StaticUtils.changeFontSize(30, String.format(Locale.getDefault(), "%.1f", (double) 0), 2, mContext));
					controlSwitch(mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), mPort+1, 0);
				}
				break;
			case R.id.dialog_power_status_off:
				if (!StaticUtils.isFastDoubleClick()){
					dialogPowerStatusOn.setVisibility(View.VISIBLE);
					dialogPowerStatusOff.setVisibility(View.INVISIBLE);
					controlSwitch(mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), mPort+1, 1);
				}
				break;
			case R.id.dialog_power_delete:
				defaultFinish();
				break;
		}
	}
}
