/*
 * Lets the user pick an icon for a power plug, or for one of its ports, and returns the choice to
 * the calling screen. onCreate reads the device and port from the intent extras and takes the
 * current icon name from the device. It then builds two grid pages of icon names in a ViewPager,
 * flagging the current name, and a row of page dots. Taps arrive through onItemChoose, which
 * records the name and clears the other page. Leaving by the back key or the title bar button
 * writes the name into the device and Preferences, then returns the device.
 */
package com.galvinix.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.ChooseIconViewPagerAdapter;
import com.galvinix.home.bean.ChooseIconImageInfo;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.fragment.ChooseIconGridViewFragment;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseIconActivity extends BaseActivity implements ChooseIconGridViewFragment.OnClickItemChoose, ViewPager.OnPageChangeListener {

    @BindView(R.id.choose_icon_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.choose_icon_dot_ly)
    LinearLayout chooseIconDotLy;

    /**
     * Holds the two grid pages; a page's index here is also its ViewPager position and its index
     * in dotIv.
     */
    private List<Fragment> fragments;

    /**
     * One dot per page; an enabled dot marks the page on screen and a disabled one is grey.
     */
    private ImageView[] dotIv;

    /**
     * Page whose dot is currently enabled, so onPageSelected knows which dot to switch off.
     */
    private int currentIndex;

    /**
     * Icon resource name treated as chosen: read from the device in onCreate, replaced by each
     * grid tap, and written back on exit.
     */
    private String currentResName = "";

    DeviceInfo mInfo;
    /**
     * Zero means the plug as a whole; a value n from one upward selects entry n-1 of the per-port
     * icon name list.
     */
    int mPort = 0;


    /**
     * Result code sent back with the updated device, so the caller can recognise this screen's
     * reply.
     */
    public static final int CHOOSE_ICON_RESULT = 0x68;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);
        // The extras must carry the device under "esi_Device_Info"; a missing "port" extra falls
        // back to zero, the whole-plug case.
        Bundle bundle = getIntent().getExtras();
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        mPort = bundle.getInt("port", 0);
        if(mPort == 0) { // 插座无分伦
            currentResName = mInfo.getPowerPlugInfo().getIconName();
        }else {
            // Ports count from one but the list from zero, so port 3 reads index 2.
            currentResName = mInfo.getPowerPlugInfo().getpIconNameList().get(mPort-1);
        }
        mViewPager.addOnPageChangeListener(this);
        // The list must exist before initFragment fills it, and initDots runs afterwards because
        // it sizes the dot array from the list.
        fragments = new ArrayList<Fragment>();
        initFragment();
        initDots();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivityAndSaveData();
            // Returning true consumes the key so the default back handling does not run as well;
            // backActivityAndSaveData already calls onBackPressed itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stores the chosen name in the same slot it was read from, plus a Preferences key per device
     * serial, then closes with the device as the result.
     */
    public void backActivityAndSaveData(){

        if(mPort == 0) { // 插座无分伦
            mInfo.getPowerPlugInfo().setIconName(currentResName);
            Preferences.setParam(this, mInfo.getSn() + "name", currentResName);
        }else {
            mInfo.getPowerPlugInfo().getpIconNameList().set(mPort-1, currentResName);
            // The key adds the zero-based port index, so port 2 of serial S is saved under
            // "S1name".
            Preferences.setParam(this, mInfo.getSn() + (mPort - 1) + "name", currentResName);
        }
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        i.putExtras(bundle);
        // The result is set before onBackPressed so it is already in place when the activity
        // closes.
        setResult(CHOOSE_ICON_RESULT, i);
        onBackPressed();
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = ((MyTitleBar) findViewById(R.id.choose_icon_titleBar));
        myTitleBar.initViewsVisible(true, true, false, false, false, false);
        myTitleBar.setAppTitle(getString(R.string.choose_icon));
        myTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        // The title bar's left button takes the same save-and-return path as the back key.
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                backActivityAndSaveData();
            }
        });
    }


    /**
     * 初始化 fragmet
     */
    private void initFragment() {
        // First page: twelve names. An entry whose name equals currentResName gets chooseFlag 1;
        // if no name matches, nothing is flagged on either page.
        String[] names = {"ic_appliance0", "ic_appliance1", "ic_appliance2", "ic_appliance3", "ic_appliance4"
                , "ic_appliance5", "ic_appliance6", "ic_appliance7", "ic_appliance8", "ic_appliance9", "ic_appliance10", "ic_appliance11"};

        ArrayList<ChooseIconImageInfo> items = new ArrayList<>();
        for (String name : names) {
            ChooseIconImageInfo info = new ChooseIconImageInfo();
            info.resName = name;
            if (currentResName.equals(info.resName)) {
                info.chooseFlag = 1;
            }
            items.add(info);
        }
        ChooseIconGridViewFragment firstFragment = ChooseIconGridViewFragment.newInstance(items);
        firstFragment.setOnClickItemChoose(this);
        fragments.add(firstFragment);

        // Second page: ten names, flagged against currentResName in the same way.
        String[] names2 = {"ic_appliance12", "ic_appliance13", "ic_appliance14", "ic_appliance15", "ic_appliance16"
                , "ic_appliance17", "ic_appliance18", "ic_appliance19", "ic_appliance20", "ic_appliance21"};
        ArrayList<ChooseIconImageInfo> items2 = new ArrayList<>();
        for (String name : names2) {
            ChooseIconImageInfo info = new ChooseIconImageInfo();
            info.resName = name;
            if (currentResName.equals(info.resName)) {
                info.chooseFlag = 1;
            }
            items2.add(info);
        }
        ChooseIconGridViewFragment secondFragmnet = ChooseIconGridViewFragment.newInstance(items2);
        secondFragmnet.setOnClickItemChoose(this);
        fragments.add(secondFragmnet);


        ChooseIconViewPagerAdapter pagerAdapter = new ChooseIconViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);

    }


    private void initDots() {

        // The dot layout must already hold at least one child per page, because its children are
        // reused as the dots rather than created here.
        dotIv = new ImageView[fragments.size()];
        for (int i = 0; i < fragments.size(); i++) {
            dotIv[i] = (ImageView) chooseIconDotLy.getChildAt(i);
            dotIv[i].setEnabled(false);//都设为灰色
        }

        currentIndex = 0;
        dotIv[currentIndex].setEnabled(true);//设置为白色，即选中状态
    }


    /**
     * Keeps the tapped name and clears the selection on every page except the one that reported
     * it; a null fragment clears all pages, so each selection shows on only one page.
     */
    @Override
    public void onItemChoose(Fragment fragment, String resName) {
        currentResName = resName;
        for (int i = 0; i < fragments.size(); i++) {
            ChooseIconGridViewFragment fm = (ChooseIconGridViewFragment) fragments.get(i);
            if (fragment == null || !(fragment.equals(fragments.get(i)))) {
                fm.clearState();
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Switches the dots for a page change: moving from page 0 to page 1 enables dot 1, disables
     * dot 0 and sets currentIndex to 1.
     */
    @Override
    public void onPageSelected(int position) {
        dotIv[position].setEnabled(true);
        dotIv[currentIndex].setEnabled(false);
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
