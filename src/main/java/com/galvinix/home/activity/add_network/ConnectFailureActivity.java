/*
 * Shows the network-setup failure screen and offers two ways out. The right button retries: it
 * reads the "addNetType" preference saved when a model was chosen, and returns to
 * AddNetWorkActivity for value 2 or to ConnectWlanActivity for any other value, including the
 * default 0. The left button, the title-bar back icon and the hardware back key all go through
 * onBackPressed, which returns to MainActivity.
 */
package com.galvinix.home.activity.add_network;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.MyTitleBar;

/**
 * Function: 连接失败界面 <br/>
 */
public class ConnectFailureActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.background);
    }

    @Override
    protected void getLayout() {

        setContentView(R.layout.activity_connect_failure);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar mTitleBar = (MyTitleBar) findViewById(R.id.connect_failure_titleBar);
        // All six title-bar parts are passed false, but the left icon and its listener are still
        // set.
        mTitleBar.initViewsVisible(false, false, false, false, false, false);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.bt_pic_two_left, R.id.bt_pic_two_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_pic_two_right:
                Intent intent = new Intent();
                int addNetType = (Integer) Preferences.getParam(mContext, "addNetType", 0);
                ILogger.d("addNetType==" + addNetType);
                if (addNetType == 2) {
                    intent.setClass(mContext, AddNetWorkActivity.class);
                } else {
                    intent.setClass(mContext, ConnectWlanActivity.class);
                }
                // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the retry
                // screen forward and closes the screens above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                defaultFinish();
                break;
            case R.id.bt_pic_two_left:
                onBackPressed();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that it takes the same route to MainActivity as the
        // buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started; if it is already in the task,
        // CLEAR_TOP closes the setup screens above it.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        defaultFinish();
    }


}
