package com.pelravo.skmine.topsfm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

//holder view item для скинов

public class MyHolder {


    TextView textView, textView4;
    ImageView img, likeimg;

    /**
     * The view must come from row_layout; any missing id leaves that field null.
     */
    public MyHolder( View v) {
        img = (ImageView) v.findViewById(R.id.skinImage);
        textView = (TextView) v.findViewById(R.id.textView);
        textView4 = (TextView) v.findViewById(R.id.textView4);
        likeimg = (ImageView) v.findViewById(R.id.likeimg);


    }


}
