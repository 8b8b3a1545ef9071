/*
 * Shows a static screen from its layout and sets up a title bar with a back icon and title. The
 * back button calls onBackPressed, so it behaves the same as the system back key.
 */
package com.galvinix.home.activity.user;

import android.os.Bundle;
import android.view.View;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.view.MyTitleBar;

public class ShowBuddyTheAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_show_buddy_the_app);
    }

    @Override
    protected void setTitleBar() {
        // The base setup runs first and this screen's own title bar settings are applied after it.
        super.setTitleBar();
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.show_buddy_titleBar);
        titleBar.initViewsVisible(true,true,false,false,false,false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.show_buddy_the_app));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }
}
