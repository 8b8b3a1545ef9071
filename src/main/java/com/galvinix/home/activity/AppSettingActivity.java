/*
 * Shows the app settings screen with the current language and unit price, plus rows that open
 * feedback mail, about, language and share screens. The price is read once in onCreate and split
 * into integer and fractional parts held in data1 and data2. Those parts feed a price picker. A
 * confirmed pick rewrites the label, both parts, RevogiData and the stored preference. A receiver
 * registered in onCreate and removed in onDestroy closes the screen when a saveLanguage broadcast
 * arrives.
 */
package com.galvinix.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.user.AppAboutActivity;
import com.galvinix.home.activity.user.LanguageActivity;
import com.galvinix.home.activity.user.ShowBuddyTheAppActivity;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.LanguageUtil;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewPrice;

import java.util.regex.Pattern;

/**
 * app的一些设置
 */

public class AppSettingActivity extends BaseActivity {

    @BindView(R.id.activity_settings_language)
    TextView activitySettingsLanguage;
    @BindView(R.id.settings_price)
    TextView settingsPrice;

    /**
     * Price picker shared by onCreate, onClick and onKeyDown; it is created before any listener is
     * attached to it.
     */
    private PickerViewPrice pricePv;
    /**
     * Integer and fractional parts of the last confirmed price; they change only on a confirmed
     * pick, and the cancel listener restores the picker to them.
     */
    int data1;
    int data2;

    /**
     * Finishes this screen when a saveLanguage broadcast arrives; the filter built in onCreate
     * admits only that action.
     */
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("saveLanguage")){
                defaultFinish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bound views are read right after this call, so they must already be bound by the
        // time it returns.
        super.onCreate(savedInstanceState);
        setTint(this,R.color.line);
        pricePv = new PickerViewPrice(this);
        pricePv.setCancelable(false);
        String price = RevogiData.getInstance().getPrice(this);//默认金额
        // Stored language code, defaulting to 2 when none has been saved; it selects both the
        // currency symbol and the language label.
        int languages = (int) Preferences.getParam(mContext, "languages", 2);
        String symbol = LanguageUtil.getSymbol(languages);
        settingsPrice.setText(symbol + price);
        // Expects a price with one dot and digits on both sides: "12.50" gives data1 12 and data2
        // 50, while a price without a dot makes the index throw.
        data1 = Integer.parseInt(price.split("\\.")[0]);
        data2 = Integer.parseInt(price.split("\\.")[1]);

        // 找不到时直接使用语言值作为下标
        int language = languages;
        // Turns the stored code into its position in LANGUAGE_ARRAY, which then indexes the
        // languageArray resource; the first match wins.
        for (int i = 0; i < Config.LANGUAGE_ARRAY.length; i++) {
            if (Config.LANGUAGE_ARRAY[i] == languages) {
                language = i;
                break;
            }
        }
        activitySettingsLanguage.setText(getResources().getStringArray(R.array.languageArray)[language]);
        // Loads the current parts into the picker before it is first shown.
        setPrice();
        pricePv.setOnTimeSelectListener(new PickerViewPrice.OnPriceSelectListener() {
            @Override
            public void onPriceSelect(String price) {
                // symbol is the value computed in onCreate, so a language change while this screen
                // stays open does not alter it.
                settingsPrice.setText(symbol + price);
                // Pattern.quote makes the dot literal, giving the same split as the "\\." regex
                // used in onCreate.
                String[] split = price.split(Pattern.quote("."));
                data1 = Integer.parseInt(split[0]);
                data2 = Integer.parseInt(split[1]);
                // Writes the new price both to the shared RevogiData instance and to the "price"
                // preference.
                RevogiData.getInstance().setPrice(price);

                Preferences.setParam(mContext, "price", price);
            }
        });
        pricePv.setOnCancelListener(new PickerViewPrice.OnCancelListener() {
            @Override
            public void onCancelSelect(boolean cancel) {
                // Resets the picker wheels to the last confirmed parts, discarding any scrolling
                // done before cancelling.
                setPrice();
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("saveLanguage");
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered after destruction
        // would leak this activity.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 设置价格
     */
    private void setPrice() {
        pricePv.setPrice(data1, data2);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.app_setting_titleBar);
        myTitleBar.initViewsVisible(true, true, false, false, false, false);
        myTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        myTitleBar.setAppTitle(getString(R.string.app_settings));
        // The left title button behaves like the system back key.
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View button) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_app_setting);
    }


    @OnClick({R.id.setting_help_rl, R.id.setting_about_rl, R.id.settings_language_rl, R.id.settings_show_rl,
            R.id.settings_price_rl})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.setting_help_rl:
                //反馈
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_support_msg)));
                // Checks for a mail app first, because starting an intent that nothing handles
                // throws ActivityNotFoundException; without one, a dialog is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    StaticUtils.enterAnimation(mContext);
                } else {
                    StaticUtils.showCustomDialog(this, R.string.no_email);
                }
                break;
            case R.id.setting_about_rl:
                //关于我们
                startActivity(AppAboutActivity.class);
                break;
            case R.id.settings_language_rl:
                //语言设置
                startActivity(LanguageActivity.class);
                break;
            case R.id.settings_show_rl:
                //告诉朋友们
                startActivity(ShowBuddyTheAppActivity.class);
                break;
            case R.id.settings_price_rl:
                //价格选择
                pricePv.show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the picker is open, the back key only closes it and the event is consumed;
        // otherwise normal back handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (null != pricePv && pricePv.isShowing()) {
                pricePv.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
