package com.galvinix.home.tool;

import android.net.Uri;
import android.os.Environment;

import com.galvinix.home.lib.Config;
import com.galvinix.home.listener.DisplayImageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on external storage (images, mp3) and the file work done in them.
 */
public class FileUtil {

    private static File dir(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), Config.CROP_CACHE_FOLDER), name);
    }

    private static File folder(String name) {
        File dir = dir(name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createFolder() {
        return folder("image");
    }

    public static File createMP3Folder() {
        return folder("mp3");
    }

    /**
     * The image folder, or null when it does not exist.
     */
    public static File isDownloadIsExist() {
        File dir = dir("image");
        return dir.isDirectory() ? dir : null;
    }

    public static void deleteFile(File dir, String name) {
        if (dir != null && name != null && !"".equals(name)) {
            File file = new File(dir, name);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * The Uri of the image of that name in the image folder, or null when there is no name or no folder.
     */
    public static Uri writeImageToSD(String name) {
        if (name == null || "".equals(name)) {
            return null;
        }
        File dir = createFolder();
        return dir.isDirectory() ? Uri.fromFile(new File(dir, name)) : null;
    }

    public static void copyFile(String src, String dst) {
        try {
            save(new FileInputStream(src), new File(dst));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the stream to localPath, then calls setImage(), or fileNotFount() on failure.
     */
    public static void loadIcon(DisplayImageListener listener, InputStream in, String localPath) {
        try {
            save(in, new File(localPath));
        } catch (IOException e) {
            e.printStackTrace();
            listener.fileNotFount();
            return;
        }
        listener.setImage();
    }

    private static void save(InputStream in, File dst) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
