/*
 * Feedback form with a title and a body, sent from the title bar's right button. Both fields must
 * be non-empty before anything is sent. The request also carries the device model, the OS release,
 * the app name and version, and a language-country tag. On a successful reply the screen shows a
 * toast and closes; otherwise it shows a dialog and stays open with the text intact.
 */
package com.galvinix.home.activity.user;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.view.MyTitleBar;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpAndFeedBackActivity extends BaseActivity {

    @BindView(R.id.help_title)
    EditText helpTitle;
    @BindView(R.id.help_content)
    EditText helpContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(this, R.color.line);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_help_and_feed_back);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.help_titleBar);
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setAppTitle(getString(R.string.help_and_feedback));
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);
        titleBar.setRightTitle(getString(R.string.submit));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // TextUtils.isEmpty rejects only empty text, so a title of spaces passes. The
                // title is checked first, so when both fields are empty only help_hint2 appears.
                if(TextUtils.isEmpty(helpTitle.getText().toString())){
                    StaticUtils.showCustomDialog(HelpAndFeedBackActivity.this, R.string.help_hint2);
                }else if(TextUtils.isEmpty(helpContent.getText().toString())){
                    StaticUtils.showCustomDialog(HelpAndFeedBackActivity.this, R.string.help_hint3);
                }else {
                    // The language tag joins the default locale's parts with a dash: en_US gives
                    // "en-US", and a locale with no country gives "en-".
                    sendFeedBackInfo(HelpAndFeedBackActivity.this, helpTitle.getText().toString(), helpContent.getText().toString()
                            , Build.MODEL, Build.VERSION.RELEASE, StaticUtils.getAppNameAndVersion(HelpAndFeedBackActivity.this)
                            , Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
                }
            }
        });
    }

    // 提交帮助反馈
    protected void sendFeedBackInfo(final Activity context, String title, String content, String phoneModel, String SDKVersion, String appNameAndVersion, String language) {
        // Every argument is passed to the request in the order received. The context parameter is
        // used for the success check, while the toast and dialog use mContext.
        RequestClient.sendHelpBackInfoServer(context, title, content, phoneModel, SDKVersion, appNameAndVersion, language, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    Tip.showToast(mContext,R.string.help_hint4);
                    // Closes only on success, so after a failure the typed title and content
                    // remain for another attempt.
                    finish();
                } else {
                    StaticUtils.showCustomDialog(mContext, R.string.help_hint5);
                }
            }
        });

    }
}
