/*
 * Shows the actions of a sensor rule in a list and lets the user pick one to add. inits takes the
 * rule from the launching intent's RULE_BEAN extra, adjusts the head of its action list and hands
 * the rule to AddActionsListAdapter. A click on the message-push row returns the rule at once,
 * while a click on a device row opens a detail screen with request code 2. When that screen
 * answers with result code 1, its data is passed on to this screen's caller with RESULT_OK.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.sensor.AddActionsListAdapter;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

public class AddActionsActivity extends BaseActivity {

    @BindView(R.id.add_actions_title)
    MyTitleBar titleBar;
    @BindView(R.id.add_actions_lv)
    RecyclerView mRecyclerView;

    private SensorSceneBean.RuleBean mRuleBean;

    /**
     * Extra key for the clicked row's index into getDoX(), which the detail screens read.
     */
    public static final String SELECT_ACTIONS_POSITION = "SELECT_ACTIONS_POSITION";

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_actions);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.add_actions));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                defaultFinish();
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
        // The detail screens are opened with request code 2; the melody-light screen's save
        // replies with result code 1 and a RULE_BEAN extra, which is forwarded unchanged.
        if (requestCode == 2 && resultCode == 1){
            setResult(RESULT_OK, data);
            defaultFinish();
        }
    }

    private void inits(){
        // The RULE_BEAN extra is required, since getSn() is called on it directly.
        mRuleBean = getIntent().getParcelableExtra("RULE_BEAN");
        // For the fixed serial value, a leading entry with an empty tagsn is removed. For any
        // other serial, a message-push entry is inserted at index 0 unless the first entry already
        // has an empty tagsn. Example: actions [A], where A's tagsn is non-empty, become [push,
        // A], so row 1 opens A's detail.
        if (mRuleBean.getSn().equals("TUCH000000000000")) {
            if (mRuleBean.getDoX().size() != 0 && mRuleBean.getDoX().get(0).getTagsn().equals("")) {
                mRuleBean.getDoX().remove(0);
            }
        }else {
            if ((mRuleBean.getDoX().size() != 0 && !mRuleBean.getDoX().get(0).getTagsn().equals(""))
                    || mRuleBean.getDoX().size() == 0){
                SensorSceneBean.DoBean temBean = new SensorSceneBean.DoBean();
                temBean.setName(getString(R.string.message_push));
                mRuleBean.getDoX().add(0, temBean);
            }
        }
        AddActionsListAdapter adapter = new AddActionsListAdapter(mContext, mRuleBean);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setCallBackListener(new AddActionsListAdapter.CallBack() {
            @Override
            public void onItemClick(int position) {
                // Row positions match getDoX() indices because the adapter is built from the same
                // adjusted list.
                SensorSceneBean.DoBean temBean = mRuleBean.getDoX().get(position);
                // For rules other than the fixed serial, row 0 is the message-push entry; it is
                // flagged as added and as a message and returned immediately.
                if ((position == 0) & (!mRuleBean.getSn().equals("TUCH000000000000"))) {
                    temBean.setAdd(true);
                    temBean.setMsg(true);
                    setResult(RESULT_OK, intent());
                    defaultFinish();
                    StaticUtils.enterAnimation(AddActionsActivity.this);
                }else {
                    int currentDeviceType = temBean.getDeviceType();
                    // Device types 1 and 6 share the power detail screen and type 3 uses the
                    // melody-light screen; a row of any other type does nothing on click.
                    if (currentDeviceType == 1 || currentDeviceType == 6) {
                        startDetailActivity(position, AddActionsPowerDetailActivity.class);
                    }else if (currentDeviceType == 3) {
                        startDetailActivity(position, AddActionsMelodyLightDetailActivity.class);
                    }
                }
            }
        });
    }

    private void startDetailActivity(int position, Class<?> activityClass){
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        Bundle mBundle = new Bundle();
        mBundle.putInt(SELECT_ACTIONS_POSITION, position);
        mBundle.putParcelable("RULE_BEAN", mRuleBean);
        intent.putExtras(mBundle);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 2);
        StaticUtils.enterAnimation(AddActionsActivity.this);
    }

    /**
     * Returns the launching intent itself with RULE_BEAN replaced, so any other extras the caller
     * sent come back with the result.
     */
    private Intent intent(){
        Intent intent = getIntent();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("RULE_BEAN", mRuleBean);
        intent.putExtras(mBundle);
        return intent;
    }

}
