/*
 * onCreate registers one local receiver for five actions and opens a small HTTP server on a free
 * port; onStartCommand supplies the device sn, its local IP and the song list. A play request
 * first points mFile at the song, then asks the light to fetch url(id). Only when the light
 * reports success does the service adopt the song, restart its one-second tick and broadcast PLAY
 * type 1. Position is kept as seconds played and converted to a byte offset for the light by
 * location().
 */
package com.galvinix.home.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.PlayStatus;
import com.galvinix.home.bean.SongInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.common.volley.VolleyError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Plays the phone's songs on a melody light: keeps the song list, the play mode and the play
 * state, serves the song being played to the light over HTTP and drives the light with cmd 240.
 * The screens talk to it through local broadcasts only.
 */
public class MusicPlayService extends Service {
    /**
     * Carries a new list in the extra songListInfo, which replaces the old list.
     */
    public static final String MUSIC_SONG_lIST_CHANGE_DATA_ACTION = "music_song_list_change_data";
    /**
     * Sent after the phone volume changes; the service then sends that volume to the light.
     */
    public static final String MUSIC_CHANGE_VOLUME_ACTION = "music_change_volume";
    /**
     * Outgoing state: type 1 is playing, with song_play_key; type 2 is stopped; type 6 gives
     * seconds played in time.
     */
    private static final String PLAY_ACTION = "musicNotification.To.PLAY";
    /**
     * Outgoing reply to music_cur_play, carrying isFirst and the full PlayStatus.
     */
    private static final String CUR_PLAY_ACTION = "musicNotification.To.Cur_PLAY";
    /**
     * Play modes set by music_play_mode; any other value, such as 0, plays the list in order.
     */
    private static final int LOOP_PLAY = 1;
    private static final int RANDOM_PLAY = 2;

    private LocalBroadcastManager mBroadcastManager;
    private final Handler mHandler = new Handler();
    /**
     * Bound to port 0 so the system picks a free port; url() reads the port back.
     */
    private ServerSocket mServerSocket;
    /**
     * Volatile because the request threads read it while the main thread replaces it.
     */
    private volatile File mFile;
    private List<SongInfo> mSongList = new ArrayList<>();
    private String mSn = "";
    private String mLocalIp = "";
    private SongInfo mSong;
    /**
     * Seconds played in the current song, advanced by mTick.
     */
    private int mUsedTime;
    private int mPlayMode;
    private boolean isPlaying;

    @Override
    public void onCreate() {
        super.onCreate();
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("activity.to.MusicService");
        filter.addAction("music_cur_play");
        filter.addAction("music_play_mode");
        filter.addAction(MUSIC_SONG_lIST_CHANGE_DATA_ACTION);
        filter.addAction(MUSIC_CHANGE_VOLUME_ACTION);
        mBroadcastManager.registerReceiver(mReceiver, filter);
        try {
            // Without the socket no song can be served, so the failure is rethrown.
            mServerSocket = new ServerSocket(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loops until close in onDestroy makes accept throw, which ends this thread.
                    while (true) {
                        final Socket socket = mServerSocket.accept();
                        // Each request gets its own thread, so a long file transfer does not hold
                        // up the next request.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    }
                } catch (IOException e) {
                    ILogger.d("music server stopped: " + e);
                }
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each start replaces the sn, the IP and the list; a missing list extra becomes an
            // empty list.
            mSn = intent.getStringExtra("sn");
            mLocalIp = intent.getStringExtra("localIp");
            setSongList(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBroadcastManager.unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
        try {
            // Closing the socket also ends the accept thread.
            mServerSocket.close();
        } catch (IOException e) {
            ILogger.d(e.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("activity.to.MusicService".equals(action)) {
                // Order matters. Types 8 and 2, and type 1 with a current song, are handled before
                // the empty-list check, so they work with no list. Every other type fails with 1
                // when the list is empty. Type 3 plays the next song, and anything else, including
                // type 1 with no song, plays currentPosition, falling back to 0 when it is past
                // the end.
                int type = intent.getIntExtra("musicType", 0);
                if (type == 8) {
                    playVoice(intent.getStringExtra("localIp"), intent.getStringExtra("voiceIp"));
                } else if (type == 2) {
                    pause();
                } else if (type == 1 && mSong != null) {
                    // Resumes at the byte offset of the seconds already played.
                    play(mSong, location());
                } else if (mSongList.isEmpty()) {
                    sendFail(1);
                } else if (type == 3) {
                    play(mSongList.get(nextPosition(false)), 0);
                } else {
                    int position = intent.getIntExtra("currentPosition", 0);
                    play(mSongList.get(position < mSongList.size() ? position : 0), 0);
                }
            } else if ("music_cur_play".equals(action)) {
                // isFirst tells the panel that there is no current song yet.
                mBroadcastManager.sendBroadcast(new Intent(CUR_PLAY_ACTION).putExtra("isFirst", mSong == null)
                        .putExtra("song_play_key", playStatus()));
            } else if ("music_play_mode".equals(action)) {
                mPlayMode = intent.getIntExtra("play_mode", 0);
            } else if (MUSIC_SONG_lIST_CHANGE_DATA_ACTION.equals(action)) {
                setSongList(intent);
            } else if (MUSIC_CHANGE_VOLUME_ACTION.equals(action)) {
                RequestClient.setLightVolume(MusicPlayService.this, true, mLocalIp, mSn, volume(), new LightCallback());
            }
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mUsedTime++;
            // At the end of a song this tick stops, and play starts a new one on success; with an
            // empty list the same song repeats.
            if (mUsedTime >= mSong.getDuration()) {
                play(mSongList.isEmpty() ? mSong : mSongList.get(nextPosition(true)), 0);
                return;
            }
            // Each second the screens receive the seconds played as PLAY type 6.
            mBroadcastManager.sendBroadcast(new Intent(PLAY_ACTION).putExtra("type", 6).putExtra("time", mUsedTime));
            mHandler.postDelayed(this, 1000);
        }
    };

    private void setSongList(Intent intent) {
        ArrayList<SongInfo> list = intent.getParcelableArrayListExtra("songListInfo");
        mSongList = list != null ? list : new ArrayList<SongInfo>();
    }

    /**
     * Finds the current song by id, giving -1 if there is none or it is not in the list. Random
     * mode may pick any index, including the current one. Loop mode repeats the current song only
     * when it ends naturally; otherwise the next song is chosen and the index wraps. For example,
     * with 5 songs and current 4: (4+1)%5 = 0; with no current song: (-1+1)%5 = 0. Callers must
     * keep the list non-empty.
     */
    private int nextPosition(boolean isEnd) {
        int current = -1;
        for (int i = 0; mSong != null && i < mSongList.size(); i++) {
            if (mSongList.get(i).getId() == mSong.getId()) current = i;
        }
        if (mPlayMode == RANDOM_PLAY) return new Random().nextInt(mSongList.size());
        if (mPlayMode == LOOP_PLAY && isEnd && current >= 0) return current;
        return (current + 1) % mSongList.size();
    }

    private void play(final SongInfo song, final long location) {
        // Without the light's IP nothing is sent, and failure 0 is reported.
        if (TextUtils.isEmpty(mLocalIp)) {
            sendFail(0);
            return;
        }
        // mFile is switched before the request so the light can fetch the new file as soon as it
        // gets the url; on failure the old file is restored.
        final File previousFile = mFile;
        mFile = new File(song.getPath());
        sendToLight(mLocalIp, 1, url(song.getId()), location, new LightCallback() {
            @Override
            void onResult(boolean success) {
                if (!success) {
                    mFile = previousFile;
                    sendFail(2);
                    return;
                }
                mSong = song;
                // Turns the byte offset back into seconds as location * duration / size, with size
                // at least 1. For example, offset 3,000,000 in a 6,000,000-byte, 240 s song gives
                // 120.
                mUsedTime = (int) (location * song.getDuration() / Math.max(1, song.getSize()));
                isPlaying = true;
                // Removing the tick first keeps only one tick running across repeated plays.
                mHandler.removeCallbacks(mTick);
                mHandler.postDelayed(mTick, 1000);
                mBroadcastManager.sendBroadcast(new Intent(PLAY_ACTION).putExtra("type", 1).putExtra("song_play_key", playStatus()));
            }
        });
    }

    private void pause() {
        if (mSong == null) return;
        // Mode 0 with the current url and offset asks the light to stop; the state changes only
        // when the light confirms.
        sendToLight(mLocalIp, 0, url(mSong.getId()), location(), new LightCallback() {
            @Override
            void onResult(boolean success) {
                if (success) stopped();
            }
        });
    }

    /**
     * Plays a recording: mFile now serves the voice file under url(0), and the given IP replaces
     * the stored one.
     */
    private void playVoice(String localIp, String path) {
        mLocalIp = localIp;
        mFile = new File(path);
        sendToLight(localIp, 1, url(0), 0, new LightCallback() {
            @Override
            void onResult(boolean success) {
                // The light is now playing the recording, so the song counts as stopped; the
                // recorder screen hears the outcome either way.
                if (success) stopped();
                mBroadcastManager.sendBroadcast(new Intent("recorder_play_action").putExtra("play_status", success));
            }
        });
    }

    private void stopped() {
        isPlaying = false;
        mHandler.removeCallbacks(mTick);
        mBroadcastManager.sendBroadcast(new Intent(PLAY_ACTION).putExtra("type", 2));
    }

    /**
     * fail_type values: 0 means no IP, 1 an empty list, and 2 that the light refused or could not
     * be reached.
     */
    private void sendFail(int failType) {
        mBroadcastManager.sendBroadcast(new Intent("music_play_fail").putExtra("fail_type", failType));
    }

    private void sendToLight(String ip, int mode, String url, long location, LightCallback callback) {
        // The byte location is narrowed to int for the request.
        RequestClient.playSong(this, ip, mSn, mode, url, (int) location, volume(), callback);
    }

    private int volume() {
        return ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private long location() {
        // Converts seconds to a byte offset as size * usedTime / duration, with duration at least
        // 1. For example, 6,000,000 bytes, 240 s and 60 s played gives 1,500,000.
        return mSong.getSize() * mUsedTime / Math.max(1, mSong.getDuration());
    }

    private String url(long id) {
        // Built from the phone's own LAN address and the server's port. The id in the path only
        // names the song, because serve always sends mFile.
        return "http://" + StaticUtils.getLocalIpAddress(this) + ":" + mServerSocket.getLocalPort() + "/" + id + ".mp3";
    }

    private PlayStatus playStatus() {
        PlayStatus status = new PlayStatus();
        // An empty url marks that there is no current song, which the panel checks.
        status.setUrl("");
        if (mSong != null) {
            status.setId(mSong.getId());
            status.setSongTitle(mSong.getTitle());
            status.setSongSinger(mSong.getArtist());
            status.setSongSize(mSong.getSize());
            status.setSongDuration(mSong.getDuration());
            status.setUrl(url(mSong.getId()));
            status.setLocation(location());
            status.setUsedTime(mUsedTime);
        }
        status.setStatus(isPlaying ? 1 : 0);
        status.setPlayMode(mPlayMode);
        return status;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            long from = 0;
            // Reads header lines up to the blank line. Only Range is used, and only its start; for
            // example, "Range: bytes=1500000-" gives 1500000.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.US).startsWith("range: bytes=")) {
                    from = Long.parseLong(line.substring(13, line.indexOf('-')).trim());
                }
            }
            // Reads mFile once, so a swap during the request cannot mix two files.
            File file = mFile;
            OutputStream out = s.getOutputStream();
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                return;
            }
            long length = file.length();
            // A start above 0 gets 206 with Content-Range from start to length - 1; otherwise the
            // reply is 200 with the whole file. Content-Length is length - from.
            out.write(((from > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (length - 1) + "/" + length
                    : "HTTP/1.1 200 OK") + "\r\nContent-Type: audio/mpeg\r\nContent-Length: " + (length - from)
                    + "\r\nConnection: close\r\n\r\n").getBytes());
            try (InputStream fileIn = new FileInputStream(file)) {
                // Skips to the requested start before copying.
                fileIn.skip(from);
                byte[] buffer = new byte[8192];
                for (int n = fileIn.read(buffer); n > 0; n = fileIn.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            // A bad Range number or a dropped connection is only logged; try-with-resources still
            // closes the socket.
            ILogger.d("music request failed: " + e);
        }
    }

    /**
     * Reduces the request callback to one boolean. Success means a reply that JSONParseUtils
     * accepts; a network error reports false after the base handling.
     */
    private class LightCallback extends RequestCallback<JSONObject> {
        LightCallback() {
            super(false, false);
        }

        /**
         * The default ignores the result, as the volume request does.
         */
        void onResult(boolean success) {
        }

        @Override
        public void onResponse(JSONObject response) {
            onResult(JSONParseUtils.isSuccessRequest(MusicPlayService.this, false, response));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            onResult(false);
        }
    }
}
