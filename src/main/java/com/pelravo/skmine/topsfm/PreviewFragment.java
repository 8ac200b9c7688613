/*
 * Dialog that previews one skin, identified by the position argument, which is used as the
 * database Id, the API key and the bitmap key. It reads the local SkinData row for the name and
 * like state and renders the skin in a GL surface that draws continuously. StatView fills four
 * counters, and PrevView delivers the bitmap that feeds the renderer, the install export and
 * sharing. The walking and 3D-rotation checkboxes are saved to the "walking" and "check_3d"
 * preferences. Rotation runs as a Handler loop. The like button toggles the local favourite, keeps
 * the "count_favorites1122" counter and posts a sticky UpdateFavorites. On detach, the host
 * activity's adapter is refreshed and the view-model data is cleared.
 */
package com.pelravo.skmine.topsfm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.pelravo.skmine.topsfm.api.ControllerApi;
import com.pelravo.skmine.topsfm.api.SkinsInfoData;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;
import com.pelravo.skmine.topsfm.eventbus.UpdateFavorites;
import com.pelravo.skmine.topsfm.minecraftskinrender.MinecraftSkinRenderer;
import com.pelravo.skmine.topsfm.minecraftskinrender.MinecraftUtils;
import com.pelravo.skmine.topsfm.minecraftskinrender.SkinGLSurfaceView;
import com.pelravo.skmine.topsfm.minecraftskinrender.SkinRender;
import com.pelravo.skmine.topsfm.share.InstallSkinPackToMine;
import com.pelravo.skmine.topsfm.viewm.PrevView;
import com.pelravo.skmine.topsfm.viewm.RewModel;
import com.pelravo.skmine.topsfm.viewm.StatView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class PreviewFragment extends AppCompatDialogFragment {
    /**
     * Bundle key under which newInstance stores the position that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays 0 when the fragment was built without arguments, since onCreate only reads it when
     * getArguments() is non-null.
     */
    int mPosition;

    private OnFragmentInteractionListener mListener;
    private Bitmap mMainBitmap;
    private MinecraftSkinRenderer mRenderer;
    private String mName;
    private SkinDataDao mDatabase;
    private Handler handler;
    CheckBox walk_box,check3drotation_box;
    /**
     * The four counts come from the StatView observer. mLikes is also raised locally on a first
     * like, and the next server data overwrites it. rotationAngle grows by one per rotation tick.
     */
    int mDownloads, mInstalls, mViews, mLikes, rotationAngle;
    ImageButton exitButton, likeButton, share;
    AppCompatButton installButton;
    SkinData infoSkins;
    TextView downdloads_count, likes_count, installs_count,viewvs_count;
    ProgressBar progressBar,progressBar2,progressBar3,progressBar4,progressBar5;
    TextView textView;
    StatView statView;
    PrevView model;
    Runnable rotationTick,setWalking;
    boolean check3d,walk_sharedpref;
    String text, skinLabel;
    private SkinGLSurfaceView mGLSurfaceView;
    RewardedAd ad;
    RewModel rew;


    /**
     * Passing the position through arguments rather than a field lets it survive the fragment
     * being recreated.
     */
    public static PreviewFragment newInstance(int position) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which is why it happens
        // here, right after the dialog is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before onCreateDialog builds the dialog, or it has
        // no effect.
        setStyle(STYLE_NO_TITLE,R.style.CustomDialog2);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
        }

    }



    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);

        if (ActivityCompat.checkSelfPermission(requireActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.setWriteExternalPermission(requireActivity());
        }

        likes_count = view.findViewById(R.id.textView3);
        downdloads_count = view.findViewById(R.id.textView5);
        viewvs_count = view.findViewById(R.id.textView8);
        installs_count = view.findViewById(R.id.textView4);
        share = view.findViewById(R.id.imageButton);

        check3drotation_box = view.findViewById(R.id.rot3d);
        mDatabase = MyApp.getDaoSession().getSkinDataDao();
        progressBar = view.findViewById(R.id.progressBar);
        progressBar2 = view.findViewById(R.id.progressBar2);
        progressBar3 = view.findViewById(R.id.progressBar3);
        progressBar4 = view.findViewById(R.id.progressBar4);
        progressBar5 = view.findViewById(R.id.progressBar5);
        // The four counter spinners stay visible until the first non-null stats arrive;
        // progressBar, the skin spinner, is hidden separately once the bitmap arrives.
        setProgressBarStatus(true);
        mGLSurfaceView = view.findViewById(R.id.render);
        exitButton = view.findViewById(R.id.exit_button2);
        likeButton = view.findViewById(R.id.imageButton3);
        installButton = view.findViewById(R.id.gallery);
        textView = view.findViewById(R.id.textView2);
        // Null when no row exists for this id yet; the name then falls back to "#" plus the
        // position.
        infoSkins  = mDatabase.queryBuilder().where(SkinDataDao.Properties.Id.eq(mPosition)).unique();

        if (infoSkins == null){
            text = getActivity().getString(R.string.skins)+" #"+mPosition;
            mName = " #"+mPosition;
        }else {
            // Example: at position 42 with a row named Steve, the title becomes the skins string,
            // then " #42: Steve", and mName is "Steve".
            text = getActivity().getString(R.string.skins)+" #"+mPosition + ": "+infoSkins.getName();
            mName = infoSkins.getName();
        }
        walk_box = view.findViewById(R.id.checkBox2);
        // Checked before any listener is attached, so this neither saves a preference nor reaches
        // the renderer; the saved value is applied further down.
        walk_box.setChecked(true);
        check3d = MyApp.getSharedPreferences().getBoolean("check_3d",false);
        walk_sharedpref = MyApp.getSharedPreferences().getBoolean("walking",false);



        skinLabel = getString(R.string.skins);
        handler = new Handler();

        // Each tick sets the Y rotation, adds one to the angle and reposts itself after 8 ms. Once
        // the fragment is no longer added, it stops reposting, which ends the loop.
        rotationTick = new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mRenderer.setYRotate(rotationAngle);
                    rotationAngle++;
                    handler.postDelayed(rotationTick, 8);
                }
            }
        };
        // Runs after a 400 ms delay and applies the saved walking preference to the character.
        setWalking = new Runnable() {
            @Override
            public void run() {
                mRenderer.mCharacter.SetRunning(walk_sharedpref);
            }
        };

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the bitmap observer has stored a skin, because ExportFragment
                // is given that bitmap.
                if(mMainBitmap!=null){
                    Fragment myFragment = requireActivity().getSupportFragmentManager().findFragmentByTag("export_fragment");

                    // The tag lookup keeps repeated taps from stacking several export fragments.
                    if(myFragment == null){

                        FragmentManager fm = requireActivity().getSupportFragmentManager();
                        final FragmentTransaction ft = fm.beginTransaction();
                        ft.add(ExportFragment.newInstance(mPosition,text, mDownloads, mInstalls, mMainBitmap), "export_fragment");
                        // Allows the commit even after the activity state has been saved; in that
                        // case the added fragment can be lost.
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });


        // The renderer starts with the R.raw.nullchar texture, and the bitmap observer later
        // replaces it through updateTexture.
        mRenderer = new MinecraftSkinRenderer(getContext(), R.raw.nullchar, false);
        // An RGBA 8888 config with a 16-bit depth buffer, combined with the RGBA_8888 surface
        // format and setZOrderOnTop, lets the surface keep an alpha channel and sit above the
        // window.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Super-run is on while a finger is down or moving and off on up or cancel.
                // Returning false leaves the event unconsumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mRenderer.setSuperRun(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mRenderer.setSuperRun(false);
                        break;
                    default:
                }

                return false;
            }
        });
        // Makes the character walk from the start; setWalking and the restored checkbox then apply
        // the saved preference.
        mRenderer.mCharacter.SetRunning(true);
        // With no row, the icon stays as the layout defines it.
        if (infoSkins != null){
            if(!infoSkins.getIsLike()){
                likeButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }else {
                likeButton.setImageResource(R.drawable.ic_favorite_black_24dp);
            }
        }

        likeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                didTapButton(likeButton);
                // Queried again on every tap, because earlier taps in this dialog may have created
                // or changed the row.
                SkinData skin  = mDatabase.queryBuilder().where(SkinDataDao.Properties.Id.eq(mPosition)).unique();


                if(skin == null)
                {
                    // With no row yet, a new row for this skin is stored, and the like is counted
                    // and sent to the server right away.
                    mDatabase.insertOrReplace(new SkinData(Long.valueOf(mPosition), mName, 0, 0, true, false, false, false, true));
                    likeButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                    int countLike = MyApp.getSharedPreferences().getInt("count_favorites1122", 0) + 1;
                    MyApp.getSharedPreferences().edit().putInt("count_favorites1122", countLike).apply();
                    EventBus.getDefault().postSticky(new UpdateFavorites(1));
                    ControllerApi.setLikes(mPosition);
                    ControllerApi.setLikes2(mPosition);
                    mLikes++;
                    updateLikesTextView(mLikes);
                }else {
                    if(!skin.getIsLike())
                    {
                        // getServerLike means the server likes are sent only once per row, so
                        // unliking and liking again does not send them a second time.
                        if(!skin.getServerLike()){
                            skin.setServerLike(true);
                            ControllerApi.setLikes(mPosition);
                            ControllerApi.setLikes2(mPosition);
                            mLikes++;
                            updateLikesTextView(mLikes);
                        }
                        skin.setIsLike(true);
                        mDatabase.update(skin);
                        likeButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                        int countLike = MyApp.getSharedPreferences().getInt("count_favorites1122", 0) + 1;
                        MyApp.getSharedPreferences().edit().putInt("count_favorites1122", countLike).apply();
                        EventBus.getDefault().postSticky(new  UpdateFavorites(1));
                    }else
                    {
                        skin.setIsLike(false);
                        mDatabase.update(skin);
                        likeButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        // Unliking lowers the shared favourites counter and posts the same sticky
                        // event, but sends nothing to the server.
                        int countLike = MyApp.getSharedPreferences().getInt("count_favorites1122", 0) - 1;
                        MyApp.getSharedPreferences().edit().putInt("count_favorites1122", countLike).apply();
                        EventBus.getDefault().postSticky(new UpdateFavorites(1));
                    }
                }
            }
        });


        walk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mRenderer.mCharacter.SetRunning(isChecked);
                // Saved on every change, so the next preview opens with the same walking state.
                MyApp.getSharedPreferences().edit().putBoolean("walking",isChecked).apply();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Before the skin bitmap has arrived this throws, and a toast says so.
                    MinecraftUtils.shareSkin(requireActivity(),SkinRender.renderBodyFront(mMainBitmap),mPosition,skinLabel,mName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(requireActivity(), R.string.noskinopen, Toast.LENGTH_SHORT).show();
                }
            }
        });




        check3drotation_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // The preference is stored first, then rotation starts or resets. The listener
                // fires only on a real state change, so rotationTick is never posted twice.
                rot3dcheck(isChecked);

                rotation3dstart(isChecked);




            }
        });

      // Posted after 400 ms; the walk_box listener may set the running state sooner from the line
      // below.
      handler.postDelayed(setWalking,400);
        // Listeners are attached by now, so a saved value that differs from the current state
        // fires them. Example: saved walking false unchecks the box set true above, which stops
        // the walk and saves false again; saved check_3d true starts the rotation loop.
        walk_box.setChecked(walk_sharedpref);
        check3drotation_box.setChecked(check3d);






        // Views are counted only on first creation, not when the fragment is rebuilt from saved
        // state.
        if(savedInstanceState == null){
            ControllerApi.setViews(mPosition);
        }
        // Scoped to this fragment, so the stats request belongs to this dialog's lifetime.
        statView  = ViewModelProviders.of(this).get(StatView.class);
        statView.getData(mPosition).observe(this, new Observer<SkinsInfoData>() {
            @Override
            public void onChanged(SkinsInfoData data) {


                if (data != null) {
                    // Server values replace any local like increment made before the data arrived.
                    mDownloads = Integer.valueOf(data.downloads);
                    mLikes = Integer.valueOf(data.likes);
                    mViews = Integer.valueOf(data.views);
                    mInstalls = Integer.valueOf(data.installs);
                    updateDownloadTextView(mDownloads);
                    updateInstallTextView(mInstalls);
                    updateLikesTextView(mLikes);
                    updateViewTextView(mViews);
                    setProgressBarStatus(false);



                }

            }
        });
        model = new ViewModelProvider(this).get(PrevView.class);
        // The bitmap is keyed by the position as a string; the observer below gets it when it
        // loads.
        model.initMain(String.valueOf(mPosition));
        model.getMainBitmap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                if (bitmap!=null){
                    mMainBitmap = bitmap;
                    mRenderer.updateTexture(bitmap);
                    textView.setText(text);
                    // Only the skin spinner is hidden here; the counter spinners wait for the
                    // stats.
                    progressBar.setVisibility(View.GONE);

                }

            }
        });

        // Scoped to the activity, so it outlives this dialog; it is reset and reloaded each time a
        // preview opens.
        rew  = new ViewModelProvider(requireActivity()).get(RewModel.class);
        rew.resetRewardedAds();
        rew.loadRewardedAds(requireActivity());
        rew.getRewardedAd().observe(this, new Observer<RewardedAd>() {
            @Override
            public void onChanged(RewardedAd rewardedAd) {
                if (rewardedAd!= null){
                    // Keeps the last non-null rewarded ad, which onDetach uses to decide whether
                    // to clear the rewarded state.
                    ad = rewardedAd;
                }

            }
        });
        // When a skin pack Uri is published, a chooser opens it with the type ".mcpack". A toast
        // reports when no app can handle it. The value is then reset so the same Uri does not fire
        // again for a later observer.
        InstallSkinPackToMine.getUriAfterCreatePack().observe(this, new Observer<Pair<Uri, Integer>>() {
            @Override
            public void onChanged(Pair<Uri, Integer> uriIntegerPair) {
                if(uriIntegerPair!=null){
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setDataAndType(uriIntegerPair.first, ".mcpack");
                        startActivity(Intent.createChooser(intent, getString(R.string.export_to)));
                        Toast.makeText(requireActivity(), getString(R.string.export_to), Toast.LENGTH_SHORT).show();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(requireActivity(), getString(R.string.error_instal_mc), Toast.LENGTH_SHORT).show();
                    }
                    InstallSkinPackToMine.resetUriAfterCreatePack();
                }
            }
        });



        return view;
    }

    private void rot3dcheck(boolean isChecked) {
        check3d = isChecked;
        MyApp.getSharedPreferences().edit().putBoolean("check_3d",check3d).apply();
    }

    /**
     * Unchecking clears pending ticks and puts the model back at angle 0; checking posts the first
     * tick, which then reposts itself.
     */
    private void rotation3dstart(boolean isChecked) {
        if (isChecked) {
            handler.post(rotationTick);
        } else {
            rotationAngle = 0;
            handler.removeCallbacks(rotationTick);
            mRenderer.setYRotate(rotationAngle);
        }
    }

    /**
     * Covers only the four counter spinners; progressBar is left alone.
     */
    private void setProgressBarStatus(boolean isVisible){
        if (!isVisible){
            progressBar2.setVisibility(View.GONE);
            progressBar3.setVisibility(View.GONE);
            progressBar4.setVisibility(View.GONE);
            progressBar5.setVisibility(View.GONE);
        }else {
            progressBar2.setVisibility(View.VISIBLE);
            progressBar3.setVisibility(View.VISIBLE);
            progressBar4.setVisibility(View.VISIBLE);
            progressBar5.setVisibility(View.VISIBLE);
        }
    }
    public void updateLikesTextView(int newvalue) {

        likes_count.setText(format(newvalue));
    }
    public void updateInstallTextView(int newvalue) {

        installs_count.setText(format(newvalue));
    }
    public void updateDownloadTextView(int newvalue) {
        downdloads_count.setText(format(newvalue));
    }
    public void updateViewTextView(int newvalue) {
        viewvs_count.setText(format(newvalue));
    }
    /**
     * Values up to 999 are shown as whole numbers; larger ones are divided by the highest power of
     * 1000 that fits and given one optional decimal. Example: 1500 gives log10(1500)/3 ≈ 1.06, so
     * group 1 and "1.5K"; 1234567 gives group 2 and "1.2M".
     */
    public static String format(double value) {
        if(value <=999){
            return String.valueOf((int)value);
        }
        final String[] units = new String[]{"", "K", "M", "B", "T", "P", "E"};
        int digitGroups = (int) (Math.log10(value) / Math.log10(1000));
        return String.format("%s%s", new DecimalFormat("#.#").format(value / Math.pow(1000, digitGroups)), units[digitGroups]);
    }



    /**
     * The bounce animation uses MyBounceInterpolator(0.5, 10) and is started on likeButton.
     */
    public  void didTapButton(View button) {
        final Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.5, 10);
        myAnim.setInterpolator(interpolator);

        likeButton.startAnimation(myAnim);
    }


    /**
     * Forwards the Uri only while mListener is set; onDetach sets it to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Posts the sticky favourites update and tells the host activity's adapter to refresh this
     * position. Any host other than MainActivity, FavoriteActivity or SearchActivity is cast to
     * TopActivity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().postSticky(new UpdateFavorites(1));
        if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).notifyAdapter(mPosition);
        }else if (getActivity() instanceof FavoriteActivity)
        {
            ((FavoriteActivity) getActivity()).notifyAdapter(mPosition);
        }else if(getActivity() instanceof SearchActivity){
            ((SearchActivity) getActivity()).notifyAdapter(mPosition);
        }else
        {
            ((TopActivity) getActivity()).notifyAdapter(mPosition);
        }


        // Rewarded state is cleared only when this dialog received an ad, so nothing is cleared if
        // no ad ever arrived.
        if(ad!=null){
            rew.cleardata();
            rew.resetRewardedAds();
        }
        // Clears the bitmap and stats view models so another preview does not briefly show this
        // skin's data.
        model.cleardata();
        statView.cleardata();
        mListener = null;

    }

    @Override
    public void onStart(){
        super.onStart();


    }

    @Override
    public void onStop(){
        super.onStop();

    }
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

    }
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

}
