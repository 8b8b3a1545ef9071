/*
 * Lets the user pick the app language from a list and applies it on confirm. onCreate maps the
 * stored "languages" value to a list row and ticks that row, and tapping a row moves the tick,
 * which is held in position. The title bar's right button saves the Config.LANGUAGE_ARRAY entry at
 * position, broadcasts "saveLanguage", reopens MainActivity with the saved avatar and finishes.
 * The left button just goes back.
 */
package com.galvinix.home.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.view.MyTitleBar;

import java.util.Arrays;
import java.util.List;

/**
 * 语言设置页面
 *
 */
public class LanguageActivity extends BaseActivity {

    @BindView(R.id.language_lv)
    ListView mLanguageLv;
    /**
     * Index of the ticked row, shared by the adapter, the click listener and the confirm button.
     * It indexes both the displayed string array and Config.LANGUAGE_ARRAY, so the two must line
     * up by index.
     */
    int position = 0;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_language);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(this, R.color.line);
        // The stored value defaults to 2 when unset. The loop finds its index in LANGUAGE_ARRAY,
        // and if no entry matches, position stays 0 and the first row is ticked. Example: a stored
        // value equal to LANGUAGE_ARRAY[3] gives position 3.
        int languageParams = (int)Preferences.getParam(mContext, "languages", 2);
        for (int i = 0; i < Config.LANGUAGE_ARRAY.length; i++) {
            if (Config.LANGUAGE_ARRAY[i] == languageParams) {
                position = i;
                break;
            }
        }
        final List<String> languageList = Arrays.asList(getResources().getStringArray(R.array.languageArray));
        final CommonAdapter adapter = new CommonAdapter<String>(mContext, languageList, R.layout.item_language) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.item_language_name_tv, item);
                // The tick is recomputed on every bind, so calling notifyDataSetChanged after a
                // click is enough to move it.
                holder.setVisible(R.id.item_language_tick_iv, position == holder.getPosition());
            }
        };
        mLanguageLv.setAdapter(adapter);
        mLanguageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
                // Only changes the selection; nothing is saved until the right title button is
                // pressed.
                position = _position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.language_titleBar);
        myTitleBar.initViewsVisible(true, true, true, false, true, false);
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setAppTitle(getString(R.string.language));
        myTitleBar.setRightTitle(getString(R.string.ok));
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        myTitleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                // The preference is written before the broadcast is sent, so anything reading it
                // once the broadcast arrives sees the new value.
                Preferences.setParam(mContext, "languages", Config.LANGUAGE_ARRAY[position]);
                Intent mIntent = new Intent("saveLanguage");
                //发送广播
                sendBroadcast(mIntent);
                Bundle bundle = new Bundle();
                // The avatar comes from the user_avatar preference, or is empty when unset, which
                // is the same key LoginActivity writes after a login.
                bundle.putString("avatar", (String) Preferences.getParam(mContext, "user_avatar", ""));
                startActivity(MainActivity.class, bundle);
                defaultFinish();
            }
        });
    }
}
