/*
 * Shows a dialog that cannot be cancelled, in which the user sets an age on a slider, must tick a
 * privacy-policy checkbox, and, for ages 13 and up, picks a consent option. onCreateView reads the
 * saved age, checkbox and consent values from the default shared preferences and uses them to
 * prefill the views. setAgeViews keeps the age label and the visibility of the consent block in
 * step with the slider. The next button checks the input, then accept saves the three values
 * through MyApp's preferences, posts ShowAds(3) on the EventBus and dismisses.
 */
package com.pelravo.skmine.topsfm;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.pelravo.skmine.topsfm.eventbus.ShowAds;

import org.greenrobot.eventbus.EventBus;

public class AgeChange extends AppCompatDialogFragment {

    SeekBar ageNumber = null;
    /**
     * Age last shown; 0 is shown as the age_na text and 18 as "18+".
     */
    int userAge = 0;
    AppCompatButton next;
    SharedPreferences mSettings;
    TextView agecount, privatePol;
    /**
     * ppchecked follows the checkbox as it changes; consent holds the choice that accept saves.
     */
    boolean ppchecked, consent;
    RadioGroup radioGroup;
    LinearLayout linearLayout;
    CheckBox checkBox;
    private static final String LOG_TAG = "AgeChange DialogFragment";
    public AgeChange() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar; the feature is requested here, before the fragment's view becomes
        // the window content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog2);
        // Back presses and outside taps do not close the dialog, so it closes only through
        // accept's dismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.agechange, container, false);
        mSettings = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        if (mSettings != null) {
            // With nothing saved yet, age 0 and both flags false are used, so the slider starts at
            // 0 and no radio option is checked.
            userAge = mSettings.getInt("user_age1122", 0);
            ppchecked = mSettings.getBoolean("private_check1122", false);
            consent = mSettings.getBoolean("consent1122", false);
        }
        radioGroup = view.findViewById(R.id.radioGroup);
        // A radio option is preselected only for a saved age of 13 or more; below that the consent
        // block is hidden and nothing is checked.
        if (userAge >= 13) {
            if (consent) {
                radioGroup.check(R.id.radioButton);
            } else {
                radioGroup.check(R.id.radioButton2);
            }
        }
        linearLayout = view.findViewById(R.id.consent_layout);

        privatePol = view.findViewById(R.id.textView7);
        privatePol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://privacy.example/pp/privacy_policy_en.html");
            }
        });
        checkBox = view.findViewById(R.id.checkBox);
        checkBox.setChecked(ppchecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ppchecked = isChecked;
            }
        });
        ageNumber = view.findViewById(R.id.age_seekbar);
        ageNumber.setProgress(userAge);
        agecount = view.findViewById(R.id.textView6);
        // The slider listener is attached later, so setProgress above does not reach setAgeViews.
        // This explicit call sets the label and the consent block's visibility. It must run after
        // agecount and linearLayout are looked up.
        setAgeViews(userAge);
        next = view.findViewById(R.id.nextbutton);
        ageNumber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setAgeViews(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked checkbox blocks saving with a toast and a shake. While the consent
                // block is shown, one radio option must be picked, or the block shakes and nothing
                // is saved.
                if (!checkBox.isChecked()) {
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.error);
                    Toast.makeText(requireContext(), R.string.ppageenotif, Toast.LENGTH_SHORT).show();
                    checkBox.startAnimation(shake);
                } else if (linearLayout.getVisibility() != View.GONE) {
                    if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton) {
                        consent = true;
                        accept();
                    } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton2) {
                        consent = false;
                        accept();
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.error);
                        linearLayout.startAnimation(shake);
                    }
                } else if (ageNumber.getProgress() <= 12) {
                    consent = false;
                    accept();
                } else {consent = true; accept(); }
            }
        });
        return view;
    }

    private void accept() {
        // Reads the live slider and checkbox. For example, slider 15, box ticked and radioButton2
        // picked saves 15, true and false.
        int age = ageNumber.getProgress();
        boolean ppcheck = checkBox.isChecked();
        // If no preferences object is returned nothing is saved, but the event is still posted and
        // the dialog still closes.
        if (MyApp.getSharedPreferences() != null)
            MyApp.getSharedPreferences().edit()
                    .putInt("user_age1122", age)
                    .putBoolean("private_check1122", ppcheck)
                    .putBoolean("consent1122", consent)
                    .apply();
        EventBus.getDefault().post(new ShowAds(3));
        dismiss();
    }

    private void setAgeViews(int age) {
        userAge = age;
        // Label mapping: 18 gives "18+", 0 gives the age_na string, any other value its number,
        // e.g. 7 gives "7".
        if (userAge == 18) {
            agecount.setText("18+");
        } else if (userAge == 0) {
            agecount.setText(getString(R.string.age_na));
        } else agecount.setText(String.valueOf(userAge));
        // 13 is the threshold: 12 hides the consent block, 13 shows it.
        if (userAge >= 13) linearLayout.setVisibility(View.VISIBLE);
        else linearLayout.setVisibility(View.GONE);
    }

    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), getString(R.string.nourl), Toast.LENGTH_SHORT).show();
        }
    }
}
