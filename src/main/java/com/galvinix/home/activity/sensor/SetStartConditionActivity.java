/*
 * Shows a manual-trigger entry plus online wireless sensors so the user can pick the start
 * condition of a scene rule. On create, the rule is read from the launching intent and the adapter
 * is attached. The device list is then fetched asynchronously, and a manual entry is put first.
 * Tapping row 0 stamps the rule with a fixed sn and returns it at once. Any other row opens the
 * detail screen with the rule and that sensor's sn. When the detail screen answers with result
 * code 1, its intent is passed back to this screen's caller as RESULT_OK.
 */
package com.galvinix.home.activity.sensor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.sensor.SetStartConditionListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetStartConditionActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.set_start_condition_title)
    MyTitleBar titleBar;
    /**
     * Replaced by the parsed list on a successful query. Once any response arrives, row 0 is the
     * manual-trigger item in both branches, so adapter positions index straight into this list.
     */
    private List<DeviceInfo> mDataList = new ArrayList<>();
    private SetStartConditionListAdapter mAdapter;
    /**
     * The rule received under "RULE_BEAN". It is changed in place and then handed back to the
     * caller or forward to the detail screen.
     */
    private SensorSceneBean.RuleBean mRuleBean;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_set_start_condition);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.set_start_condition));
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

        inits();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the detail screen started from the click listener, which sets result
        // code 1 from its OK button. Any other result leaves this screen open so another sensor
        // can be chosen.
        if (requestCode == 1 && resultCode == 1) {
            setResult(RESULT_OK, data);
            defaultFinish();
        }
    }

    private void inits() {
        mRuleBean = getIntent().getParcelableExtra("RULE_BEAN");

        mAdapter = new SetStartConditionListAdapter(mContext, mRuleBean);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The query is asynchronous, so the list starts empty and the click listener below is
        // registered before any data arrives.
        querySensorList(mContext, "sr"); //查询无线传感器设备列表

        mAdapter.setCallBackListener(new SetStartConditionListAdapter.CallBack() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    mRuleBean.setSn("TUCH000000000000"); //只有手动触发时的特殊sn
                    setResult(Activity.RESULT_OK, intent());
                    defaultFinish();
                } else {
                    // Reuses this screen's own launching intent, so its other extras travel on to
                    // the detail screen along with the rule and the tapped sensor's sn.
                    Intent it = getIntent();
                    Bundle bundle = it.getExtras();

                    bundle.putParcelable("RULE_BEAN", mRuleBean);
                    bundle.putString("DEVICE_SN", mDataList.get(position).getSn()); //置对应的传感器sn
                    it.putExtras(bundle);

                    it.setClass(SetStartConditionActivity.this, SetStartConditionDetailActivity.class);
                    startActivityForResult(it, 1);
                    StaticUtils.enterAnimation(SetStartConditionActivity.this);
                }
            }
        });
    }

    private void querySensorList(final Activity context, String deviceType) {
        RequestClient.queryDeviceList(context, deviceType, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                if (JSONParseUtils.isSuccessRequest(context, true, result)) {
                    mDataList = JSONParseUtils.parseDeviceLists(result);
                    DeviceInfo deviceInfo = new DeviceInfo(); //增加第一项包括 手动触发
                    deviceInfo.setName(getString(R.string.onclick_start));
                    mDataList.add(0, deviceInfo);
                    // Starts at 1 to keep the manual entry. After a removal, i-- re-checks the
                    // element that shifted into slot i. For example, with [manual, A offline, B
                    // offline], A is removed at 1, B moves to 1, and B is checked and removed
                    // next.
                    for (int i = 1; i < mDataList.size(); i++) {
                        if (mDataList.get(i).getLine() == 0) { //去掉离线的传感器
                            mDataList.remove(i);
                            i--;
                        }
                    }

                    mAdapter.setDataList(mDataList);
                } else { //只有手动触发
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setName(getString(R.string.onclick_start));
                    mDataList.add(0, deviceInfo);
                    mAdapter.setDataList(mDataList);
                }
            }
        });
    }

    /**
     * Writes the current rule into the extras of the launching intent. The bundle from getExtras
     * is merged back with putExtras so the change lands on the intent that is returned.
     */
    private Intent intent() {
        Intent it = getIntent();
        Bundle bundle = it.getExtras();

        bundle.putParcelable("RULE_BEAN", mRuleBean);
        it.putExtras(bundle);

        return it;
    }
}
