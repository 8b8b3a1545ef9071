/*
 * Runs the melody light device screen, in which four tabs (light color, music, timer, schedule)
 * share one content container. setChecked adds a tab's fragment on first use and afterwards only
 * hides or shows it, so each fragment keeps its state across tab switches. The DeviceInfo from the
 * intent is pushed into whichever fragment becomes visible, and before each click is handled it is
 * read back from the fragment that was showing, so edits carry from tab to tab. At start it checks
 * external storage read permission, and once that is granted it loads the local songs and starts
 * the playback service with them. A local broadcast receiver feeds playback state into a shared
 * popup window and shows a dialog when playback fails.
 */
package com.galvinix.home.activity.melody_light;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SongInfo;
import com.galvinix.home.dialog.CurrentPlayPopupWindow;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.fragment.melody_light.LightColorFragment;
import com.galvinix.home.fragment.melody_light.LightMusicFragment;
import com.galvinix.home.fragment.melody_light.LightScheduleFragment;
import com.galvinix.home.fragment.melody_light.LightTimerFragment;
import com.galvinix.home.service.MusicLoader;
import com.galvinix.home.service.MusicPlayService;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Lets the permissions library route the READ_EXTERNAL_STORAGE request through
 * MelodyLightMainActivityPermissionsDispatcher, which calls back into the four annotated methods
 * at the end of this class.
 */
@RuntimePermissions
public class MelodyLightMainActivity extends MelodyLightBaseActivity {
    private FragmentManager manager;

    @BindView(R.id.light_color_fragment_rb) RadioButton mColorFragmentRb;//灯效设置
    @BindView(R.id.light_music_fragment_rb) RadioButton mMusicFragmentRb;//本地音乐
    @BindView(R.id.light_timer_fragment_rb) RadioButton mTimerFragmentRb;//定时设置
    @BindView(R.id.light_schedule_fragment_rb) RadioButton mScheduleFragmentRb;//日程设置

    @BindView(R.id.light_title_name_tv) TextView lightTitleNameTv;//标题
    @BindView(R.id.light_playing_tv) TextView lightPlayingTv;//播放器标志
    @BindView(R.id.light_title_right_tv) TextView lightTitleRightTv;//设置

    /**
     * Defaults to true and is replaced in init by whether mInfo.getLine() equals 1. When it is
     * false, setChecked leaves the buttons for tabs 0, 2 and 3 unchecked but still shows their
     * fragments.
     */
    private boolean isLine = true;

    private LightColorFragment mColorFragment;// 灯的颜色模式
    private LightMusicFragment mMusicFragment;// 灯的音乐模式
    private LightTimerFragment mTimerFragment;// 灯的定时模式
    private LightScheduleFragment mScheduleFragment;// 灯的日程模式

    /**
     * Index of the visible tab: 0 color, 1 music, 2 timer, 3 schedule. It is saved under
     * "position" so a recreated activity reopens the same tab.
     */
    int mIndex = 0;
    /**
     * Device record shared by all tabs. It is read from the intent, then replaced with the visible
     * fragment's copy on each click and on back press.
     */
    DeviceInfo mInfo;
    private CustomDialog customDialog;

    //播放弹窗
    CurrentPlayPopupWindow mPlayPopupWindow;
    /**
     * Created on the first press of the music tab's refresh button and reused by later presses;
     * showExternal builds its own local loader instead.
     */
    MusicLoader musicLoader;
    /**
     * Starts empty and is replaced, not appended to, by each song query.
     */
    private List<SongInfo> mSongInfoList = new ArrayList<>();

    /**
     * Play action the receiver listens for; the other two actions it handles are written inline.
     */
    private final String MUSIC_NOTIFICATION_ACTION_PLAY = "musicNotification.To.PLAY";
    //状态栏的高度
    private int mStatusBarHeight = 0;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // The receiver registered here stays registered until onDestroy unregisters it through
        // this same manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        //音乐播放结果
        IntentFilter filter = new IntentFilter();
        filter.addAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        filter.addAction("musicNotification.To.Cur_PLAY");
        filter.addAction("music_play_fail");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 页面初始化相关
     *
     * @param savedInstanceState
     */
    private void init(Bundle savedInstanceState) {
        // Precondition: the launching intent must carry extras, because getExtras() is
        // dereferenced directly. The DeviceInfo itself may be absent, which leaves mInfo null.
        mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        // NOTE: delegate the permission handling to generated method
        MelodyLightMainActivityPermissionsDispatcher.showExternalWithCheck(this);
        // With no DeviceInfo, isLine keeps its default of true.
        if (mInfo != null) {
            isLine = mInfo.getLine() == 1 ? true : false;
        }
        manager = getSupportFragmentManager();
        // On recreation the saved tab index is restored; otherwise tab 0 opens.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("position", 0);
        }
        setChecked(mIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate and asks the playback popup to drop its queued
        // handler messages.
        localBroadcastManager.unregisterReceiver(receiver);
        if (mPlayPopupWindow != null) {
            mPlayPopupWindow.removeHandlerMessage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible tab index, which init reads back.
        outState.putInt("position", mIndex);
    }

    /**
     * Switches to tab index by unchecking all four buttons, checking the matching one, hiding
     * every fragment created so far, and then adding or showing the target fragment and pushing
     * mInfo into it. For example, going from 0 to 2 for the first time hides the color fragment
     * and adds a new timer fragment, and going back to 0 hides the timer fragment and shows the
     * existing color fragment without recreating it. Indexes outside 0 to 3 check no button and
     * show no fragment, but they still become mIndex.
     */
    public void setChecked(int index) {
        mColorFragmentRb.setChecked(false);
        mMusicFragmentRb.setChecked(false);
        mTimerFragmentRb.setChecked(false);
        mScheduleFragmentRb.setChecked(false);
        // isLine gates only which button is checked; the fragment switch below ignores it.
        if (index == 0 && isLine) {
            mColorFragmentRb.setChecked(true);
        } else if (index == 1) {
            mMusicFragmentRb.setChecked(true);
        } else if (index == 2 && isLine) {
            mTimerFragmentRb.setChecked(true);
        } else if (index == 3 && isLine) {
            mScheduleFragmentRb.setChecked(true);
        }
        //开启一个Fragment事务
        FragmentTransaction transaction = manager.beginTransaction();
        //先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (mColorFragment == null) {
                    mColorFragment = new LightColorFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mColorFragment);
                } else {
                    transaction.show(mColorFragment);
                }
                // The data is pushed before commit, so on first use the fragment receives mInfo
                // before the transaction has run.
                mColorFragment.updateFragmentData(mInfo);
                break;
            case 1:
                if (mMusicFragment == null) {
                    mMusicFragment = new LightMusicFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mMusicFragment);
                } else {
                    transaction.show(mMusicFragment);
                }
                // mSongInfoList is empty if the permission was never granted. This passes false,
                // while the refresh button passes true.
                mMusicFragment.updateSongListData(mSongInfoList, false);
                mMusicFragment.updateFragmentData(mInfo);
                break;
            case 2:
                if (mTimerFragment == null) {
                    mTimerFragment = new LightTimerFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mTimerFragment);
                } else {
                    transaction.show(mTimerFragment);
                }
                mTimerFragment.updateFragmentData(mInfo);
                break;
            case 3:
                if (mScheduleFragment == null) {
                    mScheduleFragment = new LightScheduleFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mScheduleFragment);
                } else {
                    transaction.show(mScheduleFragment);
                }
                mScheduleFragment.updateFragmentData(mInfo);
                break;
            default:
                break;
        }
        setVisibilityOrGone(index);
        // mIndex changes only after the fragments are arranged. onClick reads it to decide which
        // fragment to take mInfo from on the next click.
        mIndex = index;
        //这里一定记着要commit
        transaction.commit();
    }

    /**
     * 利用一个事务先隐藏掉所有的Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // A null fragment has never been added, so there is nothing to hide.
        if (mColorFragment != null) {
            transaction.hide(mColorFragment);
        }
        if (mMusicFragment != null) {
            transaction.hide(mMusicFragment);
        }
        if (mTimerFragment != null) {
            transaction.hide(mTimerFragment);
        }
        if (mScheduleFragment != null) {
            transaction.hide(mScheduleFragment);
        }

    }

    /**
     * Sets the title text and the two title bar buttons for a tab. The two checks at the top make
     * the buttons visible again, only tab 2 hides the right button, and tab 1 shows the playing
     * button inside its own case. For example, index 2 sets the timer title and hides
     * lightTitleRightTv, and a following index 3 makes it visible again with the add icon.
     */
    public void setVisibilityOrGone(int index) {
        if (index != 1) {
            lightPlayingTv.setVisibility(View.VISIBLE);
        }
        if (index != 2) {
            lightTitleRightTv.setVisibility(View.VISIBLE);
        }
        switch (index) {
            case 0:
                lightTitleNameTv.setText(R.string.light_color);
                lightTitleRightTv.setBackgroundResource(R.drawable.devices_setting_select);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
            case 1:
                lightTitleNameTv.setText(R.string.light_music);
                lightPlayingTv.setVisibility(View.VISIBLE);
                lightPlayingTv.setBackgroundResource(R.drawable.volume_selector);
                lightTitleRightTv.setBackgroundResource(R.drawable.light_refresh_selector);
                break;
            case 2:
                lightTitleNameTv.setText(R.string.light_timer);
                lightTitleRightTv.setVisibility(View.GONE);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
            case 3:
                lightTitleNameTv.setText(R.string.light_schedule);
                lightTitleRightTv.setBackgroundResource(R.drawable.add_selector);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
            default:
                break;
        }
    }

    /**
     * 处理底部标签和标题栏按钮的点击
     *
     * @param view
     */
    @OnClick({R.id.light_color_fragment_rb, R.id.light_music_fragment_rb, R.id.light_timer_fragment_rb,
            R.id.light_schedule_fragment_rb, R.id.light_playing_tv, R.id.light_title_right_tv, R.id.light_title_home_tv,})
    public void onClick(View view) {
        // Runs before the switch, while mIndex is still the old tab, so changes made in the
        // fragment being left carry into the next tab, popup or settings screen.
        mInfo = getDeviceInfo(mIndex);
        switch (view.getId()) {
            case R.id.light_color_fragment_rb:
                setChecked(0);
                break;
            case R.id.light_music_fragment_rb:
                setChecked(1);
                break;
            case R.id.light_timer_fragment_rb:
                setChecked(2);
                break;
            case R.id.light_schedule_fragment_rb:
                setChecked(3);
                break;
            case R.id.light_playing_tv://音乐播放
                // On the music tab the fragment shows its own popup anchored to the title bar; on
                // every other tab the shared playback popup is used.
                if (mIndex == 1) {
                    mMusicFragment.showPopupWindow(findViewById(R.id.melody_light_title_rl));
                } else {
                    // Usually created already by onWindowFocusChanged or by the receiver; this
                    // creates it if neither has run.
                    if (mPlayPopupWindow == null) {
                        ILogger.d("状态栏高度==" + mStatusBarHeight);
                        mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
                    }
                    // The popup is shown from the top while the rest of the window is dimmed to
                    // half alpha, and the dismiss listener restores full alpha.
                    mPlayPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
                    mPlayPopupWindow.setCurrentVolume();
                    mPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(1f);
                        }
                    });
                    backgroundAlpha(0.5f);
                }
                break;
            // What the right title button does depends on the tab. Tab 0 opens device settings
            // with the current mInfo, tab 1 rescans songs, and tab 3 calls the schedule fragment.
            // On tab 2 the button is hidden, so this branch does nothing there.
            case R.id.light_title_right_tv:
                if (mIndex == 0) {//灯效
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    startActivity(MelodyLightDeviceSettingActivity.class, bundle);
                } else if (mIndex == 1) {//音乐
                    if (musicLoader == null) {
                        musicLoader = new MusicLoader(mContext);
                    }
                    // Rescans on every press and replaces the stored list, so later visits to the
                    // music tab also receive the refreshed songs.
                    mSongInfoList = musicLoader.querySongList();
                    mMusicFragment.updateSongListData(mSongInfoList, true);
                } else if (mIndex == 3) {//日程
                    mScheduleFragment.startActivity(true);
                }
                break;
            case R.id.light_title_home_tv:
                defaultFinish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The status bar height is read once, after the window has focus, and a value of zero
        // counts as not yet read.
        if (mStatusBarHeight == 0) {
            mStatusBarHeight = StaticUtils.getStatusBarHeight(mContext);
        }
        // The "music_cur_play" broadcast is sent only when the popup is first created here; if
        // onClick or the receiver created the popup earlier, it is never sent.
        if (mPlayPopupWindow == null) {
            mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
            Intent intent = new Intent("music_cur_play");
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Keeps mInfo in step with the visible fragment on back press as well.
        mInfo = getDeviceInfo(mIndex);
    }


    /**
     * Returns the DeviceInfo held by the fragment for index, and falls back to mInfo for any index
     * outside 0 to 3. The fragment for index must already exist, which holds for mIndex because
     * setChecked creates that fragment before setting mIndex.
     */
    public DeviceInfo getDeviceInfo(int index) {
        if (index == 0) {
            return mColorFragment.getPowerPlugInfo();
        } else if (index == 1) {
            return mMusicFragment.getPowerPlugInfo();
        } else if (index == 2) {
            return mTimerFragment.getPowerPlugInfo();
        } else if (index == 3) {
            return mScheduleFragment.getPowerPlugInfo();
        }
        return mInfo;
    }

    /**
     * 音乐播放结果
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Creates the shared popup if needed, so it receives playback updates even before it is first
     * shown. Play broadcasts go to setType, current-play broadcasts go to setFirstDisplay, and
     * failures show a dialog.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (mPlayPopupWindow == null) {
                    mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
                }
                if (MUSIC_NOTIFICATION_ACTION_PLAY.equals(action)) {//音乐播放页面显示
                    mPlayPopupWindow.setType(intent);
                } else if ("musicNotification.To.Cur_PLAY".equals(action)) {
                    mPlayPopupWindow.setFirstDisplay(intent);
                } else if ("music_play_fail".equals(action)) {
                    // fail_type 0, which is also the value when the extra is missing, shows
                    // music_play_fail; 1 shows music_play_music_size_zero; 2 shows play_play_fail;
                    // any other value shows nothing.
                    int failType = intent.getIntExtra("fail_type", 0);
                    if (failType == 0) {
                        showDialog(getResources().getString(R.string.music_play_fail));
                    } else if (failType == 1) {
                        showDialog(getResources().getString(R.string.music_play_music_size_zero));
                    } else if (failType == 2) {
                        showDialog(getString(R.string.play_play_fail));
                    }
                }
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ILogger.d("MelodyLightMainActivity---->onActivityResult");
    }

    /**
     * Dismisses any dialog still showing before building a new one, so repeated failures leave a
     * single dialog on screen. The confirm button is given no listener.
     */
    public void showDialog(String pingResult) {
        if(customDialog!=null&&customDialog.isShowing()){
            customDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(pingResult);
        builder.setNegativeButton(getString(R.string.confirm), null);
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Runs only while READ_EXTERNAL_STORAGE is granted, either straight from init or after the
     * user grants it. It loads the local songs and starts MusicPlayService with the device serial,
     * the local IP and the song list. Precondition: mInfo must be non-null at this point.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showExternal() {
        MusicLoader musicLoader = new MusicLoader(mContext);
        mSongInfoList = musicLoader.querySongList();
        Intent intent = new Intent(mContext, MusicPlayService.class);
        intent.putExtra("sn", mInfo.getSn());
        intent.putExtra("localIp", mInfo.getLocalIp());
        intent.putParcelableArrayListExtra("songListInfo", (ArrayList<? extends Parcelable>) mSongInfoList);
        startService(intent);
    }

    /**
     * Shows the rationale toast and then asks again at once, without waiting for any user
     * response.
     */
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleForExternal(final PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        request.proceed();
    }

    /**
     * Reached when the permission was denied but a rationale can still be shown, meaning the app
     * may ask again later.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedForExternal() {
        // mSongInfoList stays empty, so the music tab gets no songs until a refresh.
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    /**
     * Reached when a denial comes with no rationale to show, which the dispatcher treats as never
     * ask again.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showNeverAskForExternal() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
    }

    /**
     * Forwards the result so the dispatcher can call showExternal or one of the two denial
     * handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        MelodyLightMainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }
}
