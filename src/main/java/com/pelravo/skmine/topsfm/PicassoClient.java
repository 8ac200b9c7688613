/*
 * Loads an image into a view with Picasso, showing the placeholder drawable while it loads, or
 * only the placeholder when the url is null or empty.
 */
package com.pelravo.skmine.topsfm;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoClient {

    public static void downloadImage(Context c,String url,ImageView img){


        if (url != null && url.length() > 0) {
            Picasso.get().load(url).placeholder(R.drawable.skin_placeholder).into(img);

        } else {

            Picasso.get().load(R.drawable.skin_placeholder).into(img);
        }

    }
}
