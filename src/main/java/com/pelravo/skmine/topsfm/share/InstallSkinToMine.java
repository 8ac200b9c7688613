/*
 * Saves the bitmap as lossless PNG to a fixed cache file and opens a chooser of apps that can view
 * image/png, granting them read access to the FileProvider Uri.
 */
package com.pelravo.skmine.topsfm.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.pelravo.skmine.topsfm.R;
import com.pelravo.skmine.topsfm.minecraftskinrender.MinecraftUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Single-skin install: the skin PNG is stored in the cache the FileProvider serves and handed to
 * the game through a chooser.
 */
public class InstallSkinToMine {
    public static void Install(Context context, Bitmap skin) {
        // One fixed name, so each install overwrites the previous file.
        File file = new File(context.getCacheDir(), "skin.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            skin.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, MinecraftUtils.AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/png");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.export_to));
        // Needed when context is not an Activity, since starting an activity from another kind of
        // context requires a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
