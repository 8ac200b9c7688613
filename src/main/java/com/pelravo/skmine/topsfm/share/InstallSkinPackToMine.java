/*
 * Builds a skin pack zip in the app cache, with one PNG per bitmap plus manifest.json, skins.json
 * and an en_US.lang file, then posts a FileProvider content Uri for it together with the skin
 * count to a static LiveData. makePack uses postValue, so it can run off the main thread, while
 * resetUriAfterCreatePack uses setValue and must be called on the main thread to set the value
 * back to null.
 */
package com.pelravo.skmine.topsfm.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelravo.skmine.topsfm.minecraftskinrender.MinecraftUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes skins as a game skin pack (.mcpack, a zip) and publishes its content Uri with the
 * number of skins.
 */
public class InstallSkinPackToMine {
    /**
     * static, so the last posted pair stays until reset and is delivered to every observer that
     * subscribes afterwards.
     */
    private static final MutableLiveData<Pair<Uri, Integer>> uriAfterCreatePack = new MutableLiveData<>();

    public static LiveData<Pair<Uri, Integer>> getUriAfterCreatePack() {
        return uriAfterCreatePack;
    }

    public static void resetUriAfterCreatePack() {
        uriAfterCreatePack.setValue(null);
    }

    public static void makePack(String packName, String id, Activity activity, ArrayList<Bitmap> skins) {
        // Localization keys may hold letters and digits only.
        String key = packName.replaceAll("[^A-Za-z0-9]", "") + id;
        // The file name depends only on id, so building the same id again overwrites the previous
        // pack.
        File file = new File(activity.getCacheDir(), "skinpack_" + id + ".mcpack");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The header and the module both use version 1.0.0, and each gets its own random UUID.
            JSONArray version = new JSONArray().put(1).put(0).put(0);
            JSONObject manifest = new JSONObject()
                    .put("format_version", 1)
                    .put("header", new JSONObject().put("name", packName)
                            .put("uuid", UUID.randomUUID().toString()).put("version", version))
                    .put("modules", new JSONArray().put(new JSONObject().put("type", "skin_pack")
                            .put("uuid", UUID.randomUUID().toString()).put("version", version)));
            JSONArray list = new JSONArray();
            StringBuilder lang = new StringBuilder("skinpack." + key + "=" + packName + "\n");
            for (int n = 0; n < skins.size(); n++) {
                list.put(new JSONObject().put("localization_name", "skin" + n)
                        .put("geometry", "geometry.humanoid.custom")
                        .put("texture", "skin" + n + ".png").put("type", "free"));
                // Example: packName "My Pack!" and id "7" give key "MyPack7"; the first skin gets
                // the line skin.MyPack7.skin0=#7 and the second (n=1) gets
                // skin.MyPack7.skin1=#7-1.
                lang.append("skin.").append(key).append(".skin").append(n).append("=#").append(id)
                        .append(n > 0 ? "-" + n : "").append("\n");
                zip.putNextEntry(new ZipEntry("skin" + n + ".png"));
                skins.get(n).compress(Bitmap.CompressFormat.PNG, 100, zip);
                zip.closeEntry();
            }
            JSONObject skinsJson = new JSONObject().put("skins", list)
                    .put("serialize_name", key).put("localization_name", key);
            put(zip, "manifest.json", manifest.toString(2));
            put(zip, "skins.json", skinsJson.toString(2));
            put(zip, "texts/en_US.lang", lang.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return;
        }
        uriAfterCreatePack.postValue(new Pair<>(
                FileProvider.getUriForFile(activity, MinecraftUtils.AUTHORITY, file), skins.size()));
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
