/*
 * Looks up the four child views of one grid row, two texts and two images, so the adapter can fill
 * them through fields.
 */
package com.pelravo.skmine.topsfm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

//holder view item для скинов

public class MyHolder {


    TextView textView, textView4;
    ImageView skinImage, likeimg;

    public MyHolder( View v) {
        skinImage = v.findViewById(R.id.skinImage);
        textView = v.findViewById(R.id.textView);
        textView4 = v.findViewById(R.id.textView4);
        likeimg = v.findViewById(R.id.likeimg);


    }


}
