/*
 * Downloads a skin image and prepares it for preview. initMain creates the Bitmap LiveData and
 * starts a load. Each load fetches a PNG over HTTPS on a background thread, decodes it, converts
 * it through SkinRender when it is in the old format, runs it through checkSameParts, and posts
 * the result, or null on failure. cleardata posts null and drops the stored bitmap.
 */
package com.pelravo.skmine.topsfm.viewm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelravo.skmine.topsfm.minecraftskinrender.SkinRender;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class PrevView extends ViewModel {
    ExecutorService executor;
    /**
     * Every download task writes to this one field, so two loads in flight share it.
     */
    Bitmap bitmap;

    private MutableLiveData<Bitmap> mainBitmap;

    /**
     * Returns null until initMain has run.
     */
    public MutableLiveData<Bitmap> getMainBitmap() {
        return mainBitmap;
    }

    public void initMain(String skinid) {
        if (mainBitmap == null) {
            mainBitmap = new MutableLiveData<>();
        }
        if (mainBitmap != null) {
            loadBitmap(skinid);
        }
    }

    /**
     * Does nothing before initMain. Each call starts a new single-thread executor, shut down once
     * its download is queued.
     */
    public void loadBitmap(String skinid) {
        if (mainBitmap != null) {
            executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The skin id is appended to a fixed path, so skinid 12 requests a file
                        // named b12.png.
                        URL url = new URL("https://www.skins-host.example/skins/boys/b" + skinid + ".png");
                        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        // The response code is read before the stream; for an error code such as
                        // 404, getInputStream throws and the catch posts null.
                        int resp = connection.getResponseCode();
                        InputStream inputStream = connection.getInputStream();
                        // decodeStream returns null when the bytes cannot be decoded as an image,
                        // and the else branch below posts null for that case.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        connection.disconnect();

                        if (bitmap != null) {
                            // Conversion runs before checkSameParts, so checkSameParts works on
                            // the converted bitmap.
                            if (SkinRender.isOldSkin(bitmap)) {
                                bitmap = SkinRender.convertSkin(bitmap);
                            }
                            bitmap = SkinRender.checkSameParts(bitmap);

                            if (mainBitmap != null) {
                                mainBitmap.postValue(bitmap);
                            }
                        } else {
                            if (mainBitmap != null) {
                                mainBitmap.postValue(null);
                            }
                        }
                        if (resp == HttpsURLConnection.HTTP_NOT_FOUND) {
                            if (mainBitmap != null) {
                                mainBitmap.postValue(null);
                            }

                        }

                    } catch (IOException e) {
                        // This catch handles malformed URLs, network errors and error responses;
                        // each posts null so observers can show a failure.
                        e.printStackTrace();
                        if (mainBitmap != null) {
                            mainBitmap.postValue(null);
                        }
                    }
                }
            });
            executor.shutdown();
        }
    }

    public void cleardata() {
        if (mainBitmap != null) {
            mainBitmap.postValue(null);
            // Clearing the field drops the reference to the last downloaded bitmap.
            bitmap = null;
        }
    }
}
