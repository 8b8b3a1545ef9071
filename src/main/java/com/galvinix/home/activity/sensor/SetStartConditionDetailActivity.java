/*
 * Lets the user pick one condition of a single sensor and writes it into the scene rule's if-part.
 * inits reads the rule and the sensor sn from the intent and requests the sensor's details. The
 * response builds the expandable list and restores the earlier selection from the rule. A child
 * click records the group and row, and for temperature, humidity and noise it opens a number
 * picker whose listeners turn the picker index into a real value. All of this is kept in shared
 * fields that the OK button reads to set seid, data and cond before returning the rule with result
 * code 1.
 */
package com.galvinix.home.activity.sensor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.sensor.SetStartConditionDetailExpandableListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewNum;
import com.common.volley.VolleyError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetStartConditionDetailActivity extends BaseActivity {
    @BindView(R.id.condition_detail_title)
    MyTitleBar titleBar;
    @BindView(R.id.set_start_condition_detail_lv)
    ExpandableListView mListView;

    private SensorSceneBean.RuleBean mRuleBean;
    private List<SensorDetailsInfo> mSensorDetailsInfos;
    private SetStartConditionDetailExpandableListAdapter mAdapter;
    /**
     * One picker instance serves all three numeric sensor kinds. Its listeners read whatSensor to
     * know which range and which remembered value apply.
     */
    private PickerViewNum numPv;
    private int selectGroupPosition; //当前产生事件的组
    private int selectChildPosition; //当前产生事件的子
    private String sn; //传感器sn
    private int whatSensor; //传感器类型
    /**
     * The picker works in zero-based item indexes, so a value maps to index value minus the range
     * minimum. For example, temperature 20 is index 30 and humidity 60 is index 55.
     */
    private final int[] temperatureRange = {-10, 60}; //温度范围
    private final int[] humidityRange = {5, 95}; //湿度范围
    private final int[] noiseRange = {30, 130}; //噪声范围
    private final int temperatureDefault = 20; //默认温度基准值(显示用)
    private final int humidityDefault = 60; //默认湿度基准值(显示用)
    private final int noiseDefault = 50; //默认噪音基准值(显示用)
    private boolean isFirstClick1 = true, isFirstClick2 = true, isFirstClick4 = true;//是否第一次点击温湿度噪音
    private int selectValue; //所选择的值（最终显示用）
    private int selectValue1, selectValue2, selectValue4; //若温湿度噪音为第一次时 则分别用默认值记录

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_set_start_condition_detail);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.set_start_condition));
        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                defaultFinish();
            }
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                // OK does nothing until the details have loaded, because the seid comes from the
                // selected group's id.
                if (mSensorDetailsInfos == null) return;
                mRuleBean.setSn(sn);
                SensorSceneBean.IfBean ifBean = mRuleBean.getIfX();
                ifBean.setSeid(mSensorDetailsInfos.get(selectGroupPosition).getId());

                int cond = selectChildPosition;
                // Parses the first two characters of the seid as hexadecimal. For example, a seid
                // beginning "14" gives 20 and one beginning "03" gives 3.
                int perfix = Integer.parseInt(ifBean.getSeid().substring(0, 2), 16);
                // Prefixes 20, 23 and 25 store a fixed data of 1. Prefix 3 stores 10 for row 0 and
                // 20 for any other row. Every other prefix stores selectValue, which is the picked
                // value for temperature, humidity or noise and the clicked row index otherwise.
                if (perfix == 20 || perfix == 23 || perfix == 25) {
                    ifBean.setData(1);
                } else if (perfix == 3) { //无人有人
                    ifBean.setData(cond == 0 ? 10 : 20);
                } else {
                    ifBean.setData(selectValue);
                }
                // Prefix 21 also gets cond 2 but keeps data as selectValue. querySensorInfo reads
                // that data back to restore the chosen row.
                if (perfix == 20 || perfix == 21 || perfix == 23 || perfix == 25) //这些类型的条件固定发送2
                    cond = 2;
                ifBean.setCond(cond);

                Intent it = getIntent();
                // A fresh bundle is merged into the launching intent. Result code 1 is the code
                // the list screen checks before forwarding the rule.
                Bundle bundle = new Bundle();

                bundle.putParcelable("RULE_BEAN", mRuleBean);
                it.putExtras(bundle);
                setResult(1, it);
                defaultFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inits();
    }

    private void inits() {
        numPv = new PickerViewNum(this);
        mRuleBean = getIntent().getParcelableExtra("RULE_BEAN");
        sn = getIntent().getStringExtra("DEVICE_SN");

        querySensorInfo(mContext, sn); //查询传感器信息

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Kept in a field because the picker callbacks fire later and must know which
                // range to convert with.
                whatSensor = mSensorDetailsInfos.get(groupPosition)
                        .getSensorType(); //得到该sn的传感器类型
                switch (whatSensor) {
                    case 1: //温度
                        if (isFirstClick1) {
                            // On first use the picker opens on the default, for example 20 - (-10)
                            // = item 30. The default is also stored in selectValue1, so OK works
                            // without touching the picker.
                            selectValue = temperatureDefault - temperatureRange[0];
                            selectValue1 = temperatureDefault;
                        } else {
                            selectValue = selectValue1 - temperatureRange[0];
                        }
                        setNum(selectValue, temperatureRange[0], temperatureRange[1], "℃");
                        // After the picker is shown, selectValue switches from the item index back
                        // to the real value, so the adapter below receives 20, not 30. A later
                        // pick replaces it through onNumSelect.
                        selectValue = selectValue1; //该值为结果值
                        break;
                    case 2: //湿度
                        if (isFirstClick2) {
                            selectValue = humidityDefault - humidityRange[0];
                            selectValue2 = humidityDefault;
                        } else {
                            selectValue = selectValue2 - humidityRange[0];
                        }
                        setNum(selectValue, humidityRange[0], humidityRange[1], "");
                        selectValue = selectValue2;
                        break;
                    case 4: //噪音
                        if (isFirstClick4) {
                            selectValue = noiseDefault - noiseRange[0];
                            selectValue4 = noiseDefault;
                        } else {
                            selectValue = selectValue4 - noiseRange[0];
                        }
                        setNum(selectValue, noiseRange[0], noiseRange[1], "db");
                        selectValue = selectValue4;
                        break;
                    default: //其他不用弹出
                        // Sensors without a picker use the clicked row index itself as the value.
                        selectValue = childPosition;
                        break;
                }
                selectGroupPosition = groupPosition;
                selectChildPosition = childPosition;

                mAdapter.setPosition(selectGroupPosition, selectChildPosition, selectValue);
                return true;
            }

            private void setNum(int optionsCurrentItem, int defaultValue, int max, String label) {
                numPv.setNum(optionsCurrentItem, defaultValue, max);
                numPv.setLabel(label);
                numPv.show();
            }
        });
        //选择数字后记录结果值
        numPv.setOnNumSelectListener(new PickerViewNum.OnNumSelectListener() {
            @Override
            public void onNumSelect(int number) {
                switch (whatSensor) {
                    case 1:
                        // Adds the range minimum to turn the picker index into the value; for
                        // example, index 0 gives -10. Clearing the first-use flag makes the next
                        // opening start at this value.
                        selectValue1 = number + temperatureRange[0];
                        selectValue = selectValue1;
                        isFirstClick1 = false;
                        break;
                    case 2:
                        selectValue2 = number + humidityRange[0];
                        selectValue = selectValue2;
                        isFirstClick2 = false;
                        break;
                    case 4:
                        selectValue4 = number + noiseRange[0];
                        selectValue = selectValue4;
                        isFirstClick4 = false;
                        break;
                }
                mAdapter.setPosition(selectGroupPosition, selectChildPosition, selectValue);
            }
        });
        numPv.setOnCancelListener(new PickerViewNum.OnCancelListener() {
            @Override
            public void onCancelSelect(boolean ok) {
                // On cancel, the picker is repositioned to the kept or default value and
                // selectValue is reset to that real value. This matters because the click handler
                // may have left it pointing at a new row.
                int currentItem;
                switch (whatSensor) {
                    case 1:
                        if (isFirstClick1) {
                            currentItem = temperatureDefault - temperatureRange[0];
                            selectValue1 = temperatureDefault;
                        } else {
                            currentItem = selectValue1 - temperatureRange[0];
                        }
                        numPv.setNum(currentItem, temperatureRange[0], temperatureRange[1]);
                        selectValue = selectValue1;
                        break;
                    case 2:
                        if (isFirstClick2) {
                            currentItem = humidityDefault - humidityRange[0];
                            selectValue2 = humidityDefault;
                        } else {
                            currentItem = selectValue2 - humidityRange[0];
                        }
                        numPv.setNum(currentItem, humidityRange[0], humidityRange[1]);
                        selectValue = selectValue2;
                        break;
                    case 4:
                        if (isFirstClick4) {
                            currentItem = noiseDefault - noiseRange[0];
                            selectValue4 = noiseDefault;
                        } else {
                            currentItem = selectValue4 - noiseRange[0];
                        }
                        numPv.setNum(currentItem, noiseRange[0], noiseRange[1]);
                        selectValue = selectValue4;
                        break;
                }
            }
        });
    }

    public void querySensorInfo(final Activity context, final String sn) {
        RequestClient.querySensorInfo(context, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) throws JSONException {
                // The adapter is built only on a successful request with a non-null parse.
                // Otherwise the list stays empty and the OK button returns early.
                if (JSONParseUtils.isSuccessRequest(context, result)) {
                    mSensorDetailsInfos = JSONParseUtils.parseSensorDetailsData(result, sn);
                    if (mSensorDetailsInfos != null) {
                        mAdapter = new SetStartConditionDetailExpandableListAdapter(mContext, mSensorDetailsInfos); //适配器
                        mListView.setAdapter(mAdapter);

                        SensorSceneBean.IfBean ifBean = mRuleBean.getIfX();
                        // Shown when the saved seid matches no group.
                        selectValue = 20; //默认显示数字
                        // Scans every group for the saved seid; if several match, the last one
                        // wins. For a matched temperature, humidity or noise group, the saved show
                        // value seeds the picker and clears that first-use flag.
                        for (int i = 0; i < mSensorDetailsInfos.size(); i++) { //上次选择的在第几组
                            if (mSensorDetailsInfos.get(i).getId().equals(ifBean.getSeid())) {
                                selectGroupPosition = i;
                                switch (mSensorDetailsInfos.get(i).getSensorType()) {
                                    case 1: //温度
                                        isFirstClick1 = false;
                                        selectValue1 = ifBean.getShowData();
                                        selectValue = selectValue1;
                                        break;
                                    case 2:
                                        isFirstClick2 = false;
                                        selectValue2 = ifBean.getShowData();
                                        selectValue = selectValue2;
                                        break;
                                    case 4:
                                        isFirstClick4 = false;
                                        selectValue4 = ifBean.getShowData();
                                        selectValue = selectValue4;
                                        break;
                                    case 21: // type 21 saved its row in data, as cond was set to 2
                                        selectValue = ifBean.getData();
                                        break;
                                    default: //其他类型用所选条目
                                        // For other sensor types, the saved cond is the row that
                                        // was chosen.
                                        selectValue = ifBean.getCond();
                                        break;
                                }
                            }
                        }
                        selectChildPosition = ifBean.getCond();
                        //类型21保存时cond被改为2 这里用data恢复所选条目
                        if (!ifBean.getSeid().equals(""))
                            if (Integer.parseInt(ifBean.getSeid().substring(0, 2), 16) == 21) {
                                selectChildPosition = ifBean.getData();
                            }

                        // If no group matched, selectGroupPosition keeps its earlier value
                        // (initially 0), so that group is expanded with the default selectValue of
                        // 20.
                        mListView.expandGroup(selectGroupPosition); //将这一组展开一下
                        mAdapter.setPosition(selectGroupPosition, selectChildPosition, selectValue);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                // The screen closes on a network error, since no condition can be chosen without
                // the sensor details.
                defaultFinish();
            }
        });
    }
}
