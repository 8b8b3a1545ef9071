/*
 * Runs a countdown timer for a light device: when the view is created and each time the fragment
 * is shown again, it asks the server for the device's current timer and, if time remains, starts a
 * local CountDownTimer that redraws the hour, minute and second text views every second. The user
 * picks a length with two NumberPickers or a preset button; eventStart turns that choice into
 * seconds, and setTimer sends it with the checkbox's on/off choice, starting the countdown only
 * after the request succeeds. Stop sends a length of zero. The screen switches between a picker
 * layout (timerStopVisibility) and a countdown layout (timerStartVisibility). updateFragmentData
 * must supply mDeviceInfo before the view is created, because init reads its serial number.
 */
package com.galvinix.home.fragment.melody_light;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.TimerInfo;
import com.galvinix.home.fragment.BasePowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import android.os.CountDownTimer;
import com.galvinix.home.tool.logger.ILogger;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class LightTimerFragment extends BasePowerFragment implements NumberPicker.OnScrollListener
        , CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.light_timer_status_tv)
    TextView lightTimerStatusTv;

    @BindView(R.id.light_timer_turn_on_cb)
    CheckBox lightTimerTurnOnCb;

    @BindView(R.id.light_timer_hour_np)
    NumberPicker mHourNp;

    @BindView(R.id.light_timer_min_np)
    NumberPicker mMinNp;

    @BindView(R.id.light_timer_numberPicker_rl)
    RelativeLayout lightTimerNumberPickerRl;

    @BindView(R.id.light_timer_hour)
    TextView mTimerHourTv;

    @BindView(R.id.light_timer_min)
    TextView mTimerMinTv;

    @BindView(R.id.light_timer_sec)
    TextView mTimerSecTv;

    @BindView(R.id.light_timer_time_ly)
    LinearLayout lightTimerTimeLy;

    @BindView(R.id.light_timer_tickView_rl)
    RelativeLayout lightTimerTickViewRl;

    @BindView(R.id.light_timer_key_ly)
    LinearLayout lightTimerKeyLy;

    @BindView(R.id.light_timer_status_start)
    TextView lightTimerStatusStart;

    @BindView(R.id.light_timer_status_stop)
    TextView lightTimerStatusStop;

    @BindView(R.id.light_timer_ly)
    LinearLayout lightTimerLy;

    @BindView(R.id.timer_light_pic_ll)
    LinearLayout timerLightPicLl;
    private DeviceInfo mDeviceInfo;
    private Unbinder mUnbinder;
    /**
     * Set by the 30-second preset so that eventStart uses 30 seconds instead of the pickers;
     * eventStart clears it after every use.
     */
    private boolean isOnclick30s;

    /**
     * Length of the timer last shown or sent; eventStart fills these from the pickers or the
     * preset, and initTick fills them from the server reply.
     */
    private int hour, min, sec;
    /**
     * The same length as hour, min and sec, counted in seconds.
     */
    private int countSec;

    /**
     * Null until a timer is first started; a new instance replaces it on every successful start.
     */
    MyCountDownTimer myCountDownTimer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_light_timer, container, false);
        // Fills the @BindView fields and wires the @OnClick handler; the Unbinder is released in
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the bound picker and checkbox views, so it runs only after binding.
        init();
    }

    private void init() {
        mHourNp.setOnScrollListener(this);
        mMinNp.setOnScrollListener(this);
        lightTimerTurnOnCb.setOnCheckedChangeListener(this);
        initNumberPicker();
        // Channel 0 is the only channel this fragment reads or writes.
        QueryTimerData(getActivity(), mDeviceInfo.getSn(), 0, false);
    }

    /**
     * The hour picker shows 00 to 23 and the minute picker 00 to 59, with two-digit labels.
     * Minutes start at 1 so the first selection is never 00:00.
     */
    private void initNumberPicker() {
        int size = 24;
        String[] hours = new String[size];
        for (int i = 0; i < size; i++) {
            hours[i] = String.format(Locale.getDefault(), "%02d", i);
        }
        mHourNp.setDisplayedValues(hours);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(hours.length - 1);
        mHourNp.setValue(0);
        size = 60;
        String[] mins = new String[size];
        for (int i = 0; i < size; i++) {
            mins[i] = String.format(Locale.getDefault(), "%02d", i);
        }
        mMinNp.setDisplayedValues(mins);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(mins.length - 1);
        mMinNp.setValue(1);
    }


    /**
     * Returns without a request when activity is null. On success only the first parsed timer is
     * used, and it is skipped if the fragment has been detached or its activity is finishing,
     * because initTick writes to views.
     */
    public void QueryTimerData(final Activity activity, String sn, int channel, final boolean isCanCanel) {
        if (activity == null) {
            return;
        }
        RequestClient.QueryTimer(activity, sn, channel, new RequestCallback<JSONObject>(isCanCanel, true) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(activity, response)) {
                    List<TimerInfo> plugTimerInfoList = JSONParseUtils
                            .parseLightTimerData(response);
                    if (plugTimerInfoList.size() > 0 && getActivity() != null
                            && !getActivity().isFinishing()) {

                        initTick(plugTimerInfoList.get(0));

                    }

                }
            }
        });
    }

    /**
     * A surplus time of 0 means no timer is running, so the checkbox is preset to the opposite of
     * the light's current switch state: switchX 0 makes it checked. Otherwise the reply's time is
     * shown, the action label follows the timer's switchX, and the countdown runs for the
     * remaining seconds, so a surplus of 90 gives a 90 000 ms countdown.
     */
    private void initTick(TimerInfo timerInfo) {
        if (timerInfo.getSurplusTime() == 0) {
            lightTimerTurnOnCb.setChecked(mDeviceInfo.getLightStateInfo().getSwitchX() == 0 ? true : false);
        } else {
            hour = timerInfo.getHour();
            min = timerInfo.getMinutes();
            sec = timerInfo.getSeconds();
            countSec = timerInfo.getDelayTime();
            mTimerHourTv.setText(String.format(Locale.getDefault(), "%02d", hour));
            mTimerMinTv.setText(String.format(Locale.getDefault(), "%02d", min));
            mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", sec));
            timerStartVisibility(timerInfo.getSwitchX() == 1 ? true : false);

            myCountDownTimer = new MyCountDownTimer(timerInfo.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        }



    }



    /**
     * Hiding only cancels the local countdown; the timer on the device keeps running. Showing
     * resets to the picker layout and queries again, so the countdown resumes from the device's
     * remaining time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //定时器停止
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } else {
            timerStopVisibility();
            QueryTimerData(getActivity(), mDeviceInfo.getSn(), 0, false);
        }
    }

    /**
     * Zeroes both pickers so that a preset button sets only the minutes.
     */
    private void emptyNumberPicker() {
        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }


    /**
     * A scroll on either picker that leaves 00:00 moves the minutes to 1, so scrolling can never
     * select a zero-length timer.
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        if (mMinNp.getValue() == 0 && mHourNp.getValue() == 0) {
            mMinNp.setValue(1);
        }

    }

    /**
     * Only stores the reference; the views are not refreshed here.
     */
    @Override
    public void updateFragmentData(DeviceInfo deviceInfo) {

        mDeviceInfo = deviceInfo;

    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mDeviceInfo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind stops onTick from writing to views that are no longer bound.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        mUnbinder.unbind();
    }

    /**
     * Clears the display to 00:00:00 and then works out the length. The 30-second preset gives 0 h
     * 0 m 30 s. Otherwise the pickers are read, and 00:00 is forced to 1 minute.
     */
    private void eventStart() {
        mTimerHourTv.setText("00");
        mTimerMinTv.setText("00");
        mTimerSecTv.setText("00");
        if (!isOnclick30s) {
            if (mHourNp.getValue() == 0 && mMinNp.getValue() == 0) {
                mMinNp.setValue(1);
                min = 1;
            } else {
                min = mMinNp.getValue();
            }
            hour = mHourNp.getValue();
            sec = 0;

            mTimerHourTv.setText(String.format(Locale.getDefault(), "%02d", hour));
            mTimerMinTv.setText(String.format(Locale.getDefault(), "%02d", min));

        } else {
            ILogger.d(".....................");
            hour = 0;
            min = 0;
            sec = 30;
            mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", sec));

        }
        // For example, 1 h 5 m 0 s gives 3600 + 300 = 3900 seconds.
        countSec = hour * 3600 + min * 60
                + sec;
        // turnOn is 1 when the checkbox is checked and 0 otherwise.
        setTimer(getActivity(), mDeviceInfo.getSn(), 0, lightTimerTurnOnCb.isChecked() ? 1 : 0, countSec);
        isOnclick30s = false;
    }

    /**
     * Sends the length along with the current time in seconds, shifted by the default time zone's
     * raw offset (daylight saving is not included in getRawOffset); UTC+8 adds 28 800 seconds.
     * When the request fails, the layout and the countdown stay as they were.
     */
    public void setTimer(final Activity activity, String sn, final int channel, int turnOn, final int countSec) {
        RequestClient.setTimer(activity, sn, channel, turnOn, (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000), countSec, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(activity, response)) {
                    if (countSec > 0) {
                        // The action label reads the checkbox as it is when the reply arrives.
                        timerStartVisibility(lightTimerTurnOnCb.isChecked());
                        if (myCountDownTimer != null)
                            myCountDownTimer.cancel();
                        // Any earlier countdown is cancelled first, so only one instance ticks.
                        myCountDownTimer = new MyCountDownTimer(countSec * 1000, 1000);
                        myCountDownTimer.start();

                    } else {
                        timerStopVisibility();
                        if (myCountDownTimer != null) {
                            myCountDownTimer.cancel();
                        }
                    }
                }
            }
        });
    }

    /**
     * Each minute preset zeroes the pickers, sets the minutes, then starts. Stop sends turnOn 0
     * with length 0, which setTimer treats as cancelling the timer.
     */
    @OnClick({R.id.light_timer_status_stop, R.id.light_timer_status_start, R.id.light_timer_30s
            , R.id.light_timer_1m, R.id.light_timer_5m, R.id.light_timer_30m})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_timer_30s:
                emptyNumberPicker();
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.light_timer_1m:
                emptyNumberPicker();
                mMinNp.setValue(1);
                eventStart();
                break;
            case R.id.light_timer_5m:
                emptyNumberPicker();
                mMinNp.setValue(5);
                eventStart();
                break;
            case R.id.light_timer_30m:
                emptyNumberPicker();
                mMinNp.setValue(30);
                eventStart();
                break;
            case R.id.light_timer_status_start:
                eventStart();
                break;
            case R.id.light_timer_status_stop:
                setTimer(getActivity(), mDeviceInfo.getSn(), 0, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox label shows the on or off text for the current state.
        lightTimerTurnOnCb.setText(isChecked ? getResources().getString(R.string.on_lower)
                : getResources().getString(R.string.off_lower));
    }


    /**
     * An inner class, so ticks can update the fragment's views. Both callbacks do nothing once the
     * fragment is detached from its activity.
     */
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() != null) {
                // Integer division drops the remainder, so 89 999 ms shows as 89 seconds.
                long totalSec = millisUntilFinished / 1000;
                cal(totalSec);
            }

        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                // Returns to the picker layout when the countdown runs out.
                timerStopVisibility();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels here as well as in onDestroyView, covering a countdown that is still referenced
        // when the fragment is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }

    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 5 seconds and 62 minutes, which
     * is 2 minutes and 1 hour, shown as 01:02:05. Hours do not wrap at 24.
     */
    public void cal(long totalSec) {
        long sec = totalSec % 60;
        long totalMin = totalSec / 60;
        long min = totalMin % 60;
        long h = totalMin / 60;
        mTimerHourTv.setText(String.format(Locale.getDefault(), "%02d", h));
        mTimerMinTv.setText(String.format(Locale.getDefault(), "%02d", min));
        mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", sec));
    }

    /**
     * Picker layout: shows the pickers, presets, checkbox and start button, and hides the
     * countdown, status text and stop button.
     */
    public void timerStopVisibility() {
        lightTimerTickViewRl.setVisibility(View.GONE);
        lightTimerNumberPickerRl.setVisibility(View.VISIBLE);
        timerLightPicLl.setVisibility(View.VISIBLE);
        lightTimerStatusStart.setVisibility(View.VISIBLE);
        lightTimerStatusStop.setVisibility(View.GONE);
        lightTimerTurnOnCb.setVisibility(View.VISIBLE);
        lightTimerKeyLy.setVisibility(View.VISIBLE);
        lightTimerStatusTv.setVisibility(View.GONE);

    }

    /**
     * Countdown layout, the reverse of timerStopVisibility. isOn chooses whether the status reads
     * turn-on or turn-off.
     */
    public void timerStartVisibility(boolean isOn) {
        lightTimerNumberPickerRl.setVisibility(View.GONE);
        timerLightPicLl.setVisibility(View.GONE);
        lightTimerTickViewRl.setVisibility(View.VISIBLE);
        lightTimerStatusStart.setVisibility(View.GONE);
        lightTimerStatusStop.setVisibility(View.VISIBLE);
        lightTimerTurnOnCb.setVisibility(View.GONE);
        lightTimerKeyLy.setVisibility(View.GONE);
        lightTimerStatusTv.setVisibility(View.VISIBLE);
        lightTimerStatusTv.setText(isOn ? getResources().getString(R.string.turn_on) : getResources().getString(R.string.turn_off));

    }
}
