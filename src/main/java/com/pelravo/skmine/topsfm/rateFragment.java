/*
 * Shows a titleless dialog asking the user to rate the app. The yes button opens the app's store
 * page with an ACTION_VIEW intent, stores "rate_check" = true in the default shared preferences
 * and dismisses the dialog. The no button only dismisses it, leaving the stored flag as it was.
 */
package com.pelravo.skmine.topsfm;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.preference.PreferenceManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class rateFragment extends AppCompatDialogFragment {

    ImageView imageView;
    LinearLayout rateLayout;
    AppCompatButton yesButton, noButton;
    /**
     * These are the default shared preferences for the context, set in onCreate before any button
     * can be pressed.
     */
    SharedPreferences preferences;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature is requested before the dialog receives its content, as requestFeature
        // requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return  dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied in onCreate because the style must be set before the dialog is built.
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.CustomDialog2);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.rate, container, false);

        // The first drawable becomes the layout background and the second becomes the image
        // background.
        VectorDrawableCompat backgroundDrawable = VectorDrawableCompat.create(requireContext().getResources(),R.drawable.dnk, null);
        VectorDrawableCompat backgroundDrawable2 = VectorDrawableCompat.create(requireContext().getResources(),R.drawable.rating_full, null);

        imageView = view.findViewById(R.id.imageView);
        imageView.setBackground(backgroundDrawable2);

        rateLayout = view.findViewById(R.id.rate_layout);
        rateLayout.setBackground(backgroundDrawable);

        yesButton = view.findViewById(R.id.rateyes);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelravo.skmine.topsfm");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app handles the link, startActivity throws an exception, and the
                // flag below is not written.
                startActivity(intent);
                SharedPreferences.Editor editor = preferences.edit();
                // The flag is written only on this path, after the store page has been launched.
                editor.putBoolean("rate_check", true);
                editor.apply();

                dismiss();
            }
        });

        noButton = view.findViewById(R.id.rateno);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without touching preferences.
                dismiss();
            }
        });

        return view;
    }
}
