package com.pelravo.skmine.topsfm.minecraftskinrender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MinecraftUtils {
    public static final String AUTHORITY = "com.pelravo.skmine.topsfm.provider";

    /**
     * Saves the image as a PNG in the cache folder the FileProvider serves and offers it, with a
     * text like "Skin #5: name", through a share chooser.
     */
    public static void shareSkin(Activity activity, Bitmap image, int id, String label, String name) throws IOException {
        File file = new File(activity.getCacheDir(), "share_skin_" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, label + " #" + id + ": " + name);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, label));
    }
}
