/*
 * Builds the panel from its layout, then is driven from outside. setFirstDisplay fills it from a
 * Cur_PLAY reply, setType updates it from each PLAY broadcast, and setCurrentVolume reads the
 * phone's music stream. While playing, a one-second tick on the main-thread handler moves the bar
 * forward locally, between the service's type 6 time updates. The buttons and the volume bar send
 * local broadcasts back to the music service. removeHandlerMessage cancels the tick, which
 * otherwise keeps posting until the bar is full.
 */
package com.galvinix.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PlayStatus;
import com.galvinix.home.service.MusicPlayService;

/**
 * Now-playing panel of the melody light, shown at the top below the status bar: song, progress,
 * play/pause, next, phone volume and a voice recording for the light. It follows the music
 * service's PLAY and Cur_PLAY broadcasts and sends its commands as LightMusicFragment does.
 */
public class CurrentPlayPopupWindow extends PopupWindow {
    private final Context context;
    private final TextView title;
    private final TextView singer;
    private final ProgressBar progress;
    private final Button status;
    private final SeekBar volume;
    private final AudioManager audioManager;
    private final Handler handler = new Handler();
    /**
     * Playing state as last reported; it decides whether the status button sends 2 (pause) or 1
     * (play).
     */
    private boolean playing;
    /**
     * True until a state arrives or a button is pressed; while it is true, send replaces the
     * command with 0.
     */
    private boolean isFirst = true;
    /**
     * Adds one second per second and stops rescheduling once progress reaches max, which is the
     * song's duration in seconds.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress.incrementProgressBy(1);
            if (progress.getProgress() < progress.getMax()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CurrentPlayPopupWindow(final Activity context, int statusBarHeight, final DeviceInfo info) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_current_play, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        View view = getContentView();
        // Adds the status bar height to the top padding, so the content sits below the status bar
        // when shown at the top of the screen.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        // The background drawable, together with outside-touchable, lets a tap outside the panel
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        title = (TextView) view.findViewById(R.id.current_play_title);
        singer = (TextView) view.findViewById(R.id.current_play_singer);
        progress = (ProgressBar) view.findViewById(R.id.current_play_progress);
        status = (Button) view.findViewById(R.id.current_play_status);
        volume = (SeekBar) view.findViewById(R.id.current_play_volume);
        status.setOnClickListener(v -> send(playing ? 2 : 1));
        view.findViewById(R.id.current_play_next).setOnClickListener(v -> send(3));
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the stream's own volume steps, so a progress value can be used
        // directly as the volume.
        volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Only user drags change the volume; the setProgress in setCurrentVolume is not
                // from the user, so it broadcasts nothing.
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                    // Tells the music service to push the new phone volume to the light.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MusicPlayService.MUSIC_CHANGE_VOLUME_ACTION));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setCurrentVolume() {
        volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public void setType(Intent intent) {
        isFirst = false;
        // A missing type counts as 3. Types 1 and 3 show a song, 2 shows paused, and 6 moves the
        // bar; any other type only clears isFirst.
        int type = intent.getIntExtra("type", 3);
        if (type == 2) {
            setPlaying(false);
        } else if (type == 1 || type == 3) {
            PlayStatus playStatus = intent.getParcelableExtra("song_play_key");
            // Seconds played are derived from the byte location as location / size * duration,
            // rounded up. For example, location 1,500,000 of 6,000,000 bytes in a 240 s song gives
            // ceil(60.0) = 60.
            show(playStatus, (int) Math.ceil(playStatus.getLocation() / (double) playStatus.getSongSize() * playStatus.getSongDuration()));
            setPlaying(true);
        } else if (type == 6) {
            progress.setProgress(intent.getIntExtra("time", 0));
        }
    }

    public void setFirstDisplay(Intent intent) {
        // The service sets isFirst when it has no current song, so the next button press sends 0.
        isFirst = intent.getBooleanExtra("isFirst", false);
        PlayStatus playStatus = intent.getParcelableExtra("song_play_key");
        // An empty url means the service has no song, and the panel is left blank.
        if (!"".equals(playStatus.getUrl())) {
            // Uses the service's own counted seconds instead of deriving them from location.
            show(playStatus, playStatus.getUsedTime());
            setPlaying(playStatus.getStatus() == 1);
        }
    }

    public void removeHandlerMessage() {
        handler.removeCallbacksAndMessages(null);
    }

    private void show(PlayStatus playStatus, int position) {
        title.setText(playStatus.getSongTitle());
        singer.setText(playStatus.getSongSinger());
        progress.setMax(playStatus.getSongDuration());
        progress.setProgress(position);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        status.setText(playing ? R.string.current_play_pause : R.string.current_play_play);
        // Cancels any pending tick first, so repeated calls never run two ticks at once.
        handler.removeCallbacks(tick);
        if (playing) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void send(int musicType) {
        Intent intent = new Intent("activity.to.MusicService");
        // While isFirst is set, a press sends 0, which the service plays as position 0, the list's
        // first song. Every send clears the flag.
        intent.putExtra("musicType", isFirst ? 0 : musicType);
        intent.putExtra("currentPosition", 0);
        isFirst = false;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
