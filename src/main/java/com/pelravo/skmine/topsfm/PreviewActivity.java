/*
 * Shows one skin, chosen by the "pos" intent extra, as an animated 3D model on a GL surface, along
 * with its name, resolution and server counters, and offers like, share and install actions.
 * onCreate reads the local database row for that id and wires every listener. It then observes two
 * view models: StatView supplies the counters, and PrevView supplies the skin bitmap, which
 * becomes the renderer texture and unlocks install and share. One Handler runs both the rotation
 * tick and the delayed walking setup, and onDestroy clears it. EventBus registration lasts from
 * onStart to onStop, so sticky ToastEvents arrive only while the screen is visible.
 */
package com.pelravo.skmine.topsfm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pelravo.skmine.topsfm.api.ControllerApi;
import com.pelravo.skmine.topsfm.api.SkinsInfoData;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;
import com.pelravo.skmine.topsfm.eventbus.ToastEvent;
import com.pelravo.skmine.topsfm.eventbus.UpdateFavorites;
import com.pelravo.skmine.topsfm.minecraftskinrender.MinecraftSkinRenderer;
import com.pelravo.skmine.topsfm.minecraftskinrender.MinecraftUtils;
import com.pelravo.skmine.topsfm.minecraftskinrender.SkinGLSurfaceView;
import com.pelravo.skmine.topsfm.minecraftskinrender.SkinRender;
import com.pelravo.skmine.topsfm.share.InstallSkinPackToMine;
import com.pelravo.skmine.topsfm.viewm.PrevView;
import com.pelravo.skmine.topsfm.viewm.StatView;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
public class PreviewActivity extends AppCompatActivity {


    Toolbar toolbar;
    TextView downdloads_count;
    TextView installs_count;
    TextView likes_count;
    TextView viewvs_count;
    TextView sizeTextView;
    TextView textView;
    TextView rotation;
    TextView runing;
    /**
     * Counters parsed from the latest StatView emission. A like adds one to mLikes locally, so the
     * display moves before the server is queried again.
     */
    int mLikes, mDownloads, mViews, mInstalls;
    CheckBox check3drotation_box;
    CheckBox walk_box;
    boolean walk_sharedpref;
    /**
     * Passed to setYRotate and raised by one on each rotation tick. It resets to 0 only when
     * rotation is switched off.
     */
    int rotationAngle;
    /**
     * Null until PrevView emits a bitmap. Until then the install button does nothing and share
     * falls into its error toast.
     */
    private Bitmap mMainBitmap;
    /**
     * Skin id from the intent, or -1 when the extra is absent. It is used as the database key, the
     * server id and the view model key.
     */
    int mPosition;
    StatView statView;
    PrevView model;


    private SkinDataDao mDatabase;
    AppCompatButton installButton;
    ImageButton share;
    ImageButton exitButton;
    ImageButton likeButton;
    ProgressBar progressBar;
    ProgressBar progressBar2;
    ProgressBar progressBar3;
    ProgressBar progressBar4;
    ProgressBar progressBar5;


    /**
     * Only ever stored into and read back from the instance state bundle under the key "count".
     */
    Parcelable savedPosition;
    SkinData infoSkins;

    /**
     * Mirrors the rotation checkbox and is persisted under "check_3d", so the choice survives
     * restarts.
     */
    boolean check3d;


    private SkinGLSurfaceView mGLSurfaceView;
    private MinecraftSkinRenderer mRenderer;

    private String mName;


    /**
     * Reschedules itself, so once posted it keeps running until rotation3dstart(false) or
     * onDestroy removes it.
     */
    Runnable rotationTick;
    Runnable setWalking;

    private Handler handler;
    /**
     * Display name shown once the bitmap arrives, and also handed to the export fragment.
     */
    String text;
    String skinLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment);


        progressBar = findViewById(R.id.progressBar);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //get position data for load
        if (getIntent().hasExtra("pos")) {
            mPosition = getIntent().getIntExtra("pos", -1);
        } else {
            // finish() only schedules the close, so the rest of onCreate still runs with position
            // -1, including the database query and server calls.
            mPosition = -1;
            Toast.makeText(this, "Ошибка загрузки данных", Toast.LENGTH_SHORT).show();
            finish();
        }

        likes_count = findViewById(R.id.textView3);
        downdloads_count = findViewById(R.id.textView5);
        viewvs_count = findViewById(R.id.textView8);
        installs_count = findViewById(R.id.textView4);
        sizeTextView = findViewById(R.id.textView20);
        runing = findViewById(R.id.textView21);
        rotation = findViewById(R.id.textView22);
        // Both labels stay hidden for the whole life of the screen; nothing here makes them
        // visible again.
        runing.setVisibility(View.GONE);
        rotation.setVisibility(View.GONE);
        share = findViewById(R.id.imageButton);
        check3drotation_box = findViewById(R.id.rot3d);
        mDatabase = MyApp.getDaoSession().getSkinDataDao();

        progressBar2 = findViewById(R.id.progressBar2);
        progressBar3 = findViewById(R.id.progressBar3);
        progressBar4 = findViewById(R.id.progressBar4);
        progressBar5 = findViewById(R.id.progressBar5);

        mGLSurfaceView = findViewById(R.id.render);
        exitButton = findViewById(R.id.exit_button2);
        likeButton = findViewById(R.id.imageButton3);
        installButton = findViewById(R.id.gallery);
        textView = findViewById(R.id.textView2);
        //reading info from database
        infoSkins = mDatabase
                .queryBuilder()
                .where(SkinDataDao.Properties.Id.eq(mPosition))
                .unique();
        // With no database row the displayed name, which a like then stores, falls back to " #"
        // plus the position.
        if (infoSkins == null) {
            text = " #" + mPosition;
        } else {
            text = infoSkins.getName();
        }
        mName = text;
        walk_box = findViewById(R.id.checkBox2);
        walk_box.setChecked(true);


        // Both preferences default to false, so on first launch rotation is off and walking is
        // turned off by the code below.
        check3d = MyApp.getSharedPreferences().getBoolean("check_3d", false);

        walk_sharedpref = MyApp.getSharedPreferences().getBoolean("walking", false);
        skinLabel = getString(R.string.skin);

        // surface for 3d rotation

        handler = new Handler();
        // Each run applies the current angle before incrementing it and reposts after 8 ms, about
        // 125 steps per second. For example, after 250 ticks (roughly 2 s) the renderer has
        // received values 0 through 249.
        rotationTick = new Runnable() {
            @Override
            public void run() {
                mRenderer.setYRotate(rotationAngle);
                rotationAngle++;
                handler.postDelayed(rotationTick, 8);
            }
        };

        // Applies the saved walking preference to the character. It is posted 400 ms after create,
        // and is the only thing that does so when the checkbox does not change.
        setWalking = new Runnable() {
            @Override
            public void run() {
                mRenderer.mCharacter.SetRunning(walk_sharedpref);
            }
        };

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag lookup keeps repeated taps from stacking several export fragments.
                // commitAllowingStateLoss lets the add go through even after the state has been
                // saved.
                if (mMainBitmap != null) {
                    if (getSupportFragmentManager().findFragmentByTag("export_fragment") == null) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(ExportFragment.newInstance(mPosition, text, mDownloads,
                                mInstalls, mMainBitmap), "export_fragment");
                        ft.commitAllowingStateLoss();

                    }

                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts with the bundled raw character texture. updateTexture in the bitmap observer
        // replaces it once the real skin loads.
        mRenderer = new MinecraftSkinRenderer(this, R.raw.nullchar, false);
        // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil. The RGBA_8888
        // holder format and z-order on top let transparent pixels show the layout beneath the
        // surface.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);


        //speed up the model while the surface is touched
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // DOWN and MOVE switch the faster animation on; UP and CANCEL switch it off.
                // Returning false leaves each event to the view's own handling.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mRenderer.setSuperRun(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mRenderer.setSuperRun(false);
                        break;
                }
                return false;
            }
        });


        //walking model
        mRenderer.mCharacter.SetRunning(true);

        //to change  icon fill and border
        if (infoSkins != null) {
            // With no database row the button keeps whatever icon the layout gives it.
            if (!infoSkins.getIsLike()) {
                likeButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            } else {
                likeButton.setImageResource(R.drawable.ic_favorite_black_24dp);
            }
        }

        //toggle favorite state
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                didTapButton(likeButton);
                //get dataset from database

                SkinData entity = mDatabase.queryBuilder()
                        .where(SkinDataDao.Properties.Id.eq(mPosition))
                        .unique();

                // Three cases follow. With no row, a liked row is inserted and the like is sent to
                // the server. With a row that is not liked, the server call happens only if
                // getServerLike is still false, so re-liking a skin never counts twice. For
                // example, starting at 10 likes: like gives 11, unlike stays 11, like again stays
                // 11. With a liked row, only the local state is cleared and no server call is
                // made.
                if (entity == null) {
                    // new data to db
                    mDatabase.insertOrReplace(new SkinData(
                            Long.valueOf(mPosition), mName, 0, 0, true, false, false, false, true));
                    likeButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                    // The favorites total lives in preferences under "count_favorites1122". The
                    // UpdateFavorites event is posted sticky, so a subscriber that registers later
                    // still receives it; each branch posts it with 1.
                    int favoritesCount = MyApp.getSharedPreferences().getInt("count_favorites1122", 0);
                    favoritesCount++;
                    MyApp.getSharedPreferences().edit().putInt("count_favorites1122", favoritesCount).apply();
                    EventBus.getDefault().postSticky(new
                            UpdateFavorites(1));

                    //add like to server
                    ControllerApi.setLikes(mPosition);
                    ControllerApi.setLikes2(mPosition);
                    // A later StatView emission overwrites this local increment with the server's
                    // figure.
                    mLikes = mLikes + 1;
                    updateLikesTextView(mLikes);
                } else {
                    if (!entity.getIsLike()) {

                        if (!entity.getServerLike()) {
                            entity.setServerLike(true);
                            //add like to server
                            ControllerApi.setLikes(mPosition);
                            ControllerApi.setLikes2(mPosition);
                            mLikes = mLikes + 1;
                            updateLikesTextView(mLikes);
                        }
                        entity.setIsLike(true);
                        mDatabase.update(entity);
                        likeButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                        int favoritesCount = MyApp.getSharedPreferences().getInt("count_favorites1122", 0);
                        favoritesCount++;
                        MyApp.getSharedPreferences().edit().putInt("count_favorites1122", favoritesCount).apply();
                        EventBus.getDefault().postSticky(new
                                UpdateFavorites(1));


                    } else {
                        entity.setIsLike(false);
                        mDatabase.update(entity);
                        likeButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        int favoritesCount = MyApp.getSharedPreferences().getInt("count_favorites1122", 0);
                        favoritesCount--;
                        MyApp.getSharedPreferences().edit().putInt("count_favorites1122", favoritesCount).apply();
                        EventBus.getDefault().postSticky(new
                                UpdateFavorites(1));

                    }
                }
            }
        });

        walk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Applies the change to the renderer at once and persists it under "walking",
                // which the next onCreate reads back.
                mRenderer.mCharacter.SetRunning(isChecked);
                MyApp.getSharedPreferences().edit().putBoolean("walking", isChecked).apply();
            }
        });

        //share skin preview


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the skin bitmap has arrived this throws, and a toast says so.
                try {
                    MinecraftUtils.shareSkin(PreviewActivity.this, SkinRender.renderBodyFront
                            (mMainBitmap), mPosition, skinLabel, mName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PreviewActivity.this, R.string.noskinopen, Toast.LENGTH_SHORT).show();
                }
            }
        });





        //rotate model around the Y axis
        check3drotation_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saves the preference first, then starts or stops the tick.
                rot3dcheck(isChecked);
                rotation3dstart(isChecked);
            }
        });


        //check values for walk model
        handler.postDelayed(setWalking, 400);
        // The listeners are attached by now, so these calls fire them only when the value changes.
        // If the saved walking value is false, the box flips from true to false, stops the model
        // and rewrites the preference. A saved rotation value of true starts the tick immediately.
        walk_box.setChecked(walk_sharedpref);
        check3drotation_box.setChecked(check3d);

        // savedInstanceState is non-null only on recreation, so a view is reported once per
        // opening and not again after a configuration change.
        if (savedInstanceState == null) {
            ControllerApi.setViews(mPosition);
        }

        statView = new ViewModelProvider(this).get(StatView.class);
        // The counters arrive as strings and are parsed with Integer.valueOf, so a non-numeric
        // value throws NumberFormatException here. The four stat spinners are hidden only after a
        // non-null emission.
        statView.getData(mPosition).observe(this, new Observer<SkinsInfoData>() {
            @Override
            public void onChanged(SkinsInfoData data) {
                if (data != null) {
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
        // The id is passed to PrevView as a string; the bitmap observer below receives the result.
        model.initMain(String.valueOf(mPosition));


        model.getMainBitmap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                if (bitmap != null) {
                    mMainBitmap = bitmap;
                    // Name, resolution and toolbar title appear only once the bitmap exists. A
                    // 64x64 skin shows "64 x 64".
                    textView.setText(text);
                    sizeTextView.setText(bitmap.getWidth() + " x " + bitmap.getHeight());
                    mRenderer.updateTexture(mMainBitmap);  //for 3d render
                    toolbar.setTitle(getResources().getString(R.string.skin) + " #" + mPosition);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // A static LiveData filled once a skin pack file has been built; first holds the pack's
        // content URI. The Integer part of the pair is not read here.
        InstallSkinPackToMine.getUriAfterCreatePack().observe(this, new Observer<Pair<Uri, Integer>>() {
                    @Override
                    public void onChanged(Pair<Uri, Integer> data) {
                        if (data != null) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.setDataAndType(data.first, "application/x-mcpack");
                                // Read permission is granted to every package that can open the
                                // pack type, because the chooser target is not known in advance.
                                // When nothing resolves, the grants are skipped but the chooser is
                                // still started.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    // Получить список приложений, которые могут обрабатывать намерение
                                    List<ResolveInfo> resInfoList =
                                            getPackageManager().queryIntentActivities(intent,
                                                    PackageManager.MATCH_DEFAULT_ONLY);

                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        // Получить имя пакета приложения
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        // Предоставить разрешение на чтение uri

                                        grantUriPermission(packageName, data.first, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                }
                                // An ActivityNotFoundException from startActivity lands in the
                                // catch below and shows the install-error toast instead.
                                startActivity(Intent.createChooser(intent, getResources().getString(R.string.export_to)));
                                Toast.makeText(PreviewActivity.this, getResources().getString(R.string.export_to), Toast.LENGTH_SHORT).show();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(PreviewActivity.this, getResources().getString(R.string.error_instal_mc), Toast.LENGTH_SHORT).show();


                            }
                            // Clears the shared value after handling. Otherwise the same URI would
                            // be delivered again to the next observer, such as a new instance of
                            // this screen.
                            InstallSkinPackToMine.resetUriAfterCreatePack();

                        }

                    }
                }
        );


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes both the rotation tick and any pending setWalking, so no runnable touches the
        // renderer after destroy.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (model != null) model.cleardata();
        if (statView != null) statView.cleardata();
        // Clearing the store drops the view models even on a configuration change, so a recreated
        // screen loads its data again.
        getViewModelStore().clear();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("count", savedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedPosition = savedInstanceState.getParcelable("count");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any sticky ToastEvent that was posted while the screen was stopped.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    //save check box state
    private void rot3dcheck(boolean isChecked) {
        // Keeps the field and the "check_3d" preference in step with the checkbox.
        check3d = isChecked;
        MyApp.getSharedPreferences().edit().putBoolean("check_3d", check3d).apply();
    }

    /**
     * setChecked(true) on a box that is already checked does not fire the listener, so the tick is
     * never posted twice. Stopping it resets both the angle and the renderer's Y rotation to 0.
     */
    private void rotation3dstart(boolean isChecked) {
        if (isChecked)
            handler.post(rotationTick);
        else {
            rotationAngle = 0;
            handler.removeCallbacks(rotationTick);
            mRenderer.setYRotate(0f);
        }
    }

    /**
     * Shows or hides all four stat spinners together; here it is only called with false.
     */
    private void setProgressBarStatus(boolean visible) {
        if (!visible) {
            progressBar2.setVisibility(View.GONE);
            progressBar3.setVisibility(View.GONE);
            progressBar4.setVisibility(View.GONE);
            progressBar5.setVisibility(View.GONE);
        } else {
            progressBar2.setVisibility(View.VISIBLE);
            progressBar3.setVisibility(View.VISIBLE);
            progressBar4.setVisibility(View.VISIBLE);
            progressBar5.setVisibility(View.VISIBLE);
        }

    }

    /**
     * All four counter setters pass their value through format before display.
     */
    public void updateLikesTextView(int likes) {
        likes_count.setText(format(likes));

    }

    public void updateInstallTextView(int installs) {
        installs_count.setText(format(installs));

    }

    public void updateDownloadTextView(int download) {
        downdloads_count.setText(format(download));

    }

    public void updateViewTextView(int views) {
        viewvs_count.setText(format(views));

    }


    /**
     * Values up to 999 print as plain integers. Larger values are divided by 1000 raised to
     * floor(log10(value)/3) and printed with at most one decimal plus a suffix. For example, 1500
     * has group 1 and becomes "1.5K", and 2345678 has group 2 and becomes "2.3M". 999999 has group
     * 1, giving 999.999, which rounds to "1000K".
     */
    public static String format(double value) {
        if (value <= 999) return String.valueOf((int) value);
        final String[] units = new String[]{"", "K", "M", "B", "T", "P", "E"};
        int digitGroups = (int) (Math.log10(value) / Math.log10(1000));
        return String.format("%s%s", new DecimalFormat("#.#").format(value / Math.pow(1000, digitGroups)), units[digitGroups]);
    }

    /**
     * Whatever view is passed in, the bounce animation always runs on likeButton.
     */
    public void didTapButton(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.5, 10);
        myAnim.setInterpolator(interpolator);
        likeButton.startAnimation(myAnim);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToastEvent event){
        if (event.data != null) {
            if (getSupportFragmentManager().findFragmentByTag("toast_fragment") == null) {
                      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(ToastFragment.newInstance(event.data, 1,0), "toast_fragment");
                ft.commitAllowingStateLoss();


        }
            EventBus.getDefault().removeStickyEvent(event);

        }
    }




}
