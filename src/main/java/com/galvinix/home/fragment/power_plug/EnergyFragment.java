/*
 * Shows a power plug's energy history as a bar chart inside a horizontally scrolling view, in
 * three ranges: 24 hours, 30 days or 12 months, each drawn as energy or as cost. Each range keeps
 * a counter of loaded periods. It also keeps per-series lists from the server and their summed
 * totals, so switching range, mode or port redraws from memory. Scrolling to the left edge
 * requests the next older period, and each response widens the chart by one period. The device
 * must be supplied through updateFragmentData before the view is created, since init reads it at
 * once.
 */
package com.galvinix.home.fragment.power_plug;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.fragment.BasePowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.LanguageUtil;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.CustomScrollView;
import com.galvinix.home.view.EnergyBarChartView;
import com.galvinix.home.view.PickerViewPrice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EnergyFragment extends BasePowerFragment implements View.OnKeyListener {
    @BindView(R.id.energy_power_strip)
    TextView energyPowerStrip;
    @BindView(R.id.energy_date)
    TextView energyDate;
    @BindView(R.id.energy_energy_rb)
    RadioButton energyEnergyRb;
    @BindView(R.id.energy_day_rb)
    RadioButton energyDayRb;
    @BindView(R.id.energy_month_rb)
    RadioButton energyMonthRb;
    @BindView(R.id.energy_title_right)
    TextView energyTitleRight;
    @BindView(R.id.energy_kwh)
    TextView energyKwh;
    @BindView(R.id.energy_year_rb)
    RadioButton energyYearRb;
    @BindView(R.id.energy_chart_view)
    EnergyBarChartView chartView;
    @BindView(R.id.energy_chart_view_sv)
    CustomScrollView scrollView;
    @BindView(R.id.energy_now)
    Button energyNow;
    /**
     * Selected series. 0 draws the summed totals, and n draws port n-1. It matches the row
     * position in the port popup, whose row 0 is the device name.
     */
    private int flag = 0;
    /**
     * Layout params of the chart, fetched in initChart. The *Back methods change their width, so
     * initChart must have run first, which init ensures.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Totals per slot for the loaded periods of each range, rebuilt by calValue on every response.
     * Before the first response they hold only zero placeholders.
     */
    private List<Float> dayHour = new ArrayList<>();
    private List<Float> monthDay = new ArrayList<>();
    private List<Float> yearMonth = new ArrayList<>();
    /**
     * Per-series lists filled by JSONParseUtils.parseHistoryEnergy. Their element-wise sum gives
     * yearMonth, monthDay and dayHour.
     */
    public List<List<Float>> yearWattList = new ArrayList<>();
    public List<List<Float>> monthWattList = new ArrayList<>();
    public List<List<Float>> dayWattList = new ArrayList<>();
    /**
     * days:表时间X轴year:月，month:天，day:时
     */
    private int days, months, years;
    private DeviceInfo mInfo;
    /**
     * 防止左滑POST请求多次
     */
    private boolean isLeftScroll;
    /**
     * True while a day request has been sent and its response has not arrived yet.
     */
    private boolean isDayLoading;

    /**
     * Time at which the view was set up, formatted as year/month/day/hour/minute/second. It is the
     * reference for the first request of each range.
     */
    private String mCurrentTime;
    /**
     * Width of the title text, measured after the first layout and reused as the popup width.
     */
    private int mPowerStripWidth;
    private PickerViewPrice pricePv;
    /**
     * Integer and fraction digits of the price. They are kept separately because the price picker
     * takes them as two numbers.
     */
    private int data1;
    private int data2;
    /**
     * Chart width added for each loaded period of a range. The chart width is always the count of
     * loaded periods times the matching constant.
     */
    private final int MONTH_DAY_WIDTH = 4500;
    private final int DAY_HOUR_WIDTH = 3600;
    private final int YEAR_MONTH_WIDTH = 1800;
    private Unbinder mUnbinder;

    /**
     * Range keys passed to chartView.setDate.
     */
    private final String DAY = "day";
    private final String MONTH = "month";
    private final String YEAR = "year";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and binds the annotated views. The Unbinder is kept so onDestroyView
        // can release the bindings.
        View view = inflater.inflate(R.layout.fragment_energy, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ILogger.d("onViewCreate.......");
        init();
        initEvent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets the title, currency symbol and price, then draws an empty day chart and sends the first
     * day request.
     */
    private void init() {
        mCurrentTime = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault()).format(new Date());
        energyPowerStrip.setText(mInfo.getName());
        // Device type 1 loses its drop-down icon and its click, so the port popup cannot open for
        // it.
        if (mInfo.getDeviceType() == 1) {
            energyPowerStrip.setCompoundDrawables(null, null, null, null);
            energyPowerStrip.setEnabled(false);
        }
        pricePv = new PickerViewPrice(getActivity());
        int languages = (int) Preferences.getParam(getActivity(), "languages", 2);
        String symbol = LanguageUtil.getSymbol(languages);
        energyTitleRight.setText(symbol);
        //格式：x.y
        String price = RevogiData.getInstance().getPrice(getActivity());
        // The stored price must have the form "x.y", with a dot and digits on both sides.
        // Otherwise parseInt or the index 1 access throws. For "0.15", data1 is 0 and data2 is 15.
        data1 = Integer.parseInt(price.split("\\.")[0]);
        data2 = Integer.parseInt(price.split("\\.")[1]);
        // The day range is the default. It starts with 24 zero bars and one request for the
        // current day.
        initChart(0, DAY, dayHour);
        setPrice();
        if (getView() != null) {
            // The root view must be focusable and focused to receive key events, so that onKey can
            // close the price picker on back.
            getView().setFocusableInTouchMode(true);
        }
        getView().requestFocus();
        getView().setOnKeyListener(this);
        // Width is only known after layout, so it is read in a one-shot global layout listener
        // that removes itself on its first call.
        ViewTreeObserver vto = energyPowerStrip.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                energyPowerStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = energyPowerStrip.getHeight();
                mPowerStripWidth = energyPowerStrip.getWidth();
                ILogger.e("获取TextView宽高宽度:" + mPowerStripWidth + ",高度:" + height);
            }
        });
    }

    private void initEvent() {
        // On finger release, passes the period width and the loaded period count of the checked
        // range to the scroll view. The touch is not consumed, so normal scrolling still happens.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (energyDayRb.isChecked()) {
                        scrollView.startScrollerTask(DAY_HOUR_WIDTH, days);
                    } else if (energyMonthRb.isChecked()) {
                        scrollView.startScrollerTask(MONTH_DAY_WIDTH, months);
                    } else {
                        scrollView.startScrollerTask(YEAR_MONTH_WIDTH, years);
                    }
                }
                return false;
            }
        });
        scrollView.setOnScrollStopListener(new CustomScrollView.OnScrollStopListener() {
            @Override
            public void onScrollToLeftEdge() {
                // isLeftScroll lets only one older-period request go out per edge hit. The *Back
                // methods clear it after a successful response, and a failed response clears it
                // too.
                if (!isLeftScroll) {
                    isLeftScroll = true;
                    int sign = 0;
                    if (energyDayRb.isChecked()) {
                        sign = 0;
                    } else if (energyMonthRb.isChecked()) {
                        sign = 1;
                    } else {
                        sign = 2;
                    }
                    Calendar calendar = Calendar.getInstance();
                    // Goes back one step per loaded period. With days = 2 the request time moves 2
                    // days back. With months = 1 it moves 30 days back. With years = 1 it moves 12
                    // months back.
                    int count = -(sign == 0 ? days : sign == 1 ? months * 30 : years * 12);
                    if (sign == 0 || sign == 1) {
                        calendar.add(Calendar.DATE, count);
                    } else {
                        calendar.add(Calendar.MONTH, count);
                    }
                    Date time = calendar.getTime();
                    String dates = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault()).format(time);
                    QueryHistoryEnergyData(getActivity(), mInfo.getSn(), sign, dates);
                }

            }

            @Override
            public void onScrollToRightEdge() {
                // The jump-to-now button is hidden at the newest end of the chart and shown
                // anywhere else.
                energyNow.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollToRandom() {
                energyNow.setVisibility(View.VISIBLE);
            }
        });
        pricePv.setOnTimeSelectListener(new PickerViewPrice.OnPriceSelectListener() {
            @Override
            public void onPriceSelect(String price) {
                String disc = ".";
                // Pattern.quote makes the dot a literal separator rather than a regex wildcard.
                String o = Pattern.quote(disc);
                String[] split1 = price.split(o);
                data1 = Integer.parseInt(split1[0]);
                data2 = Integer.parseInt(split1[1]);
                // The new price is kept in memory and in preferences. The chart is then redrawn in
                // the current mode, so cost bars use it at once.
                RevogiData.getInstance().setPrice(price);
                Preferences.setParam(getActivity(), "price", price);
                eventCost(!energyEnergyRb.isChecked());
            }
        });
        pricePv.setOnCancelListener(new PickerViewPrice.OnCancelListener() {
            @Override
            public void onCancelSelect(boolean isCancel) {
                // Cancelling resets the picker to the last confirmed digits.
                setPrice();
            }
        });
    }

    private void setPrice() {
        pricePv.setPrice(data1, data2);
    }

    /**
     * 初始化图表
     */
    private void initChart(int sign, String x, List<Float> currentDatas) {
        // Clears the range label and unit, sizes the chart to one period and scrolls to its newest
        // end. It then draws zero bars (24, 30 or 12) until the response arrives. The zeros are
        // appended without clearing, but the response replaces the list.
        energyDate.setText("");
        energyKwh.setText("");
        layoutParams = chartView.getLayoutParams();
        StaticUtils.scrollToRight(scrollView, chartView, 0);
        layoutParams.width = sign == 0 ? DAY_HOUR_WIDTH : sign == 1 ? MONTH_DAY_WIDTH : YEAR_MONTH_WIDTH;
        chartView.requestLayout();
        chartView.setDate(x, 1);
        int hDay = sign == 0 ? 24 : sign == 1 ? 30 : 12;
        for (int i = 0; i < hDay; i++) {
            currentDatas.add(0f);
        }
        chartView.setCount(currentDatas, !energyEnergyRb.isChecked(),
                Float.valueOf(RevogiData.getInstance().getPrice(getActivity())) / 1000);
        QueryHistoryEnergyData(getActivity(), mInfo.getSn(), sign, mCurrentTime);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again with no day data and no day request pending, asks again for the current
        // day. isDayLoading stops this from duplicating the request sent by init.
        if (!hidden && days == 0 && !isDayLoading) {
            QueryHistoryEnergyData(getActivity(), mInfo.getSn(), 0, mCurrentTime);
        }
    }

    /**
     * 历史电能数据查询
     *
     * @param time    Y/M/D 24小时/30天/12月
     */
    public void QueryHistoryEnergyData(final Activity context, String sn, final int type, String time) {
        // Marks a day request as pending. onFinish clears the mark using the requested type, not
        // the type in the response.
        if (type == 0) {
            isDayLoading = true;
        }
        // The time is reduced by StaticUtils.timeToZero for the range, converted by
        // StaticUtils.timesTamp, and sent as an int.
        RequestClient.QueryHistoryEnergyData(context, sn, type, Integer.parseInt(StaticUtils.timesTamp(StaticUtils.timeToZero(type, time))), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (JSONParseUtils.isSuccessRequest(context, false, jsonObject)) {
                    try {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        // The branch follows the type given in the response data. This local
                        // shadows the type parameter, which onFinish still uses.
                        int type = data.getInt("type");
                        if (type == 0) {//天数据
                            dayHour.clear();
                            // Each successful response adds one loaded period. The totals are
                            // recomputed from every series, and the chart is widened and
                            // relabelled. It is moved with scrollToLeft by one period width, then
                            // redrawn for the selected series.
                            days++;
                            JSONParseUtils.parseHistoryEnergy(data, dayWattList);
                            dayHour = calValue(dayWattList);
                            dayBack();
                            StaticUtils.scrollToLeft(scrollView, chartView, DAY_HOUR_WIDTH);
                            setCount(dayHour, dayWattList, !energyEnergyRb.isChecked() ? true : false);
                        } else if (type == 1) {
                            months++;
                            monthDay.clear();
                            JSONParseUtils.parseHistoryEnergy(data, monthWattList);
                            monthDay = calValue(monthWattList);
                            monthBack();
                            StaticUtils.scrollToLeft(scrollView, chartView, MONTH_DAY_WIDTH);
                            setCount(monthDay, monthWattList, !energyEnergyRb.isChecked() ? true : false);
                        } else if (type == 2) {
                            years++;
                            yearMonth.clear();
                            JSONParseUtils.parseHistoryEnergy(data, yearWattList);
                            yearMonth = calValue(yearWattList);
                            yearBack();
                            StaticUtils.scrollToLeft(scrollView, chartView, YEAR_MONTH_WIDTH);
                            setCount(yearMonth, yearWattList, !energyEnergyRb.isChecked() ? true : false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    isLeftScroll = false;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (type == 0) {
                    isDayLoading = false;
                }
            }
        });
    }

    @OnClick({R.id.energy_title_left, R.id.energy_cost_rb, R.id.energy_day_rb, R.id.energy_energy_rb,
            R.id.energy_month_rb, R.id.energy_title_right, R.id.energy_now, R.id.energy_year_rb, R.id.energy_power_strip})
    public void onClick(View view) {
        // Range buttons reuse loaded data when their counter is above zero. Otherwise they start
        // that range with initChart. Cost and energy buttons redraw the current range and toggle
        // the unit label, which only the energy mode shows.
        switch (view.getId()) {
            case R.id.energy_title_left:
                getActivity().finish();
                StaticUtils.exitAnimation(getActivity());
                break;
            case R.id.energy_cost_rb://money
                eventCost(true);
                energyKwh.setVisibility(View.GONE);
                break;
            case R.id.energy_energy_rb://power
                eventCost(false);
                energyKwh.setVisibility(View.VISIBLE);
                break;
            case R.id.energy_day_rb:
                if (days > 0) {
                    dayBack();
                    setCount(dayHour, dayWattList, !energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView, chartView, 0);
                } else {
                    initChart(0, "day", dayHour);
                }
                break;
            case R.id.energy_month_rb:
                if (months > 0) {
                    monthBack();
                    setCount(monthDay, monthWattList, !energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView, chartView, 0);
                } else {
                    initChart(1, "month", monthDay);
                }
                break;
            case R.id.energy_year_rb:
                if (years > 0) {
                    yearBack();
                    setCount(yearMonth, yearWattList, !energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView, chartView, 0);
                } else {
                    initChart(2, "year", yearMonth);
                }
                break;
            case R.id.energy_title_right:
                pricePv.show();
                break;
            case R.id.energy_now:
                energyNow.setVisibility(View.INVISIBLE);
                StaticUtils.scrollToRight(scrollView, chartView, 0);
                break;
            case R.id.energy_power_strip:
                showPopupWindow(energyPowerStrip);
                break;
        }
    }

    /**
     * isMoney is true in cost mode and is passed straight to setCount. A range with nothing loaded
     * yet is started instead of redrawn.
     */
    private void eventCost(boolean isMoney) {
        if (energyDayRb.isChecked()) {
            if (days > 0) {
                dayBack();
                setCount(dayHour, dayWattList, isMoney);
            } else {
                initChart(0, "day", dayHour);
            }
        } else if (energyMonthRb.isChecked()) {
            if (months > 0) {
                monthBack();
                setCount(monthDay, monthWattList, isMoney);
            } else {
                initChart(1, "month", monthDay);
            }
        } else if (energyYearRb.isChecked()) {
            if (years > 0) {
                yearBack();
                setCount(yearMonth, yearWattList, isMoney);
            } else {
                initChart(2, "year", yearMonth);
            }
        }
    }

    /**
     * The boolean is forwarded unchanged to the chart. Every caller passes true when the energy
     * button is not checked. With flag = 2, the second port's list, powerList.get(1), is drawn and
     * sets the unit.
     */
    public void setCount(List<Float> current, List<List<Float>> powerList, boolean isKwh) {
        if (flag == 0) {
            chartView.setCount(current, isKwh,
                    Float.valueOf(RevogiData.getInstance().getPrice(getActivity())) / 1000);
            setKwh(current);
        } else {
            chartView.setCount(powerList.get(flag - 1), isKwh,
                    Float.valueOf(RevogiData.getInstance().getPrice(getActivity())) / 1000);
            setKwh(powerList.get(flag - 1));
        }
    }


    private void setKwh(List<Float> current) {
        // The unit label is "kWh" or "Wh", as decided by StaticUtils.isKwhScale over the drawn
        // values.
        energyKwh.setText(StaticUtils.isKwhScale(current) ? "kWh" : "Wh");
    }

    private void dayBack() {
        isLeftScroll = false;
        // The label runs from the start of the oldest loaded hour to the current hour. With days =
        // 1 and the time 14:xx, the start is 23 hours back, giving 15:00 the previous day to 14:00
        // today.
        layoutParams.width = days * DAY_HOUR_WIDTH;
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -(days * 24) + 1);
        String to = getString(R.string.to);
        energyDate.setText(String.format("%02d-%02d %02d:00  " + to + "  %02d-%02d %02d:00",
                start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DATE),
                start.get(Calendar.HOUR_OF_DAY),
                end.get(Calendar.MONTH) + 1,
                end.get(Calendar.DATE),
                end.get(Calendar.HOUR_OF_DAY)));
        chartView.requestLayout();
        chartView.setDate("day", days);
    }

    private void monthBack() {
        isLeftScroll = false;
        // With months = 1, the label runs from 30 days ago to yesterday, shown as month-day pairs.
        layoutParams.width = months * MONTH_DAY_WIDTH;
        Calendar m1 = Calendar.getInstance();
        Calendar m2 = Calendar.getInstance();
        m1.add(Calendar.DATE, -(months * 30));
        m2.add(Calendar.DATE, -1);
        String to = getString(R.string.to);
        energyDate.setText(String.format("%02d-%02d" + "  " + to + "  %02d-%02d",
                m1.get(Calendar.MONTH) + 1,
                m1.get(Calendar.DATE),
                m2.get(Calendar.MONTH) + 1,
                m2.get(Calendar.DATE)));
        chartView.requestLayout();
        chartView.setDate("month", months);
    }

    private void yearBack() {
        isLeftScroll = false;
        // With years = 1, the label runs from 12 months ago to last month. Each end shows the full
        // year followed by a two-digit month.
        layoutParams.width = years * YEAR_MONTH_WIDTH;
        Calendar y1 = Calendar.getInstance();
        Calendar y2 = Calendar.getInstance();
        y1.add(Calendar.MONTH, -(years * 12));
        y2.add(Calendar.MONTH, -1);
        String to = getString(R.string.to);
        energyDate.setText(String.format("%02d-%02d" + "  " + to + "  %02d-%02d",
                y1.get(Calendar.YEAR),
                y1.get(Calendar.MONTH) + 1,
                y2.get(Calendar.YEAR),
                y2.get(Calendar.MONTH) + 1));
        chartView.requestLayout();
        chartView.setDate("year", years);
    }

    /**
     * Sums the values at each position across all lists.
     */
    private List<Float> calValue(List<List<Float>> wattList) {
        // The result takes its length from the first list, so wattList must be non-empty. Every
        // other list must be at least that long. For [[1,2],[3,4]] the result is [4,6].
        List<Float> datas = new ArrayList<>();
        for (int i = 0; i < wattList.get(0).size(); i++) {
            float total = 0;
            for (int j = 0; j < wattList.size(); j++) {
                total += wattList.get(j).get(i);
            }
            datas.add(total);
        }
        return datas;
    }


    @Override
    public void updateFragmentData(DeviceInfo mInfo) {
        this.mInfo = mInfo;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mInfo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        mUnbinder.unbind();
    }

    private void showPopupWindow(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popup_window_energy, new LinearLayout(getActivity()), false);
        // Row 0 is the device name and is followed by the port names, so a row's position equals
        // the flag value it selects.
        List<String> lists = new ArrayList<>();
        lists.addAll(mInfo.getPname());
        lists.add(0, mInfo.getName());
        final PopupWindow mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(mPowerStripWidth);
        mPopupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable and focusable lets taps outside or the back
        // key dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.showAsDropDown(view, 0, 0);
        ListView listView = (ListView) contentView.findViewById(R.id.energy_listView);
        final CommonAdapter<String> adapter = new CommonAdapter<String>(getActivity(), lists, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.energy_pupup_window_port, s);
                // The tick marks the row whose position equals the current flag.
                holder.setVisible(R.id.energy_pupup_window_tick, flag == holder.getPosition());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                // Selecting a row switches the series and title, then redraws the current range
                // and mode.
                flag = position;
                energyPowerStrip.setText(adapter.getItem(position));
                eventCost(!energyEnergyRb.isChecked());
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back closes an open price picker and consumes the key. Any other case returns false so
        // normal back handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (pricePv != null && pricePv.isShowing()) {
                pricePv.dismiss();
                return true;
            }
        }
        return false;
    }
}
