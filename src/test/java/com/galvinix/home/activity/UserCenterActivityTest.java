/*
 * Tests for the user center screen, driven from a logged-in MainActivity against the world's
 * account. The first test replaces the avatar twice, once from the camera and once from the album.
 * Each picture goes through the crop screen and is uploaded, and the result is checked on screen,
 * in the world and on disk. The second test renames the nickname, and removing the login cookie
 * makes the next rename fail and leave the old name in place. The third test logs out, then checks
 * that a fresh launch stops at the home screen instead of logging in.
 */
package com.galvinix.home.activity;

import static com.galvinix.home.activity.user.UserFlow.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galvinix.home.R;
import com.galvinix.home.activity.user.ChangePwdActivity;
import com.galvinix.home.activity.user.HomeActivity;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.tool.FileUtil;
import com.galvinix.home.tool.Preferences;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest extends WorldTest {

    /**
     * Clicks the head portrait on MainActivity, pops the Intent it started, and checks that it
     * targets UserCenterActivity. It then builds that activity through its full setup lifecycle
     * with the same Intent, so the user center reads whatever MainActivity put in it.
     */
    UserCenterActivity open(MainActivity main) {
        main.findViewById(R.id.head_portrait_iv).performClick();
        Intent intent = next(main);
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
    }

    @Test
    public void aNewAvatarFromTheCameraOrAlbumIsCroppedUploadedKeptAndShown() throws Exception {
        MainActivity main = login();
        UserCenterActivity user = open(main);
        View screen = user.getWindow().getDecorView();
        assertEquals("Ann", text(screen, R.id.setting_name));
        assertEquals(ACCOUNT, text(screen, R.id.setting_account));
        // The ID row shows the account's regid in upper case, so a lower-case regid in the world
        // still matches here.
        assertEquals(world.account(ACCOUNT).regid.toUpperCase(), text(screen, R.id.setting_id));

        user.findViewById(R.id.setting_head_rl).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(user).getLastRequestedPermission();
        // Pops whatever start the click queued, so the later getNextStartedActivityForResult calls
        // return only starts made after the permission answer.
        next(user);
        shadowOf(user.getApplication()).grantPermissions(ask.requestedPermissions);
        // The grant alone is not delivered to the activity. The result callback is called by hand
        // with a granted answer so the activity goes on to show its action sheet.
        user.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        sheet(0);
        ShadowActivity.IntentForResult camera = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write into a content URI. The test treats the backing file as
        // living in FileUtil.createMP3Folder() under the URI's last path segment, and writes a
        // 300x200 PNG there as the shot.
        Uri shared = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", shared.getScheme());
        File shot = new File(FileUtil.createMP3Folder(), shared.getLastPathSegment());
        Files.write(shot.toPath(), png(300, 200));
        // The camera result carries no data Intent, so the activity has to find the shot by its
        // own path. The next request it starts is the crop of that file's URI.
        shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(shot), shadowOf(user).getNextStartedActivityForResult().intent.getData());

        // Runs the work posted by the first round before the head row is clicked again, so the
        // second sheet is the one that sheet(1) finds.
        shadowOf(Looper.getMainLooper()).idle();
        user.findViewById(R.id.setting_head_rl).performClick();
        sheet(1);
        ShadowActivity.IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(9162, pick.requestCode);
        File photo = new File(user.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), png(300, 200));
        // The album answer carries the picked file's URI as its data, and the activity then starts
        // the crop request.
        shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        View done = cropper.get().findViewById(com.soundcloud.android.crop.R.id.btn_done);
        // The done button is clicked repeatedly until the crop screen is finishing, because one
        // click may come before the crop is ready.
        until(() -> done.performClick() && cropper.get().isFinishing());
        // The crop screen's own result code and Intent are handed back to the user center as the
        // answer to its crop request.
        shadowOf(user).receiveResult(crop.intent, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        until(() -> user.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // The shown head is 100 wide, not the 300 of the picked picture, so what is displayed is
        // the cropped image.
        assertEquals(100, headWidth(user, R.id.setting_head_iv));
        String avatar = world.account(ACCOUNT).avatar;
        String name = avatar.substring(avatar.lastIndexOf('/') + 1);
        // The kept copy is named after the uploaded file with its last four characters dropped;
        // for example "ann.tmp" would be kept as "ann".
        File kept = new File(FileUtil.createFolder(), name.substring(0, name.length() - 4));
        assertArrayEquals(world.upload(name), Files.readAllBytes(kept.toPath()));

        user.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(user.isFinishing());
        // The user center's result is passed to MainActivity as the answer to its request, which
        // makes MainActivity refresh its own head portrait.
        shadowOf(main).receiveResult(new Intent(main, UserCenterActivity.class), shadowOf(user).getResultCode(), null);
        assertEquals(100, headWidth(main, R.id.head_portrait_iv));
        // The first MainActivity is destroyed before logging in again, because login replaces the
        // controller that tearDown later destroys.
        controller.pause().stop().destroy();
        assertEquals(100, headWidth(login(), R.id.head_portrait_iv));
        // The avatar after the fresh login appeared without any request whose path holds /avatar/,
        // so it came from the kept file. A copy of the request list is streamed, not the live
        // list.
        assertTrue(new ArrayList<>(world.requests).stream().noneMatch(r -> r.contains("/avatar/")));
    }

    /**
     * Idles first so any dialog or click from the previous step is settled, then opens the
     * nickname dialog and returns its custom view, which is the text field.
     */
    static EditText nameDialog(UserCenterActivity user) {
        shadowOf(Looper.getMainLooper()).idle();
        user.findViewById(R.id.setting_name_rl).performClick();
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test
    public void theNicknameIsChangedOrPutBackOnFailureAndChangePasswordOpensItsScreen() throws Exception {
        UserCenterActivity user = open(login());
        nameDialog(user).setText("Annie");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> "Annie".equals(world.account(ACCOUNT).name));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Annie", text(user.getWindow().getDecorView(), R.id.setting_name));
        assertEquals("Annie", RevogiData.getInstance().getShowName(user));

        // With the stored cookie gone, the next rename request is refused, and the failure message
        // is shown in a dialog.
        Preferences.removeParam(user, "Cookie");
        nameDialog(user).setText("Bob");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> user.getString(R.string.edit_nick_name_failure).equals(latestMessage()));
        // After the failure both the screen and the world still hold the earlier name.
        assertEquals("Annie", text(user.getWindow().getDecorView(), R.id.setting_name));
        assertEquals("Annie", world.account(ACCOUNT).name);

        shadowOf(Looper.getMainLooper()).idle();
        user.findViewById(R.id.setting_change_password_rl).performClick();
        assertEquals(ChangePwdActivity.class.getName(), next(user).getComponent().getClassName());
    }

    @Test
    public void logoutGoesHomeAndTheNextStartDoesNotLogIn() throws Exception {
        MainActivity main = login(true);
        UserCenterActivity user = open(main);
        // An account logged in with automatic login set has accountFlag 0 stored.
        assertEquals(0, Preferences.getParam(user, "accountFlag", -1));
        user.findViewById(R.id.app_logout_rl).performClick();
        assertEquals(user.getString(R.string.logout), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), next(user).getComponent().getClassName());
        assertTrue(user.isFinishing());
        assertTrue(main.isFinishing());

        // A cold launch after logout goes to HomeActivity, so the automatic login was cleared or
        // is no longer used.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(welcome).getComponent().getClassName());
    }
}
