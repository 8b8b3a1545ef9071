package com.galvinix.home.activity.melody_light;

import com.galvinix.home.activity.base.BaseActivity;

/**
 * Base of the melody-light screens: everything they use comes from BaseActivity.
 */
public abstract class MelodyLightBaseActivity extends BaseActivity {
}
