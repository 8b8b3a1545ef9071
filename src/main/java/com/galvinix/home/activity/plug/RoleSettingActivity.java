/*
 * Lets the user give each port of a plug device a role and choose a limit level, then sends both
 * to the server. onCreate reads the DeviceInfo extra and builds one EditRuleInfo per port name
 * from the master list, and the adapter's callback writes role changes back into that same list
 * inside mPowerMasterInfo. The limit row opens LimitActivity with request code 101 and reads the
 * chosen "tick" back in onActivityResult. Save allows at most one port with role 1 before calling
 * setMasterSlave, which on success returns the updated DeviceInfo to the caller with result code
 * 101.
 */
package com.galvinix.home.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.EditPowerRoleAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.EditRuleInfo;
import com.galvinix.home.bean.PowerMasterInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoleSettingActivity extends BaseActivity implements EditPowerRoleAdapter.EditPowerRoleCallBack {
    @BindView(R.id.role_setting_limit)
    TextView roleSettingLimitTv;
    @BindView(R.id.role_setting_RecyclerView)
    RecyclerView mRecyclerView;
    DeviceInfo mInfo;
    PowerMasterInfo mPowerMasterInfo;
    /**
     * There is one entry per port, in port order, so row index i matches index i of the master
     * list.
     */
    List<EditRuleInfo> mInfoList = new ArrayList<>();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mPowerMasterInfo = mInfo.getPowerPlugInfo().getPowerMasterInfo();
        // A device without master info gets a new PowerMasterInfo, so the code below still has an
        // object to read and fill.
        if (mPowerMasterInfo == null) {
            mPowerMasterInfo = new PowerMasterInfo();
        }
        setLimitVisibility(roleSettingLimitTv, mPowerMasterInfo);

        // An empty master list means no roles were stored yet, and every port then defaults to
        // role 2.
        boolean isMaster = mPowerMasterInfo.getMaster().size() > 0;

        for (int i = 0; i < mInfo.getPname().size(); i++) {
            EditRuleInfo info = new EditRuleInfo();
            info.setName(mInfo.getPname().get(i));
            if (isMaster) {
                info.setPort(mPowerMasterInfo.getMaster().get(i));
            } else {
                // The list starts empty in this branch and grows by one per port, so add(i, 2)
                // appends and keeps master index i aligned with port i.
                mPowerMasterInfo.getMaster().add(i, 2);
                info.setPort(2);
            }
            mInfoList.add(i, info);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        EditPowerRoleAdapter editPowerRoleAdapter = new EditPowerRoleAdapter(this, mInfoList);
        mRecyclerView.setAdapter(editPowerRoleAdapter);
        editPowerRoleAdapter.setCallBackListener(this);

    }

    @Override
    protected void onResume () {
        super.onResume();
    }

    @Override
    public void onClickEditPort (int position, int model) {
        // The adapter position equals the port index, so this overwrites that port's role. The
        // limit row is refreshed because its visibility depends on whether any role is 1.
        mPowerMasterInfo.getMaster().set(position, model);
        setLimitVisibility(roleSettingLimitTv, mPowerMasterInfo);
        System.out.println(mPowerMasterInfo.toString());
    }

    @Override
    protected void getLayout () {
        setContentView(R.layout.activity_role_setting);
    }

    @Override
    protected void setTitleBar () {
        MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.role_setting_titleBar);
        myTitleBar.initViewsVisible(true, true, false, false, false, false);
        myTitleBar.setAppTitle(getString(R.string.role_setting));
        myTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        myTitleBar.setRightTitle(getString(R.string.save));
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick (View view) {
                onBackPressed();
            }
        });
    }

    public void setLimitVisibility (TextView textView, PowerMasterInfo info) {
        // The limit row shows only while some port has role 1. INVISIBLE keeps its layout space,
        // unlike GONE.
        textView.setVisibility(info.getMaster().contains(1) ? View.VISIBLE : View.INVISIBLE);
        int limit = info.getLimit();
        String[] mRoleLevel = getResources().getStringArray(R.array.role_level);
        // The limit is used as an index into the role_level string array; for example, limit 2
        // shows the array's third entry.
        textView.setText(mRoleLevel[limit]);
    }

    @OnClick({R.id.role_setting_limit, R.id.role_setting_save})
    public void onClick (View view) {
        int count;
        switch (view.getId()) {
            case R.id.role_setting_limit:
                Intent intent = new Intent();
                // The current limit goes out as "tick" so LimitActivity can start from it. Request
                // code 101 is the value onActivityResult checks.
                intent.putExtra("tick", mPowerMasterInfo.getLimit());
                intent.setClass(this, LimitActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.role_setting_save:
                count = 0;
                // This counts ports with role 1. For example, master [1, 2, 1] gives a count of 2,
                // which shows the dialog and sends nothing.
                for (int i = 0; i < mPowerMasterInfo.getMaster().size(); i++) {
                    if (mPowerMasterInfo.getMaster().get(i) == 1) {
                        count++;
                    }
                }

                if (count > 1) {
                    StaticUtils.showCustomDialog(mContext, R.string.only_one_master_port);
                } else {
                    setMasterSlave(this, mInfo.getSn(), mPowerMasterInfo.getMaster(), mPowerMasterInfo.getLimit());
                }
                break;
        }
    }

    public void setMasterSlave (final Activity context, String deviceID, List<Integer> power, int limit) {
        // The whole master list and the limit are sent in one request, and the callback acts only
        // when JSONParseUtils reports success.
        RequestClient.setMasterSlave(context, deviceID, power, limit, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse (JSONObject baseJson) {
                if (JSONParseUtils.isSuccessRequest(context, baseJson)) {
                    // The launching intent is reused, with the updated DeviceInfo stored under the
                    // same "esi_Device_Info" key it arrived with. The caller receives it with
                    // result code 101.
                    Intent intent = getIntent();
                    Bundle bd = new Bundle();
                    mInfo.getPowerPlugInfo().setPowerMasterInfo(mPowerMasterInfo);
                    bd.putSerializable("esi_Device_Info", mInfo);
                    intent.putExtras(bd);
                    setResult(101, intent);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both codes must be 101, and any other result leaves the limit unchanged. If "tick" is
        // missing, the limit becomes 0.
        if (requestCode == 101 && resultCode == 101) {
            mPowerMasterInfo.setLimit(intent.getIntExtra("tick", 0));
            setLimitVisibility(roleSettingLimitTv, mPowerMasterInfo);
        }
    }
}
