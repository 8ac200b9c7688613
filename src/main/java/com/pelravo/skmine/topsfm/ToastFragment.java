/*
 * The message travels in the fragment arguments, so it survives recreation. newInstance stores it,
 * onCreate reads it into mText and sets the dialog style, and onCreateView puts it in the layout's
 * text view and makes the whole view dismiss the dialog on a tap.
 */
package com.pelravo.skmine.topsfm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

/**
 * Small message dialog on layout tostdialog. A tap anywhere closes it.
 */
public class ToastFragment extends AppCompatDialogFragment {
    /**
     * Bundle key for the message: newInstance writes it and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mText;

    public ToastFragment() {
        // Required empty public constructor
    }

    /**
     * Only the message is shown. The two ints are not used by this dialog.
     */
    public static ToastFragment newInstance(String message, int param2, int param3) {
        ToastFragment fragment = new ToastFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested on the window before content is set; the style set
        // in onCreate also asks for no title.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // runs here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog2);
        // Without arguments mText stays null and the text view shows nothing.
        if (getArguments() != null) {
            mText = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the dialog fragment sets it as the dialog's
        // content.
        View view = inflater.inflate(R.layout.tostdialog, container, false);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(mText);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
