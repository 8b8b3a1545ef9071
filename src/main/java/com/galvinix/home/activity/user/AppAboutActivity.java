/*
 * About screen that shows the app version and three rows for reaching support by phone, email and
 * website. onCreate sets the tint and fills versionTv with "Ver: " followed by
 * StaticUtils.getVersion. All three rows share onClick: the call row first asks for the CALL_PHONE
 * permission through RxPermissions, while the email and website rows build an intent and start it
 * only if some installed activity can handle it, otherwise showing a dialog.
 */
package com.galvinix.home.activity.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.view.MyTitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * App关于界面
 */
public class AppAboutActivity extends BaseActivity {

    @BindView(R.id.about_version)
    TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);
        String appver = "Ver: " + StaticUtils.getVersion(mContext);
        versionTv.setText(appver);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_app_about);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.app_about_titleBar);
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);
        titleBar.setAppTitle(getString(R.string.setting_about));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * One handler for the three rows, chosen by view id.
     */
    @OnClick({R.id.about_website_rl, R.id.about_call_rl, R.id.about_email_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_call_rl:
                // The permission result arrives in the Consumer: true leads to eventCall, false
                // shows the permission_rationale toast and dials nothing.
                RxPermissions rxPermission = new RxPermissions(this);
                rxPermission.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            eventCall();
                        } else {
                            Tip.showToast(mContext, R.string.permission_rationale);
                        }
                    }
                });
                break;
            case R.id.about_email_rl:
                // A mailto: URI built from the email_support_msg string, sent with ACTION_SENDTO.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_support_msg)));
                //检查是否有可以接收邮件的应用
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    StaticUtils.showCustomDialog(this, R.string.no_email);
                }
                break;
            case R.id.about_website_rl:
                //Intent启动浏览器
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + getString(R.string.website_msg)));
                //检查是否有可以打开网页的应用
                if (intent1.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent1);
                } else {
                    StaticUtils.showCustomDialog(this, R.string.no_ie);
                }
                break;

        }
    }

    /**
     * Opens the dialer through the two-string startActivity overload with ACTION_DIAL and a tel:
     * URI of call_support_msg, but only when StaticUtils.isCall agrees; otherwise shows the
     * about_hint1 dialog.
     */
    private void eventCall() {
        if (StaticUtils.isCall(this)) {
            startActivity(Intent.ACTION_DIAL, "tel:" + getString(R.string.call_support_msg));
        } else {
            StaticUtils.showCustomDialog(this, R.string.about_hint1);
        }
    }


}
