/*
 * Builds the account screen: it shows the stored user's name, account, ID and avatar, and lets the
 * user replace the avatar, rename themselves, change password or log out. A new avatar is taken by
 * camera or picked from the album, cropped to a square, shown at once, and uploaded. The upload
 * callbacks post to mHandler, which updates preferences, local files, the database row and the
 * RevogiData singleton on success, or restores the old image on failure. Name edits go through
 * RequestClient and update the same three stores when the server accepts them. Logout broadcasts
 * "exit_account_action", which this screen's own receiver also listens for.
 */
package com.galvinix.home.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.activity.user.ChangePwdActivity;
import com.galvinix.home.activity.user.HomeActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.crop.Crop;
import com.galvinix.home.crop.CropHelper;
import com.galvinix.home.lib.Config;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.net.JoinJson;
import com.galvinix.home.net.UpLoadImageService;
import com.galvinix.home.tool.FileUtil;
import com.galvinix.home.tool.ImageUtil;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.ActionSheetDialog;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.view.EditNameControl;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.RoundImageView;
import com.common.volley.VolleyError;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound view fields are read right after super.onCreate, so BaseActivity must set the layout
 * and bind views inside its onCreate.
 */
public class UserCenterActivity extends BaseActivity {

    @BindView(R.id.setting_head_iv)     RoundImageView settingHeadIv;
    @BindView(R.id.setting_head_rl)     RelativeLayout settingHeadRl;
    @BindView(R.id.setting_name_rl)     RelativeLayout settingNameRl;
    @BindView(R.id.setting_change_password_rl)   RelativeLayout settingChangePwdRl;
    @BindView(R.id.setting_head_arrow_iv)        ImageView settingHeadArrowIv;
    @BindView(R.id.setting_name)        TextView settingName;
    @BindView(R.id.setting_account)     TextView settingAccount;
    @BindView(R.id.setting_id)          TextView settingId;
    UserInfo userInfo;
    /**
     * Path of the avatar file currently trusted as the user's image; the failure branch of
     * mHandler redraws it, and a successful upload moves it to the newly written file.
     */
    private String picturePath;
    /**
     * Message codes for mHandler; only their distinctness matters.
     */
    private final int UPLOAD_SUCCESS = 0x110;
    private final int UPLOAD_FAILURE = 0x111;
    /**
     * Static so the Uri chosen when the camera sheet item is tapped is still on the class when the
     * camera result arrives in onActivityResult.
     */
    private static Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);
        // Everything shown below comes from this UserInfo; getRegid is upper-cased only for
        // display.
        userInfo = RevogiData.getInstance().getUser(mContext);
        settingName.setText(userInfo.getShowName());
        settingAccount.setText(userInfo.getUserAccount());
        settingId.setText(userInfo.getRegid().toUpperCase());
        // An empty icon name, a missing file and an unreadable file all end in the launcher icon;
        // only a readable file sets picturePath.
        if (!"".equals(userInfo.getUserIcon())){
            File file = new File(FileUtil.createFolder(), userInfo.getUserIcon());
            if (file.exists()){
                picturePath = file.getPath();
                try {
                    settingHeadIv.setImageDrawable(ImageUtil.streamToDrawable(picturePath, getResources()));
                } catch (FileNotFoundException e) {
                    settingHeadIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                    e.printStackTrace();
                }
            }else {
                settingHeadIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            }
        }else {
            settingHeadIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        }

        // Registered here and unregistered in onDestroy; the two must stay paired or
        // unregisterReceiver throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit_account_action");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Finishes this screen when any sender, including logoutApp here, broadcasts
     * "exit_account_action".
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            defaultFinish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Album pick and camera capture both lead to beginCrop; only the crop result is shown
            // and uploaded. Results with any other code than RESULT_OK are ignored.
            if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_PICK && resultCode == RESULT_OK) {
                beginCrop(data.getData());
            } else if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP && resultCode == RESULT_OK) {
                try {
                    // The cropped file is displayed before the upload starts, so the failure
                    // branch of mHandler has to put the previous image back.
                    String filePath = Crop.getOutput(data).getPath();
                    settingHeadIv.setImageDrawable(ImageUtil.streamToDrawable(filePath,getResources()));
                    uploadImage(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    settingHeadIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                }
            }else if (requestCode == Crop.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                beginCrop(mCameraUri);
            }
    }

    private void operationPhotoEvent() {
        new ActionSheetDialog(mContext).builder().setCanceledOnTouchOutside(true)
                .setCancelable(true).addSheetItem(getResources().getString(R.string.taking_pictures),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // A fresh target Uri for each capture; beginCrop later reads it back from
                        // mCameraUri as the crop source.
                        mCameraUri = CropHelper.generateUri();
                        Crop.cameraImage(UserCenterActivity.this, mCameraUri);
                    }
                }).addSheetItem(getResources().getString(R.string.photo_album_choose),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Crop.pickImage(mContext);
                    }
                }).show();
    }

    /**
     * Sends the file with cmd "226" and json {"type":1} plus the saved cookie. If the file does
     * not exist nothing happens and no dialog is shown. Both callbacks close the loading dialog
     * and hand off to mHandler rather than touching views directly.
     */
    public void uploadImage(String path){
        String cookie = (String) Preferences.getParam(mContext,"Cookie","");
        Map<String,String> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject();
            json.put("type",1);
            params.put("cmd","226");
            params.put("json",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final File file = new File(path);
        if (file.exists()){
            Tip.showLoadDialog(mContext);
            new UpLoadImageService(Config.SERVER_URL,params,file,cookie,new UpLoadImageService.UploadImageListener() {

                @Override
                public void uploadImageSuccess(JSONObject json) {
                    Tip.closeLoadDialog();
                    try {
                        // "data" is read before the code check, so a reply without a data object
                        // throws JSONException and is treated as a failure even when code is 200.
                        int code = json.getInt("code");
                        JSONObject data = (JSONObject) json.get("data");
                        if (code == 200){
                            Message message = Message.obtain();
                            Bundle bundle = new Bundle();
                            bundle.putString("url",data.getString("url"));
                            // desUrl carries the local cropped file path so mHandler can copy it
                            // and then delete it.
                            bundle.putString("desUrl",file.getPath());
                            message.setData(bundle);
                            message.what = UPLOAD_SUCCESS;
                            mHandler.sendMessage(message);
                        }else {
                            mHandler.sendEmptyMessage(UPLOAD_FAILURE);
                            ILogger.d("上传失败............................" + code);
                        }
                    } catch (JSONException e) {
                        mHandler.sendEmptyMessage(UPLOAD_FAILURE);
                        e.printStackTrace();
                    }

                }

                @Override
                public void uploadImageFail(String error) {
                    Tip.closeLoadDialog();
                    mHandler.sendEmptyMessage(UPLOAD_FAILURE);
                }
            }).start();
        }
    }

    /**
     * Created with the activity, so it handles messages on the main looper; the upload callbacks
     * can therefore post from any thread. Returning false lets Handler's own handleMessage run
     * too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case UPLOAD_SUCCESS:
                    Tip.showToast(mContext,R.string.upload_success);
                    Bundle bundle = msg.getData();
                    // address is the parsed form of the server's returned url, used as the local
                    // file name for the new avatar.
                    String address = StaticUtils.parseUrl(bundle.getString("url"));
                    String userAvatar = (String) Preferences.getParam(mContext, "user_avatar","");
                    // Keeps the stored avatar's directory prefix and swaps only the final segment:
                    // "x/y/old.png" with a returned url "new.png" becomes "x/y/new.png". A stored
                    // value without "/" is left unchanged.
                    if (userAvatar != null && !"".equals(userAvatar)){
                        int index = userAvatar.lastIndexOf("/");
                        if (index != -1){
                            userAvatar = userAvatar.substring(0,index + 1);
                            userAvatar = userAvatar + bundle.getString("url");
                            Preferences.setParam(mContext,"user_avatar",userAvatar);
                        }
                    }
                    // The cropped image is copied into the file written for address; when no Uri
                    // comes back, the copy target is the empty path.
                    final Uri uri = FileUtil.writeImageToSD(address);
                    String desUrl = bundle.getString("desUrl");
                    FileUtil.copyFile(desUrl,uri != null ? uri.getPath() : "");

                    // Removes the previous icon, named by the not-yet-updated userInfo, so this
                    // must run before userInfo is reloaded and changed below.
                    File dirFile = FileUtil.isDownloadIsExist();
                    if (dirFile != null) {
                        FileUtil.deleteFile(dirFile, userInfo.getUserIcon());
                    }
                    // Deletes a file with the cropped file's name from the createMP3Folder
                    // directory; desUrl "a/b/c.jpg" gives name "c.jpg".
                    if (desUrl != null){
                        int i = desUrl.lastIndexOf("/");
                        if (i != -1){
                            String name = desUrl.substring(i + 1, desUrl.length());
                            FileUtil.deleteFile(FileUtil.createMP3Folder(),name);
                        }
                    }

                    try {
                        // Reloads the row by account so only the userIcon column is written back,
                        // and mirrors it into the "accountInfo" preference and the singleton. A
                        // DbException leaves all three stores unchanged.
                        userInfo = MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", userInfo.getUserAccount()));
                        userInfo.setUserIcon(StaticUtils.parseUrl(bundle.getString("url")));
                        Preferences.setParam(UserCenterActivity.this, "accountInfo", JoinJson.joinUserInfoJson(userInfo));
                        RevogiData.getInstance().setUserInfo(userInfo);
                        MyApplication.dbUtils.update(userInfo,"userIcon");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    System.out.println("picturePath==" + picturePath);
                    // picturePath moves to the new local copy only when the old cached crop file
                    // was cleared and a Uri was written.
                    if (CropHelper.clearCachedCropFile(picturePath)){
                        if (uri != null){
                            picturePath = uri.getPath();
                        }
                    }
                    break;
                case UPLOAD_FAILURE:
                    // Redraws the image that was shown before the crop, or the launcher icon if
                    // decoding yields null. A FileNotFoundException leaves the cropped image in
                    // place and shows no toast.
                    try {
                        Drawable drawable = ImageUtil.streamToDrawable(picturePath, getResources());
                        settingHeadIv.setImageDrawable(drawable != null ? drawable : getResources().getDrawable(R.drawable.ic_launcher));
                        Tip.showToast(mContext,R.string.upload_failure);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Crops to a square of at most 100 by 100 into a new Uri; the result comes back to
     * onActivityResult as REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri destination = CropHelper.generateUri();
        Crop.of(source, destination).asSquare().withMaxSize(100, 100).start(this);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_user_center);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar  = (MyTitleBar) findViewById(R.id.userCenter_titleBar);
        myTitleBar.initViewsVisible(true, true, false, false, false, false);
        myTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        myTitleBar.setAppTitle(getString(R.string.userAccount));
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.setting_head_rl, R.id.setting_name_rl, R.id.setting_change_password_rl, R.id.app_logout_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_head_rl:
                RxPermissions rxPermissions = new RxPermissions(this);
                // The photo sheet opens only once read-storage permission is granted; a denial
                // just shows the rationale toast.
                rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){
                            operationPhotoEvent();
                        }else{
                            Tip.showToast(mContext, R.string.permission_rationale);
                        }
                    }
                });
                break;
            case R.id.setting_name_rl:
                // Passes the label's current text as the starting value for the edit dialog.
                eventName(settingName.getText().toString());
                break;
            case R.id.setting_change_password_rl:
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.app_logout_rl:
                logoutApp();
                break;

        }
    }

    /**
     * 退出登陆
     */
    private void logoutApp() {
        new CustomDialog.Builder(mContext).setMessage(R.string.logout).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clears the saved login flag first, then tells a music service to stop
                        // via a local broadcast, then broadcasts "exit_account_action" app-wide so
                        // every registered screen finishes before HomeActivity starts.
                        Preferences.setParam(mContext, "accountFlag", -1);
                        Intent intent = new Intent("music_service_close");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        Intent intent1 = new Intent("exit_account_action");
                        sendBroadcast(intent1);
                        startActivity(HomeActivity.class);
                        defaultFinish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onBackPressed() {
        // Result code 1000 tells the caller the screen was left via back, not logout; the title
        // bar's left button takes the same path.
        setResult(1000);
        finish();
        StaticUtils.exitAnimation(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is routed through onBackPressed; auto-repeated events fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 修改昵称
     * @param context
     * @param account 电话/邮箱/账号
     * @param nickName 用户昵称
     */
    public void editNickName(final Activity context, final String account, final String nickName){
        // On success the row is reloaded by the given account, its show name set, and all columns
        // written back, with the "accountInfo" preference and the singleton updated to match. On
        // rejection or network error the label is reset to the stored name and a failure dialog
        // shown, unless the screen is finishing.
        RequestClient.editNickName(context, account ,nickName, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context,response)){
                    try {
                        userInfo = MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", account));
                        userInfo.setShowName(nickName);
                        Preferences.setParam(UserCenterActivity.this, "accountInfo", JoinJson.joinUserInfoJson(userInfo));
                        RevogiData.getInstance().setUserInfo(userInfo);
                        MyApplication.dbUtils.update(userInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (!isFinishing()){
                        settingName.setText(RevogiData.getInstance().getShowName(UserCenterActivity.this));
                        StaticUtils.showCustomDialog(mContext,R.string.edit_nick_name_failure);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (!isFinishing()){
                    settingName.setText(RevogiData.getInstance().getShowName(UserCenterActivity.this));
                    StaticUtils.showCustomDialog(mContext,R.string.edit_nick_name_failure);
                }
            }
        });
    }

    private void eventName(String name){
        // EditNameControl is handed the settingName label, and the failure paths in editNickName
        // reset that label, so a change shown there is undone when the server rejects it.
        new EditNameControl(mContext,settingName, name,R.string.edit_name).showDialog().
                onEditNameListener(new EditNameControl.EditNameListener() {
                    @Override
                    public void editName(String name) {
                        // The account comes from RevogiData, not from the userInfo field.
                        editNickName(UserCenterActivity.this,RevogiData.getInstance().getAccount(UserCenterActivity.this),name);
                    }
                });
    }
}
