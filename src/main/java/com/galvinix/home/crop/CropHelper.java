package com.galvinix.home.crop;

import android.net.Uri;

import com.galvinix.home.tool.FileUtil;

import java.io.File;

/**
 * File Uris for camera shots and crop results, in the app's MP3 folder where the avatar upload
 * deletes them, and removal of a cached crop file.
 */
public class CropHelper {

    public static Uri generateUri() {
        return Uri.fromFile(new File(FileUtil.createMP3Folder(), "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    public static boolean clearCachedCropFile(String path) {
        return path != null && new File(path).delete();
    }
}
