/*
 * Shows a titleless settings dialog with one switch that stores the boolean preference "topStatus"
 * and changes its own label between two descriptions. Each time the switch changes, the new value
 * is written to preferences, and the activity-scoped TopView view model is signalled through
 * updateStatus. The exit button cancels the dialog.
 */
package com.pelravo.skmine.topsfm;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.ViewModelProvider;

import com.pelravo.skmine.topsfm.viewm.TopView;

public class TopSettingsFragment extends AppCompatDialogFragment implements CompoundButton.OnCheckedChangeListener {
    AppCompatImageButton exit;

    /**
     * Loaded from preferences each time the view is created, defaulting to false.
     */
    boolean topStatus;
    Switch aSwitch;
    TextView textView;


    TopView model;

    public TopSettingsFragment() {
        // Required empty public constructor
    }

    public static TopSettingsFragment newInstance() {
        TopSettingsFragment fragment = new TopSettingsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog gets its content view, which is why it is
        // called here before the dialog is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return  dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must be called before the dialog is created, so it belongs in onCreate.
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.CustomDialog2);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        // получить
        SharedPreferences preferences = MyApp.getSharedPreferences();

        // получение переключателя галки
        topStatus = preferences.getBoolean("topStatus", false);

        aSwitch = view.findViewById(R.id.switch1);

        exit = view.findViewById(R.id.exit_button2);

        textView = view.findViewById(R.id.textView17);
        textView.setText(getResources().getString(R.string.topsettings));

        // обработка переключателя

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the dialog, so its cancel path runs rather than a plain dismiss.
                getDialog().cancel();
            }
        });

        if(aSwitch != null) {
            // The listener is attached before setChecked. Restoring true therefore fires
            // onCheckedChanged, which saves the same value again and signals the view model.
            // Restoring false on an unchecked switch fires nothing, which is why setSwitchStatus
            // is also called directly.
            aSwitch.setOnCheckedChangeListener(this);
            aSwitch.setChecked(topStatus);
            setSwitchStatus(topStatus);

        }

        return view;
    }

    /**
     * Does nothing while no listener is held; onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        setSwitchStatus(isChecked);
        // сохранение в префы
        MyApp.getSharedPreferences().edit().putBoolean("topStatus",isChecked).apply();
        // обновить переменную в работающей вьюмодели
        model = new ViewModelProvider(requireActivity()).get(TopView.class);
        if(model != null) {
            // The value set is always true. The new switch state itself exists only in
            // preferences.
            model.updateStatus().setValue(true);
        }
    }

    /**
     * true gives the top-500 description and false gives the top-100 description.
     */
    void setSwitchStatus(boolean status)
    {
        if(status)
        {
            aSwitch.setText(getString(R.string.top500desc));

        }
        else
        {
            aSwitch.setText(getString(R.string.top100desc));
        }

    }

    /**
     * Callback for passing interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private OnFragmentInteractionListener mListener;
}
