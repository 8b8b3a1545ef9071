/*
 * Opens the file at a path, decodes it into a bitmap and wraps it as a Drawable for the given
 * resources. A null path, a missing file, a read or close error, or data that does not decode as
 * an image all end as FileNotFoundException.
 */
package com.galvinix.home.tool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image file into a Drawable.
 */
public class ImageUtil {

    public static Drawable streamToDrawable(String path, Resources resources) throws FileNotFoundException {
        if (path == null) {
            throw new FileNotFoundException("no path");
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            bitmap = null;
        }
        // decodeStream returns null for data it cannot decode.
        if (bitmap == null) {
            throw new FileNotFoundException(path + " is no image");
        }
        return new BitmapDrawable(resources, bitmap);
    }
}
