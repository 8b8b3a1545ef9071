/*
 * An activity that only supplies the loading layout through getLayout; setTitleBar is empty and
 * onCreate adds nothing to the base class.
 */
package com.galvinix.home.activity;

import android.os.Bundle;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;

public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_loading);
    }

}
