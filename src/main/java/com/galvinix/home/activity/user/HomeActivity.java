/*
 * Entry screen that offers login and sign-up and shows the app version. It closes itself when an
 * "exit_account_action" broadcast arrives. Sign-up is started for a result; when it returns result
 * code 100, the login screen opens with isFromRegister set to true.
 */
package com.galvinix.home.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.tool.StaticUtils;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.ver)
    TextView ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(this, R.color.line);
        // The same receiver is registered both locally and system-wide, so the action closes this
        // screen through either channel; onDestroy has to undo both registrations.
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit_account_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
        registerReceiver(broadcastReceiver, filter);
        String versionString = "Ver:" + StaticUtils.getVersion(this);
        ver.setText(versionString);
    }

    /**
     * As a field initializer this runs before onCreate, so the receiver already exists when it is
     * registered there.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            defaultFinish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this call must stay paired with the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_home);
    }

    @OnClick({R.id.revogihome_login_rl, R.id.revogihome_signup_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.revogihome_login_rl:
                start2LoginActivity(false);
                break;
            case R.id.revogihome_signup_rl:
                start2Activity(RegisterActivity.class);
                break;
        }
    }

    private void start2Activity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // Request code 100 is what onActivityResult matches; the login screen is started without a
        // result.
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100. For example, backing out of registration normally returns
        // RESULT_CANCELED (0), so no login screen opens.
        if (100 == requestCode && 100 == resultCode) {
            start2LoginActivity(true);
        }
    }

    private void start2LoginActivity(boolean fromRegister) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRegister", fromRegister);
        startActivity(LoginActivity.class, bundle);
        StaticUtils.enterAnimation(mContext);
    }
}
