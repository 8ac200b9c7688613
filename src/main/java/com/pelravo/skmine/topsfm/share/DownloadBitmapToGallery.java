/*
 * Inserts a new MediaStore image entry named after the title, writes the bitmap into it as
 * lossless PNG, and only after a successful write posts a sticky ToastEvent, so a subscriber that
 * registers later still receives it.
 */
package com.pelravo.skmine.topsfm.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelravo.skmine.topsfm.R;
import com.pelravo.skmine.topsfm.eventbus.ToastEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a skin PNG to the shared pictures (MediaStore) and posts the "downloaded" toast.
 */
public class DownloadBitmapToGallery {
    public static void downloaderSkin(String title, Context context, Bitmap skin) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists only from Android 10 (Q); there the file goes under Pictures/<app
        // name>, while on older versions the platform picks the folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name));
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when no entry could be made; then nothing is written and no toast is
        // posted.
        if (uri == null) return;
        try (OutputStream out = resolver.openOutputStream(uri)) {
            skin.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        EventBus.getDefault().postSticky(new ToastEvent(context.getString(R.string.downloaded)));
    }
}
