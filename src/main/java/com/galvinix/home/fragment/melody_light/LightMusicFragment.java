/*
 * Shows a device's song list with play, next, play-mode, disco and edit controls, and keeps them
 * in step with the music service through local broadcasts. Commands go out as intents for play
 * status, play mode, song list and volume. State comes back through MusicBroadcast, which updates
 * the title, the circular progress button and the rotating status icon. In edit mode,
 * mChoosePositionList holds the selected positions and is shared by the select-all box, the
 * adapter callback and the delete button, while isSelectAll keeps the select-all listener from
 * reacting to programmatic changes. updateFragmentData must supply the device before the view is
 * created, because initData reads its light state.
 */
package com.galvinix.home.fragment.melody_light;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.adapter.SongListSlideAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.LightStateInfo;
import com.galvinix.home.bean.PlayStatus;
import com.galvinix.home.bean.SongInfo;
import com.galvinix.home.fragment.BasePowerFragment;
import com.galvinix.home.service.MusicPlayService;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.CircleProgressButton;
import com.galvinix.home.view.PlaySongProgressSeekBar;
import com.common.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LightMusicFragment extends BasePowerFragment {
    @BindView(R.id.music_status_iv)
    CircleProgressButton musicStatusIv;

    @BindView(R.id.music_next_iv)
    ImageView musicNextIv;

    @BindView(R.id.music_play_mode_iv)
    ImageView musicPlayModeIv;

    @BindView(R.id.music_disco_btn)
    CheckBox musicDiscoBtn;

    @BindView(R.id.song_title_tv)
    TextView songTitleTv;

    @BindView(R.id.song_singer_tv)
    TextView songSingerTv;

    @BindView(R.id.rcv_root)
    RecyclerView mRecyclerView;

    @BindView(R.id.music_tools)
    RelativeLayout musicTools;


    @BindView(R.id.music_play_status_iv)
    ImageView musicPlayStatusIv;

    @BindView(R.id.music_delete_btn)
    TextView musicDeleteBtn;

    @BindView(R.id.music_play_status_ll)
    LinearLayout musicPlayStatusLl;

    @BindView(R.id.music_cancel_edit_tv)
    TextView musicCancelEditTv;


    @BindView(R.id.music_tools_2_rl)
    RelativeLayout musicTools2Rl;

    @BindView(R.id.music_select_all_rb)
    CheckBox musicSelectAllCb;

    @BindView(R.id.music_edit_tv)
    TextView musicEditTv;

    @BindView(R.id.music_play_status_rl)
    RelativeLayout musicPlayStatusRl;


    @BindView(R.id.music_choose_number_tv)
    TextView musicChooseNumberTv;
    private Unbinder mUnbinder;

    private DeviceInfo mDeviceInfo;
    private List<SongInfo> songInfoList = new ArrayList<>();
    /**
     * Play-mode codes, sent as the "play_mode" extra and received back through
     * PlayStatus.getPlayMode(); the mode button cycles them 0, 1, 2, 0.
     */
    private final int ORDER_PLAY = 0;
    private final int LOOP_PLAY = 1;
    private final int RANDOM_PLAY = 2;
    private int playing_mode = ORDER_PLAY;
    private SongListSlideAdapter mSongListSlideAdapter;
    private LightStateInfo mLightStateInfo;
    /**
     * Guard flag, not a selection state: it is set true only around programmatic setChecked calls
     * on the select-all box so its listener skips updateControl.
     */
    private boolean isSelectAll = false;
    Animation mOperatingAnim;
    /**
     * Set from the service's current-status reply; while true, the next play command is sent as
     * type 0 instead of the requested type, and then cleared.
     */
    boolean isFirst = false;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * List positions ticked in edit mode, in tap order and possibly unsorted; the delete step
     * sorts it before removing songs.
     */
    private LinkedList<Integer> mChoosePositionList = new LinkedList<>();
    private MusicBroadcast mMusicBroadCast;
    /**
     * The only two actions MusicBroadcast listens for: play-state notifications and the reply to
     * the "music_cur_play" request.
     */
    private final String MUSIC_NOTIFICATION_ACTION_PLAY = "musicNotification.To.PLAY";
    private final String MUSIC_NOTIFICATION_CUR_ACTION_PLAY = "musicNotification.To.Cur_PLAY";

    /**
     * Records that songs were deleted during the current edit session, so leaving edit mode also
     * clears every item's checked flag.
     */
    boolean isDelete = false;
    private String mSelectText;

    public LightMusicFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_light_music, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // initData needs the bound views and mDeviceInfo, so it must run after ButterKnife.bind.
        initData();
        // Registering after initData ensures the adapter and views exist before any reply to the
        // status request can arrive.
        registerBoardCast();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        musicStatusIv.stopCartoon();
        // Unbinding after unregistering means no broadcast can reach the receiver once ButterKnife
        // has cleared the view fields.
        localBroadcastManager.unregisterReceiver(mMusicBroadCast);
        mUnbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mMusicBroadCast);
    }

    private void registerBoardCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mMusicBroadCast = new MusicBroadcast();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        mFilter.addAction(MUSIC_NOTIFICATION_CUR_ACTION_PLAY);
        localBroadcastManager.registerReceiver(mMusicBroadCast, mFilter);
        // Sent only after the receiver is registered, so the service's reply on
        // MUSIC_NOTIFICATION_CUR_ACTION_PLAY is received here and restores the current song on
        // screen.
        Intent intent = new Intent("music_cur_play");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * With isBroad true the caller has already updated playing_mode, so only a toast and the
     * "music_play_mode" broadcast go out; with isBroad false the mode comes from the service and
     * is just stored without being sent back.
     */
    public void setPlayMode(int playMode, boolean isBroad) {
        String text = "";
        if (ORDER_PLAY == playMode) {
            musicPlayModeIv.setImageResource(R.drawable.random_play_selector);
            text = getString(R.string.order_play);
        } else if (LOOP_PLAY == playMode) {
            musicPlayModeIv.setImageResource(R.drawable.music_loop_selector);
            text = getString(R.string.loop_play);
        } else if (RANDOM_PLAY == playMode) {
            musicPlayModeIv.setImageResource(R.drawable.music_order_play_selector);
            text = getString(R.string.random_play);
        }
        if (isBroad) {
            Tip.showToast(mContext, text);
            Intent intent = new Intent("music_play_mode");
            intent.putExtra("play_mode", playMode);
            localBroadcastManager.sendBroadcast(intent);
        } else {
            this.playing_mode = playMode;
        }
    }

    private void initBean() {
        mSelectText = getString(R.string.selected);
        // Programmatic changes are skipped by raising isSelectAll first; a user tap with the flag
        // false selects or clears every song through updateControl.
        musicSelectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!isSelectAll) {
                    updateControl(b);
                }
            }
        });
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.playing_rotate);
        // A linear interpolator keeps the rotation at constant speed instead of easing at the
        // start and end of each turn.
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        musicStatusIv.setOnCompletedListener(new CircleProgressButton.OnCompletedListener() {
            @Override
            public void OnCompleted(CircleProgressButton progress, boolean completed) {
                ILogger.d("加载完成。。。。。。。。");

            }
        });
    }

    /**
     * 全选 或者不全选
     *
     * @param isChecked 是否全选
     */
    public void updateControl(boolean isChecked) {
        // Rebuilds the selection from scratch: with three songs and isChecked true the list
        // becomes [0, 1, 2] and the counter shows 3; with false it ends empty and every item is
        // unchecked.
        mChoosePositionList.clear();
        for (int i = 0; i < songInfoList.size(); i++) {
            SongInfo info = songInfoList.get(i);
            info.setChecked(isChecked);
            if (isChecked) {
                mChoosePositionList.add(i);
            }
        }
        updateSelectedCount();
        mSongListSlideAdapter.setItemBeans(songInfoList);
    }

    public void updateSelectedCount() {
        // mSelectText is a format string that takes the count, so the text always matches the size
        // of mChoosePositionList.
        musicChooseNumberTv.setText(String.format(mSelectText, mChoosePositionList.size()));
    }

    private void initData() {
        initBean();
        // Throws if updateFragmentData has not been called yet, since mDeviceInfo would be null.
        mLightStateInfo = mDeviceInfo.getLightStateInfo();
        musicDiscoBtn.setChecked(mLightStateInfo.getDisco() == 1);
        mSongListSlideAdapter = new SongListSlideAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mSongListSlideAdapter);
        mSongListSlideAdapter.setItemBeans(songInfoList);
        mSongListSlideAdapter.setChooseSongListener(new SongListSlideAdapter.ChooseSongListener() {
            @Override
            public void chooseEditSong(int position) {

                // Toggles the tapped position: it is removed by index when already present,
                // otherwise appended; with [2, 5], tapping 2 gives [5].
                if (-1 != mChoosePositionList.indexOf(position)) {
                    mChoosePositionList.remove(mChoosePositionList.indexOf(position));
                } else {
                    mChoosePositionList.add(position);
                }
                // Any single tap breaks a full selection, so the select-all box is unchecked. The
                // guard flag is raised first so its listener does not clear the remaining picks,
                // then it is reset to false.
                if (musicSelectAllCb.isChecked()) {
                    isSelectAll = !isSelectAll;
                    musicSelectAllCb.setChecked(false);
                    isSelectAll = false;
                }
                updateSelectedCount();
            }

            @Override
            public void playSong(int position) {
                // Type 0 asks the service to play the song at the tapped position.
                changePlayStatusBroadcast(0, position);
            }
        });
    }

    private void setLightSystemInfo() {
        // Read after the click, so the checkbox already shows the requested new state; that state
        // is what gets sent.
        final int disco = musicDiscoBtn.isChecked() ? 1 : 0;
        RequestClient.setLightSystemInfo(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), disco, mLightStateInfo.getSave(), new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // Views are null after ButterKnife unbinds, so a late response must do nothing
                // once the view is gone.
                if (musicDiscoBtn == null) {
                    return;
                }

                // Any non-200 code reverts the checkbox to its previous state; only a 200 code
                // stores the new disco value in mLightStateInfo.
                if (response.getInt("code") != 200) {
                    musicDiscoBtn.setChecked(!musicDiscoBtn.isChecked());
                } else {
                    mLightStateInfo.setDisco(disco);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (musicDiscoBtn != null) {
                    musicDiscoBtn.setChecked(!musicDiscoBtn.isChecked());
                }
            }
        });
    }

    @OnClick({R.id.music_status_iv, R.id.music_next_iv, R.id.music_play_mode_iv, R.id.music_disco_btn, R.id.music_delete_btn, R.id.music_edit_tv, R.id.music_cancel_edit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_status_iv:
                // Type 1 resumes from pause and type 2 pauses a playing song; position 0 is
                // ignored unless isFirst turns the command into type 0.
                changePlayStatusBroadcast(musicStatusIv.isPause() ? 1 : 2, 0);
                break;
            case R.id.music_next_iv:
                // Type 3 asks for the next song.
                changePlayStatusBroadcast(3, 0);
                break;
            case R.id.music_play_mode_iv:
                if (ORDER_PLAY == playing_mode) {
                    playing_mode = LOOP_PLAY;
                } else if (LOOP_PLAY == playing_mode) {
                    playing_mode = RANDOM_PLAY;
                } else if (RANDOM_PLAY == playing_mode) {
                    playing_mode = ORDER_PLAY;
                }
                setPlayMode(playing_mode, true);
                break;
            case R.id.music_disco_btn:
                ILogger.d(musicDiscoBtn.isChecked());
                setLightSystemInfo();
                break;
            case R.id.music_delete_btn:
                isDelete = true;
                // Sorting ascending and then removing from the highest index down keeps lower
                // indices valid: with picks [3, 1], index 3 is removed first and index 1 still
                // names the same song.
                Collections.sort(mChoosePositionList);
                for (int i = mChoosePositionList.size() - 1; i >= 0; i--) {
                    int postion = mChoosePositionList.get(i);
                    // postion is an int, so this removes by index rather than by value.
                    songInfoList.remove(postion);
                }
                // Unchecks select-all without its listener running, then resets the flag to false
                // and uses it to clear every checked flag and empty the selection.
                isSelectAll = true;
                musicSelectAllCb.setChecked(false);
                isSelectAll = !isSelectAll;
                updateControl(isSelectAll);
                changeSongListBroadcast();
                break;
            case R.id.music_edit_tv:
                setControlVisibility(false);
                updateSelectedCount();
                break;
            case R.id.music_cancel_edit_tv:
                isDelete = false;
                setControlVisibility(true);
                break;

            default:

                break;
        }
    }

    /**
     * @param musicType   播放音乐的类型
     * @param curPosition 点击的位置
     */
    private void changePlayStatusBroadcast(int musicType, int curPosition) {
        Intent intent = new Intent("activity.to.MusicService");
        // Example: if the service reported isFirst true, a tap on play sends type 0 with position
        // 0 and starts the first song, and later taps send their own types.
        intent.putExtra("musicType", isFirst ? 0 : musicType);
        isFirst = false;
        intent.putExtra("currentPosition", curPosition);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void changeSongListBroadcast() {
        mSongListSlideAdapter.setItemBeans(songInfoList);
        Intent intent = new Intent(MusicPlayService.MUSIC_SONG_lIST_CHANGE_DATA_ACTION);
        // The cast requires songInfoList to be an ArrayList of Parcelable songs;
        // updateSongListData stores the caller's list as is, so it must pass an ArrayList.
        intent.putParcelableArrayListExtra("songListInfo", (ArrayList<? extends Parcelable>) songInfoList);
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * isShow true restores normal playback controls and false switches to edit mode with delete
     * and select-all; both directions clear the selection.
     */
    private void setControlVisibility(boolean isShow) {
        mChoosePositionList.clear();
        musicTools.setVisibility(isShow ? View.VISIBLE : View.GONE);
        musicTools2Rl.setVisibility(isShow ? View.GONE : View.VISIBLE);
        musicPlayStatusLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        musicPlayStatusIv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        musicStatusIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        musicNextIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        musicDeleteBtn.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (isShow) {
            // Unchecks select-all without triggering updateControl, and leaves isSelectAll false
            // again.
            isSelectAll = true;
            musicSelectAllCb.setChecked(false);
            isSelectAll = !isSelectAll;
            // After a deletion, leftover checked flags are cleared on every song before the list
            // returns to normal mode.
            if (isDelete) {
                updateControl(isSelectAll);
            }
            mSongListSlideAdapter.closeItemAnimation();
        } else {
            mSongListSlideAdapter.openItemAnimation();
        }
    }

    public void updateSongListData(List<SongInfo> songInfoList, boolean isFirst) {
        // Replaces the list reference rather than copying; the adapter sees the new data only when
        // changeSongListBroadcast or updateControl passes it on.
        this.songInfoList = songInfoList;
        if (isFirst) {
            changeSongListBroadcast();
        }
    }

    public void showPopupWindow(View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout mLayout = new RelativeLayout(mContext);
        View contentView = inflater.inflate(R.layout.volume, mLayout, false);
        PlaySongProgressSeekBar volumeProgress = (PlaySongProgressSeekBar) contentView.findViewById(R.id.volume_progress);
        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The seek bar uses the music stream's own scale, from 0 to its maximum, and starts at the
        // current volume, so progress maps directly to a volume level.
        volumeProgress.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeProgress.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the volume; setProgress during setup reports
                // fromUser false and is ignored.
                if (fromUser) {
                    Intent intent = new Intent(MusicPlayService.MUSIC_CHANGE_VOLUME_ACTION);
                    localBroadcastManager.sendBroadcast(intent);
                    int stream_volume = seekBar.getProgress();
                    // Flag 0 changes the volume without showing the system volume panel or playing
                    // a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, stream_volume, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    public void updateFragmentData(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mDeviceInfo;
    }


    private class MusicBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MUSIC_NOTIFICATION_ACTION_PLAY.equals(action)) {
                isFirst = false;
                // Type codes: 2 means paused, 1 and 3 mean a song is playing with its PlayStatus
                // attached, and 6 is a periodic progress tick; a missing extra is treated as 3.
                int type = intent.getIntExtra("type", 3);
                if (type == 2) {
                    // Paused only if still animating, so a repeated pause notice does not pause
                    // twice.
                    if (!musicStatusIv.isPause()) {
                        musicPlayStatusIv.clearAnimation();
                        musicStatusIv.pauseCartoon();
                        musicStatusIv.setBackgroundResource(R.drawable.play_pause_normal);
                    }
                } else if (type == 3 || type == 1) {
                    if (mOperatingAnim != null) {
                        musicPlayStatusIv.startAnimation(mOperatingAnim);
                    }
                    PlayStatus playStatus = intent.getParcelableExtra("song_play_key");
                    mSongListSlideAdapter.setPlayStatus(playStatus);
                    songTitleTv.setText(playStatus.getSongTitle());
                    songSingerTv.setText(playStatus.getSongSinger());
                    long location = playStatus.getLocation();
                    int duration = playStatus.getSongDuration();
                    long size = playStatus.getSongSize();
                    // Progress is the byte position scaled to duration and rounded up: location
                    // 1,000,000 of size 4,000,000 with duration 200 gives ceil(0.25 × 200) = 50.
                    int v = (int) Math.ceil(location / (double) size * duration);
                    ILogger.d("duration==" + duration + "===size==" + size + "===v==" + v);
                    if (!musicStatusIv.isPause()) {
                        // The animation is stopped before the new duration and progress are
                        // applied, then restarted from that progress.
                        musicStatusIv.stopCartoon();
                    }
                    musicStatusIv.setPlayTime(duration);
                    musicStatusIv.setMainProgress(v);
                    musicStatusIv.setBackgroundResource(R.drawable.play_normal);
                    musicStatusIv.startCartoon();
                } else if (type == 6) {
                    int time = intent.getIntExtra("time", 0);
                    int mainProgress = musicStatusIv.getMainProgress();
                    ILogger.d(time + "====进度===" + mainProgress);
                    // Keeps the button from running ahead of real playback: with progress 50 and
                    // time 45 the gap of 5 exceeds 3 and the animation pauses; with time 48 the
                    // gap is 2 and a paused animation restarts.
                    if ((mainProgress - time) > 3) {
                        if (!musicStatusIv.isPause()) {
                            musicStatusIv.pauseCartoon();
                        }
                    } else {
                        if (musicStatusIv.isPause()) {
                            musicStatusIv.startCartoon();
                        }
                    }
                }
            }
            if (MUSIC_NOTIFICATION_CUR_ACTION_PLAY.equals(action)) {
                // Carries the service's first-play flag, which changes the next play command to
                // type 0.
                isFirst = intent.getBooleanExtra("isFirst",false);
                PlayStatus curPlayStatus = intent.getParcelableExtra("song_play_key");
                // The display is restored only when the reported URL is non-empty; the play mode
                // below is applied either way.
                if (!curPlayStatus.getUrl().equals("")) {
                    mSongListSlideAdapter.setPlayStatus(curPlayStatus);
                    songTitleTv.setText(curPlayStatus.getSongTitle());
                    songSingerTv.setText(curPlayStatus.getSongSinger());
                    musicStatusIv.setPlayTime(curPlayStatus.getSongDuration());
                    musicStatusIv.stopCartoon();
                    // Restarts the progress animation at the time already played, so the button
                    // matches the song's real position.
                    musicStatusIv.startCartoon(curPlayStatus.getUsedTime());
                    // Status 1 means playing and keeps the animations running; any other status
                    // shows the pause icon and holds the progress animation.
                    if (curPlayStatus.getStatus() == 1) {
                        musicStatusIv.setBackgroundResource(R.drawable.play_normal);
                        if (mOperatingAnim != null) {
                            musicPlayStatusIv.clearAnimation();
                            musicPlayStatusIv.startAnimation(mOperatingAnim);
                        }
                    } else {
                        musicStatusIv.setBackgroundResource(R.drawable.play_pause_normal);
                        musicStatusIv.pauseCartoon();
                    }
                }
                // isBroad is false, so the service's mode is only stored and shown, not sent back.
                setPlayMode(curPlayStatus.getPlayMode(), false);
            }
        }
    }
}
