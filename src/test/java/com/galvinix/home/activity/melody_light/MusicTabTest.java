/*
 * Checks the music tab against a phone media store seeded with four audio rows, of which the tab
 * is expected to list two. The main test plays a song and compares the bytes the light received
 * with the file. It then pauses, resumes from the reported location, skips, loops, uses the
 * playing panel, volume and disco, and finally deletes every song. The other tests cover the
 * storage permission flow, a song file that is gone and disco on a light off the LAN. Light state
 * is read under the world's lock through small helpers.
 */
package com.galvinix.home.activity.melody_light;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.view.CircleProgressButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicTabTest extends LightWorld {

    MelodyLightMainActivity screen;
    byte[] alpha;
    byte[] beta;

    @Before
    public void phoneWithSongs() throws Exception {
        // Registers SongStore for the media authority so the content-resolver inserts in song()
        // land in it.
        Robolectric.setupContentProvider(SongStore.class, MediaStore.AUTHORITY);
        alpha = song("Alpha", 40_000, "audio/mpeg", 4000);
        beta = song("Beta", 50_000, "audio/mpeg", 5000);
        // Alpha and Beta are mp3 rows of 40 and 50 seconds; Ring is shorter and Voice is ogg, and
        // the tab is expected to list only Alpha and Beta.
        song("Ring", 20_000, "audio/mpeg", 1000);
        song("Voice", 60_000, "audio/ogg", 1000);
    }

    static byte[] song(String title, int ms, String mime, int size) throws Exception {
        byte[] data = new byte[size];
        // Each file is filled with its title's first character, then every 100th byte is set to
        // its index divided by 100, so different offsets differ. For Alpha's 4000 bytes, bytes 0,
        // 100, and so on up to 3900 hold 0 to 39, which lets a resume be checked against an exact
        // tail.
        Arrays.fill(data, (byte) title.charAt(0));
        for (int i = 0; i < size; i += 100) {
            data[i] = (byte) (i / 100);
        }
        File file = new File(app().getExternalFilesDir(null), title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.ARTIST, "Ann");
        row.put(MediaStore.Audio.Media.DURATION, ms);
        row.put(MediaStore.Audio.Media.SIZE, size);
        row.put(MediaStore.Audio.Media.MIME_TYPE, mime);
        // The row's DATA column points at the file just written, and SIZE matches its byte count.
        app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return data;
    }

    @Test
    public void songsOfThePhonePlayOnTheLight() throws Exception {
        screen = open(true);
        startService();
        click(screen.findViewById(R.id.light_music_fragment_rb));
        settle();
        RecyclerView songs = screen.findViewById(R.id.rcv_root);
        assertEquals(2, songs.getAdapter().getItemCount());
        click(row(songs, 0));
        // Waits until the light holds as many bytes as the file before comparing contents.
        until(() -> played() != null && played().length == alpha.length);
        assertArrayEquals(alpha, played());
        until(() -> text(R.id.song_title_tv).equals("Alpha"));

        // Ten seconds of looper time let playback advance, so the pause location checked below is
        // at least 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        CircleProgressButton status = screen.findViewById(R.id.music_status_iv);
        click(status);
        until(() -> song().optInt("mode") == 0 && status.isPause());
        // location is a byte offset into the file: after resuming, the light is expected to have
        // received exactly the bytes from it to the end.
        int location = song().getInt("location");
        assertTrue(location >= 1000 && location < alpha.length);
        click(status);
        until(() -> song().optInt("mode") == 1 && !status.isPause());
        assertArrayEquals(Arrays.copyOfRange(alpha, location, alpha.length), played());

        click(screen.findViewById(R.id.music_next_iv));
        until(() -> text(R.id.song_title_tv).equals("Beta"));
        assertArrayEquals(beta, played());

        click(screen.findViewById(R.id.music_play_mode_iv));
        // The play-mode button, tapped once, shows the loop toast. played is then cleared and 51
        // seconds of looper time pass, more than Beta's 50 seconds, so Beta is expected to be sent
        // again and stay the title.
        assertEquals(screen.getString(R.string.loop_play), ShadowToast.getTextOfLatestToast());
        synchronized (world) {
            light.played = null;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        until(() -> played() != null);
        assertArrayEquals(beta, played());
        assertEquals("Beta", text(R.id.song_title_tv));

        // The playing panel is opened from the colour tab; its button reads pause while playing
        // and changes to play once the light reports mode 0.
        click(screen.findViewById(R.id.light_color_fragment_rb));
        click(screen.findViewById(R.id.light_playing_tv));
        PopupWindow panel = shadowOf(app()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertEquals("Beta", ((TextView) panel.getContentView().findViewById(R.id.current_play_title)).getText().toString());
        Button panelStatus = panel.getContentView().findViewById(R.id.current_play_status);
        assertEquals(screen.getString(R.string.current_play_pause), panelStatus.getText().toString());
        click(panelStatus);
        until(() -> song().optInt("mode") == 0 && panelStatus.getText().toString().equals(screen.getString(R.string.current_play_play)));
        panel.dismiss();

        click(screen.findViewById(R.id.light_music_fragment_rb));
        click(screen.findViewById(R.id.light_playing_tv));
        SeekBar volume = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.volume_progress);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A tap at a quarter of the bar changes the phone's music stream volume at once; that
        // level must equal the bar's progress and later reach the light's volume field.
        tap(volume, volume.getWidth() / 4f, volume.getHeight() / 2f);
        int level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertNotEquals(before, level);
        assertEquals(volume.getProgress(), level);
        until(() -> state("volume") == level);

        click(screen.findViewById(R.id.music_disco_btn));
        until(() -> state("disco") == 1);

        click(screen.findViewById(R.id.music_edit_tv));
        // Select all counts both songs; deleting them empties the list, and next with no songs
        // then shows the zero-size dialog.
        click(screen.findViewById(R.id.music_select_all_rb));
        assertEquals(screen.getString(R.string.selected, 2), text(R.id.music_choose_number_tv));
        click(screen.findViewById(R.id.music_delete_btn));
        assertEquals(0, songs.getAdapter().getItemCount());
        click(screen.findViewById(R.id.music_cancel_edit_tv));
        click(screen.findViewById(R.id.music_next_iv));
        settle();
        assertEquals(screen.getString(R.string.music_play_music_size_zero), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theSongsWaitForTheStoragePermission() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        screen = open(false);
        // Opening without the permission must request storage first.
        assertEquals(storage[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(storage);
        // Granting through the result callback starts the music service with the light's sn and
        // both listed songs.
        screen.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(light.sn, service.getStringExtra("sn"));
        assertEquals(2, service.getParcelableArrayListExtra("songListInfo").size());

        shadowOf(app()).denyPermissions(storage);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        screen = open(false);
        assertEquals(screen.getString(R.string.permission_rationale), ShadowToast.getTextOfLatestToast());
        screen.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        // Two toasts in the whole test by this point, both the rationale: one on opening and one
        // after the denied result.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.permission_rationale), ShadowToast.getTextOfLatestToast());

        // Denied without rationale gives the never-ask-again toast, starts no service and leaves
        // the tab empty, with zero selected after select all.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        screen = open(false);
        screen.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(screen.getString(R.string.permission_never_ask_again), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());
        click(screen.findViewById(R.id.light_music_fragment_rb));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rcv_root)).getAdapter().getItemCount());
        click(screen.findViewById(R.id.music_edit_tv));
        click(screen.findViewById(R.id.music_select_all_rb));
        assertEquals(screen.getString(R.string.selected, 0), text(R.id.music_choose_number_tv));
    }

    @Test
    public void aSongTheLightCannotFetchAndDiscoOnAnOfflineLightFail() throws Exception {
        info.setRound(false);
        screen = open(true);
        startService();
        click(screen.findViewById(R.id.light_music_fragment_rb));
        // Deleting Alpha's file after the service was started makes playing its row fail with the
        // play-fail dialog and leaves the title empty.
        new File(app().getExternalFilesDir(null), "Alpha.mp3").delete();
        click(row(screen.findViewById(R.id.rcv_root), 0));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen.getString(R.string.play_play_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", text(R.id.song_title_tv));

        synchronized (world) {
            light.onLan = false;
        }
        CheckBox disco = screen.findViewById(R.id.music_disco_btn);
        // With the light off the LAN the box checks at once on click, then is expected to uncheck
        // itself while the light's disco stays 0.
        click(disco);
        assertTrue(disco.isChecked());
        until(() -> !disco.isChecked());
        assertEquals(0, state("disco"));
    }

    /**
     * optInt gives 0 for a missing key.
     */
    int state(String key) {
        synchronized (world) {
            return light.light.optInt(key);
        }
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * played and song are read under the world's lock, the same lock the test takes when it clears
     * played.
     */
    byte[] played() {
        synchronized (world) {
            return light.played;
        }
    }

    JSONObject song() {
        synchronized (world) {
            return light.song;
        }
    }
}
