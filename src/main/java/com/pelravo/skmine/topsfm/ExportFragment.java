/*
 * Shows a dialog of export actions for one skin: install it as a pack or save it to the gallery,
 * with the custom button kept hidden. Each button stores an action code in actionInt and calls
 * showAd. If a rewarded ad has loaded, it is shown, and the action runs once the ad is dismissed;
 * otherwise the action runs at once. pressAction does the export and records the install or
 * download for this skin id in the SkinData table, reporting it through ControllerApi and raising
 * the matching local counter only when no row exists or its server flag is still false. An ad is
 * loaded when the view is created and again after each show, and cancelling the dialog releases
 * the loader and the ad.
 */
package com.pelravo.skmine.topsfm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelravo.skmine.topsfm.api.ControllerApi;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;
import com.pelravo.skmine.topsfm.share.DownloadBitmapToGallery;
import com.pelravo.skmine.topsfm.share.InstallSkinPackToMine;
import com.pelravo.skmine.topsfm.share.InstallSkinToMine;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.util.ArrayList;

public class ExportFragment extends AppCompatDialogFragment {
    /**
     * Keys of the arguments bundle written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * actionInt is the pending action code: 1 for the pack install, 3 for custom, 4 for the
     * gallery. It is read by pressAction either at once or after the ad is dismissed.
     */
    int mPosition, mDownloads, mInstalls, actionInt;
    private String mName;
    private Bitmap mMainBitmap;
    TextView textView;
    ImageButton exit;
    AppCompatButton origin, custom, gallery;
    private SkinDataDao mDatabase;
    // Yandex rewarded ads
    private RewardedAd mRewardedAd = null;
    private RewardedAdLoader mRewardedAdLoader = null;

    public ExportFragment() {
        // Required empty public constructor
    }

    /**
     * position is the skin id used as the database key and in server calls. name is the title.
     * downloads and installs are the counts. bitmap is the skin to export.
     * Everything is kept in the arguments bundle, so it is restored in onCreate after the fragment
     * is recreated.
     */
    public static ExportFragment newInstance(int position, String name, int downloads, int installs, Bitmap bitmap) {
        ExportFragment fragment = new ExportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        args.putString(ARG_PARAM2, name);
        args.putInt(ARG_PARAM3, downloads);
        args.putInt(ARG_PARAM4, installs);
        args.putParcelable(ARG_PARAM5, bitmap);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog2);
        // Without arguments the fields keep their defaults, 0 and null, and pressAction then does
        // nothing because the bitmap is null.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
            mName = getArguments().getString(ARG_PARAM2);
            mDownloads = getArguments().getInt(ARG_PARAM3);
            mInstalls = getArguments().getInt(ARG_PARAM4);
            mMainBitmap =  getArguments().getParcelable(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.export_fragment, container, false);
        MyApp.getSharedPreferences().edit();
        mDatabase = MyApp.getDaoSession().getSkinDataDao();
        // The load listener only stores the ad; on a failed load mRewardedAd stays null, so the
        // buttons run their action without an ad.
        mRewardedAdLoader = new RewardedAdLoader(requireActivity());
        mRewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {

            }
        });
        // Loading starts as soon as the view is built, so an ad may be ready by the first click.
        loadRewardedAd();
        origin = view.findViewById(R.id.original);
        custom = view.findViewById(R.id.custom);
        gallery = view.findViewById(R.id.gallery);
        exit = view.findViewById(R.id.exit_button2);
        textView = view.findViewById(R.id.textView11);
        custom.setVisibility(View.GONE);
        if (mName != null) textView.setText(mName);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling, unlike a dismiss, goes through onCancel, which releases the ad
                // objects.
                getDialog().cancel();
            }
        });

        origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInt = 1;
                showAd();
            }
        });

        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInt = 3;
                showAd();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInt = 4;
                showAd();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Clearing the listener keeps a load that finishes late from storing an ad on a cancelled
        // dialog; the null loader also stops further reloads.
        if (mRewardedAdLoader != null) {
            mRewardedAdLoader.setAdLoadListener(null);
            mRewardedAdLoader = null;
        }
        destroyRewardedAd();
    }

    private void pressAction(int action) {
        FragmentActivity activity = getActivity();
        // pressAction can run from an ad callback after the fragment has left its activity, so it
        // acts only while still added.
        if (isAdded() && activity != null) {
            if (action == 1) {
                if (mMainBitmap != null) {
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    bitmaps.add(mMainBitmap);
                    // Builds a pack holding only this bitmap, with the skin id as text for the
                    // pack's identifier.
                    InstallSkinPackToMine.makePack("Skin Maker: Boys", String.valueOf(mPosition), activity, bitmaps);
                    SkinData data = mDatabase.queryBuilder().where(SkinDataDao.Properties.Id.eq(mPosition)).unique();
                    // No row for this id: a row is inserted, the install is reported and mInstalls
                    // goes up, e.g. 5 to 6. An existing row is reported only while
                    // getServerInstall is false, then marked and updated, so later taps report
                    // nothing more.
                    if (data == null) {
                        mDatabase.insertOrReplace(new SkinData((long) mPosition, mName, 0, 0, false, false, true, false, false));
                        ControllerApi.setInstalls(mPosition);
                        mInstalls++;
                    } else if (!data.getServerInstall()){
                        data.setServerInstall(true);
                        ControllerApi.setInstalls(mPosition);
                        mInstalls++;
                        mDatabase.update(data);
                    }
                }
            } else if (action == 2) {
                if (mMainBitmap != null) {
                    // Action 2 installs the single bitmap and uses the same bookkeeping as action
                    // 1.
                    InstallSkinToMine.Install(getContext(), mMainBitmap);
                    SkinData data = mDatabase.queryBuilder().where(SkinDataDao.Properties.Id.eq(mPosition)).unique();
                    if (data == null) {
                        mDatabase.insertOrReplace(new SkinData((long) mPosition, mName, 0, 0, false, false, true, false, false));
                        ControllerApi.setInstalls(mPosition);
                        mInstalls++;
                    } else if (!data.getServerInstall()){
                        data.setServerInstall(true);
                        ControllerApi.setInstalls(mPosition);
                        mInstalls++;
                        mDatabase.update(data);
                    }
                }
            } else if (action == 4) {
                if (mMainBitmap != null) {
                    SkinData data = mDatabase.queryBuilder().where(SkinDataDao.Properties.Id.eq(mPosition)).unique();
                    // Same pattern for downloads, tracked with getServerDownload and
                    // ControllerApi.setDownloads.
                    if (data == null) {
                        mDatabase.insertOrReplace(new SkinData((long) mPosition, mName, 0, 0, false, true, false, true, false));
                        ControllerApi.setDownloads(mPosition);
                        mDownloads++;
                    } else if (!data.getServerDownload()){
                        data.setServerDownload(true);
                        ControllerApi.setDownloads(mPosition);
                        mDownloads++;
                        mDatabase.update(data);
                    }
                    // The gallery save runs after the bookkeeping, with a title made of the skin
                    // string, a space and the id, e.g. "<skin> 42".
                    DownloadBitmapToGallery.downloaderSkin(getString(R.string.skin)+ " " +String.valueOf(mPosition), getContext(), mMainBitmap);
                }
            }
        }
    }

    private void loadRewardedAd() {
        // The loader is null after a cancel, so no new ad is requested then.
        if (mRewardedAdLoader != null) {
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder("YOUR_REWARDED_AD_UNIT_ID").build();
            mRewardedAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private void showAd() {
        if (mRewardedAd != null) {
            // The listener is set before show so that dismissal and failure are caught; of the
            // callbacks, only onAdDismissed goes on to pressAction.
            mRewardedAd.setAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                    // The failed ad is dropped and a new load begins, so the next click can try
                    // again.
                    if (mRewardedAd != null) {
                        mRewardedAd.setAdEventListener(null);
                        mRewardedAd = null;
                    }
                    loadRewardedAd();
                }

                @Override
                public void onAdDismissed() {
                    // The shown ad is cleared before reloading, so the next click does not reuse
                    // it.
                    if (mRewardedAd != null) {
                        mRewardedAd.setAdEventListener(null);
                        mRewardedAd = null;
                    }
                    loadRewardedAd();
                    // actionInt is read now, so the action is that of the button pressed last.
                    pressAction(actionInt);
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdImpression(@NonNull ImpressionData impressionData) {

                }

                @Override
                public void onRewarded(@NonNull Reward reward) {
                }
            });
            mRewardedAd.show(requireActivity());
        } else {
            // No ad ready yet, or the load failed: the chosen action runs right away.
            pressAction(actionInt);
        }
    }

    private void destroyRewardedAd() {
        // Only detaches the listener and drops the reference; the loader is left as is.
        if (mRewardedAd != null) {
            mRewardedAd.setAdEventListener(null);
            mRewardedAd = null;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
