/*
 * Shows one sensor's history as a horizontally scrolling chart at hour, day or month granularity,
 * chosen with a radio group. onCreate reads the sensor and device from the intent extras and loads
 * the hour chart; the day and month charts load the first time their button is checked. Each
 * response in getTemHistory adds its page to that granularity's entry in historyDataBeans and
 * raises that granularity's page counter. It then rebuilds the float series, resizes the chart,
 * updates the date label and redraws both chart views. Scrolling to the left edge asks for the
 * next older page, and initHourChart must run before any other chart method because only it sets
 * layoutParams.
 */
package com.galvinix.home.activity.sensor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.bean.TemperatureHistoryDataBean;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.CustomScrollView;
import com.galvinix.home.view.sensor.TemperatureSensorViewX;
import com.galvinix.home.view.sensor.TemperatureSensorViewY;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 温度传感器详情界面
 */
@SuppressLint("SimpleDateFormat")
public class TemperatureSensorActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.temperature_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.temperature_sense_hour_rb)
    RadioButton mHourRb;
    @BindView(R.id.temperature_sense_day_rb)
    RadioButton mDayRb;
    @BindView(R.id.temperature_sense_month_rb)
    RadioButton mMonthRb;
    @BindView(R.id.temperature_sense_unit)
    TextView mUnit;
    @BindView(R.id.temperature_sense_date)
    TextView mDate;
    @BindView(R.id.temperature_chartview)
    TemperatureSensorViewX mChartviewX;
    @BindView(R.id.temperature_chartview_sv)
    CustomScrollView mChartviewSv;
    @BindView(R.id.temperature_chartview_y)
    TemperatureSensorViewY mChartviewY;
    @BindView(R.id.temperature_sense_date_rg)
    RadioGroup mDateRg;

    /**
     * Pages loaded so far for each granularity. Each rises by one only after a successful
     * response, and 0 means that granularity has not loaded yet, which onCheckedChanged uses to
     * choose between redrawing and fetching.
     */
    private int hours, days, months;
    private int sensorType;

    /**
     * Raw values per granularity, keyed by HOUR, DAY or MONTH; each page is stored reversed and
     * placed ahead of the values already held.
     */
    private Map<String, TemperatureHistoryDataBean> historyDataBeans = new HashMap<>();
    private String[] unit = {"℃", "%", "lux", "db", "", "mbar"};
    /**
     * Moment captured once in onCreate and used as the request point for the first page of every
     * granularity.
     */
    private String time;
    /**
     * Layout params of mChartviewX, assigned only in initHourChart; their width is rewritten to
     * fit the slot count of whichever granularity is shown.
     */
    private ViewGroup.LayoutParams layoutParams;
    private DeviceInfo mInfo;
    /**
     * Last parsed response; the first one for each granularity becomes the stored map entry
     * itself, later ones only supply their content.
     */
    private TemperatureHistoryDataBean historyDataBean;
    private SensorDetailsInfo mSensorDetailsInfo;

    public static final String HOUR = "HOUR";
    public static final String DAY = "DAY";
    public static final String MONTH = "MONTH";

    /**
     * Series handed to the chart views, one per granularity, rebuilt from historyDataBeans after
     * every response; before the first response they hold zero placeholders.
     */
    private ArrayList<Float> yearMonth = new ArrayList<>();
    private ArrayList<Float> monthDay = new ArrayList<>();
    private ArrayList<Float> dayHour = new ArrayList<>();

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_temperature);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        //传感器的信息
        mSensorDetailsInfo = (SensorDetailsInfo) extras.getSerializable("sensor_info");

        titleBar.setAppTitle(mSensorDetailsInfo.getName());
        //esi设备的信息
        mInfo = (DeviceInfo) extras.getSerializable("esi_Device_Info");

        sensorType = mSensorDetailsInfo.getSensorType();
        // unit is indexed by sensorType - 1, so sensorType must lie in 1 to 6 here.
        mUnit.setText(unit[sensorType - 1]);

        time = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss").format(new Date());

        // The listener is registered later in initEvents, so checking the hour button here
        // triggers no onCheckedChanged and the hour data is loaded by the explicit initHourChart
        // call instead.
        mHourRb.setChecked(true);
        initEvents();
        initHourChart();

    }

    private void initEvents() {
        mDateRg.setOnCheckedChangeListener(this);
        mChartviewSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the scroll view runs its scroller task with the value for the
                // checked granularity and that granularity's page count.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mHourRb.isChecked()) {
                        mChartviewSv.startScrollerTask(3600, hours);
                    } else if (mDayRb.isChecked()) {
                        mChartviewSv.startScrollerTask(4500, days);
                    } else {
                        mChartviewSv.startScrollerTask(1800, months);
                    }
                }
                // Returning false leaves the event to the scroll view's own touch handling as
                // well.
                return false;
            }
        });

        mChartviewSv.setOnScrollStopListener(new CustomScrollView.OnScrollStopListener() {
            @Override
            public void onScrollToLeftEdge() {
                if (mHourRb.isChecked()) {
                    // An older page is requested only when every hour page loaded so far held
                    // 24 slots, so not before the first page nor after an empty or short one.
                    if (hours != 0 && historyDataBeans.get(HOUR).getContent().size() == hours * 24) {
                        // Steps back as many days as hour pages are loaded, so with hours = 2 the
                        // request point is two days before now.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, -hours);
                        getTemHistory(0, setTime(calendar));
                    }
                } else if (mDayRb.isChecked()) {
                    // Same rule with 30-slot pages: with days = 2 the request point is 60 days
                    // before now.
                    if (monthDay.size() != 0 && monthDay.size() % 30 == 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, -days * 30);
                        getTemHistory(1, setTime(calendar));
                    }
                } else {
                    // Same rule with 12-slot pages: with months = 1 the request point is 12 months
                    // before now.
                    if (yearMonth.size() != 0 && yearMonth.size() % 12 == 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MONTH, -months * 12);
                        getTemHistory(2, setTime(calendar));
                    }
                }
            }

            // Formats the shifted moment in the same pattern as time, which getTemHistory sends
            // with the request.
            private String setTime(Calendar calendar) {
                Date date = calendar.getTime();
                return new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss").format(date);
            }

            @Override
            public void onScrollToRightEdge() {


            }

            @Override
            public void onScrollToRandom() {

            }
        });
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, false, false,
                false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                defaultFinish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A counter above 0 means that granularity's series is already held, so it is relabelled,
        // redrawn and scrolled to the right end without a request; otherwise its first page is
        // fetched.
        if (group.getId() == R.id.temperature_sense_date_rg) {
            switch (checkedId) {
                case R.id.temperature_sense_hour_rb:
                    if (hours != 0) {
                        hourBack();
                        setCount(dayHour, sensorType, 0);
                        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
                    } else {
                        initHourChart();
                    }
                    break;
                case R.id.temperature_sense_day_rb:
                    if (days != 0) {
                        dayBack();
                        setCount(monthDay, sensorType, 1);
                        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
                    } else {
                        initDayChart();
                    }
                    break;
                case R.id.temperature_sense_month_rb:
                    if (months != 0) {
                        monthBack();
                        setCount(yearMonth, sensorType, 2);
                        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
                    } else {
                        initMonthChart();
                    }
                    break;
            }
        }
    }

    /**
     * Sizes the chart for hours * 24 slots and labels the span ending at the current hour; with
     * hours = 1 at 14:xx the start is 23 hours back, giving yesterday 15:00 to today 14:00.
     */
    private void hourBack() {
        layoutParams.width = TemperatureSensorViewX.setViewWidth(hours * 24, mContext);
        Calendar calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -(hours * 24) + 1);
        String to = getResources().getString(R.string.to);
        mDate.setText(String.format(Locale.getDefault(), "%02d-%02d %02d:00  " + to + "  %02d-%02d %02d:00",
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY)));
        mChartviewX.requestLayout();
        mChartviewX.setDate(HOUR, hours);
    }

    /**
     * Labels days * 30 days back up to yesterday; with days = 1 on 31 March that reads 03-01 to
     * 03-30.
     */
    private void dayBack() {
        layoutParams.width = TemperatureSensorViewX.setViewWidth(days * 30, mContext);
        Calendar calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days * 30);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String to = getResources().getString(R.string.to);
        String date = String.format("%02d-%02d  " + to + "  %02d-%02d",
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
        mDate.setText(date);
        mChartviewX.requestLayout();
        mChartviewX.setDate(DAY, days);
    }

    /**
     * The label pairs are year and month; with months = 1 the range runs from the current month a
     * year ago to the previous month.
     */
    private void monthBack() {
        layoutParams.width = TemperatureSensorViewX.setViewWidth(months * 12, mContext);
        Calendar calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months * 12);
        cal.add(Calendar.MONTH, -1);
        String to = getResources().getString(R.string.to);
        String date = String.format("%02d-%02d  " + to + "  %02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        mDate.setText(date);
        mChartviewX.requestLayout();
        mChartviewX.setDate(MONTH, months);
    }

    /**
     * Both chart views get the same series; only the X view also receives the granularity index 0,
     * 1 or 2.
     */
    private void setCount(ArrayList<Float> val, int arg, int i) {
        mChartviewX.setCount(val, arg, i);
        mChartviewY.setCount(val, arg);
    }

    /**
     * Besides starting the first hour load, this stores layoutParams, which every later width
     * change relies on, and queues 24 zero placeholders that disposeHourData clears once the
     * response arrives.
     */
    private void initHourChart() {
        mDate.setText("");
        layoutParams = mChartviewX.getLayoutParams();
        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
        layoutParams.width = TemperatureSensorViewX.setViewWidth(24, mContext);
        mChartviewX.requestLayout();
        mChartviewX.setDate(HOUR, 1);
        for (int i = 0; i < 24; i++) {
            dayHour.add((float) 0);
        }
        getTemHistory(0, time);
    }

    /**
     * Relies on layoutParams from initHourChart; queues 30 zero placeholders and asks for the
     * first day page at time.
     */
    private void initDayChart() {
        mDate.setText("");
        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
        layoutParams.width = TemperatureSensorViewX.setViewWidth(30, mContext);
        mChartviewX.requestLayout();
        mChartviewX.setDate(DAY, 1);
        for (int i = 0; i < 30; i++) {
            monthDay.add((float) 0);
        }
        getTemHistory(1, time);
    }

    /**
     * Same steps as initDayChart with 12 month slots.
     */
    private void initMonthChart() {
        mDate.setText("");
        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
        layoutParams.width = TemperatureSensorViewX.setViewWidth(12, mContext);
        mChartviewX.requestLayout();
        mChartviewX.setDate(MONTH, 1);
        for (int i = 0; i < 12; i++) {
            yearMonth.add((float) 0);
        }
        getTemHistory(2, time);
    }


    /**
     * 获取历史数据
     *
     * @param type 0为小时、1为天数、2为月
     * @param time 需要请求的时刻，格式为 yyyy/MM/dd/HH/mm/ss
     */
    private void getTemHistory(final int type, String time) {
        // Shown for every request and closed first thing in onResponse.
        Tip.showLoadDialog(mContext);
        RequestClient.queryTemHistory(mContext, mInfo.getSn(), mSensorDetailsInfo.getId(), type, time, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) throws JSONException {
                // Closed before the success check; when isSuccessRequest is false no list or
                // counter changes, so the next trigger asks for the same page again.
                Tip.closeLoadDialog();
                if (JSONParseUtils.isSuccessRequest(mContext, s)) {
                    String string = s.getString("data");
                    JSONObject r = new JSONObject(string);
                    // The data field is read as a string, parsed into a JSONObject, and its text
                    // handed to Gson to build the bean.
                    historyDataBean = new Gson().fromJson(r.toString(), TemperatureHistoryDataBean.class);
                    List<Integer> list = historyDataBean.getContent();
                    // Order matters: setData must add the page before the counter rises, because
                    // each dispose method rebuilds its series from historyDataBeans and sizes the
                    // chart from the counter.
                    switch (type) {
                        case 0:
                            setData(list, HOUR);
                            hours++;
                            disposeHourData();
                            break;
                        case 1:
                            setData(list, DAY);
                            days++;
                            disposeDayData();
                            break;
                        case 2:
                            setData(list, MONTH);
                            months++;
                            disposeMonthData();
                            break;
                    }
                }
            }

            // Each item is inserted at index 0, so the page is reversed and lands ahead of the
            // existing values: [a, b, c] onto [x, y] gives [c, b, a, x, y].
            private void setData(List<Integer> list, String date) {
                List<Integer> newList = new ArrayList<>();
                if (!historyDataBeans.containsKey(date)) {
                    for (int i = 0; i < list.size(); i++) {
                        newList.add(0, list.get(i));
                    }
                    historyDataBean.setContent(newList);
                    historyDataBeans.put(date, historyDataBean);
                } else {
                    List<Integer> temp = historyDataBeans.get(date).getContent();
                    for (int i = 0; i < list.size(); i++) {
                        temp.add(0, list.get(i));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds dayHour from every held hour page, then resizes and relabels the chart, scrolls it
     * and redraws both views.
     */
    private void disposeHourData() {
        dayHour.clear();
        disposeData(dayHour, HOUR);
        hourBack();
        StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 3800);
        setCount(dayHour, sensorType, 0);
    }

    private void disposeDayData() {
        monthDay.clear();
        disposeData(monthDay, DAY);
        dayBack();
        StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 4500);
        setCount(monthDay, sensorType, 1);
    }

    private void disposeMonthData() {
        yearMonth.clear();
        disposeData(yearMonth, MONTH);
        monthBack();
        StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 1800);
        setCount(yearMonth, sensorType, 2);
    }

    private void disposeData(ArrayList<Float> newData, String date) {
        // 开头的0值用第一个非0值补齐，之后的0值沿用前一个值
        List<Integer> list = new ArrayList<>();
        // For [0, 0, 5, 0, 7] the first non-zero 5 at index 2 is written three times and the 0 at
        // index 3 copies list[2], giving [5, 5, 5, 5, 7]; an all-zero page leaves list, and so
        // newData, empty.
        boolean isHead = true;
        int size = historyDataBeans.get(date).getContent().size();
        for (int i = 0; i < size; i++) {
            int value = historyDataBeans.get(date).getContent().get(i);
            if (isHead) {
                if (value != 0) {
                    for (int v = 0; v < i + 1; v++) {
                        list.add(value);
                    }
                    isHead = false;
                }
            } else {
                if (value == 0) {
                    // After the head is filled, list holds exactly i entries at this point, so
                    // index i - 1 is the value just written.
                    value = isZero(list, i, value);
                }
                list.add(value);
            }
        }
        for (Integer integer : list) {
            float num = integer;
            // sensorType picks the scaling. Values not listed here add no points, so newData can end up
            // shorter than list.
            switch (sensorType) {
                case 1:
                case 41:
                    // 原始值为 (实际值 + 100) * 10
                    if (num != 0) {
                        // For example a raw 1253 becomes 25.3.
                        num = num / 10 - (float) 100;
                    }
                    newData.add(num);
                    break;
                case 2:
                case 42:
                    // Stored in tenths, so a raw 655 becomes 65.5.
                    newData.add(num / 10);
                    break;
                case 3:
                    newData.add(num);
                    break;
                case 4:
                    newData.add(num);
                    break;
                case 5:
                    newData.add(num / 10);
                    break;
                case 6:
                    newData.add(num / 10);
                    break;
            }
        }
    }

    /**
     * Gives the previous filled entry for a zero past index 0, otherwise returns value unchanged.
     */
    private int isZero(List<Integer> list, int i, int value) {
        if (value == 0 && i != 0) {
            value = list.get(i - 1);
        }
        return value;
    }
}
