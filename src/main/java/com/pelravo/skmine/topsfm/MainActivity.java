/*
 * Runs the app's main screen: a grid of skins fed by the MainView view model, a horizontal mini
 * top fed by TopView, a toolbar menu, an optional "new skins" banner, interstitial and sticky
 * banner ads, a delayed rate prompt and a flexible in-app update. onCreate wires up the views and
 * listeners, then starts the two LiveData observers that fill mData and topData. Click handlers
 * read those lists to open PreviewActivity, passing the item's id under the "pos" extra. Shared
 * preferences carry state across launches: "open_age" is true while the activity lives,
 * "update_check" and "update_size" drive the banner, and "rate_check" gates the rate prompt.
 * Favorites changes arrive as sticky EventBus events between onStart and onStop, and the exit
 * dialog repeats most of the teardown done in onDestroy.
 */
package com.pelravo.skmine.topsfm;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.eventbus.UpdateFavorites;
import com.pelravo.skmine.topsfm.viewm.MainView;
import com.pelravo.skmine.topsfm.viewm.TopView;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    /**
     * Main grid; its adapter gridadapter shows mData, which the MainView observer replaces.
     */
    RecyclerView gv;
    RecyclerViewAdapter gridadapter;

    /**
     * Horizontal mini top list; topadapter shows topData.
     */
    RecyclerView topgv;
    TopMiniRecyclerAdapter topadapter;

    TextView random_count;
    /**
     * Counts clicks on the mini top. Starting at 2 makes the first click land on step 2 of the
     * five-step cycle shown by setTopClickNumber.
     */
    int countTopUpdate = 2;
    /**
     * Id passed to showDialog by onBackPressed and matched in onCreateDialog.
     */
    int DIALOG_EXIT = 1;

    MenuItem topButton;

    Toolbar toolbar;

    /**
     * Grid scroll state, set in onRestoreInstanceState and applied each time the grid observer
     * receives a non-null list.
     */
    Parcelable pos; // создать instance state для текущей страницы
    Parcelable posTop;

    ProgressBar progressBar;

    /**
     * Written by the layout manager after each layout pass and used to decide whether the fast
     * scroller is shown.
     */
    int firstVisiblePosition;

    FloatingActionButton fab;

    MainView model;

    /**
     * Current grid list; null until the first non-null emission, so click handlers check it before
     * use.
     */
    ArrayList<SkinData> mData;

    private boolean check;

    /**
     * Counts grid clicks; showAd runs when countAd % 3 == 1.
     */
    int countAd;
    private MenuItem ageButton;
    private MenuItem privButton;

    FrameLayout notif_layout;

    TextView close_button;

    private boolean showUpdateBanner;

    /**
     * Number of new skins from the "update_size" preference; zero hides the banner and turns the
     * scroll-to-new tap into a no-op.
     */
    int updateSize = 0;

    TextView updateSizecount;

    TopView miniTop;

    FrameLayout topLay;

    private MenuItem mFavoritesItem;
    /**
     * Pointed at each list TopView emits; null until the first one.
     */
    ArrayList<SkinData> topData; //массив для хранения списка
    /**
     * Created in onCreate; listener is registered with it and removed on INSTALLED, in onDestroy
     * and on exit.
     */
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener listener;

    private boolean adIsLoading;
    private BannerAdView mBannerAdView;
    /**
     * Holds the last loaded interstitial; non-null only between a successful load and the
     * dismissal or teardown that clears it.
     */
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdLoader mInterstitialAdLoader = null;
    /**
     * Posts the delayed rate prompt; its callbacks are removed in onDestroy so the prompt is not
     * added after the activity is gone.
     */
    private final Handler rateHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Vector drawables from resources need this compat switch on API 21 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        // Marks the screen open; onDestroy and the exit button set "open_age" back to false.
        if(MyApp.getSharedPreferences()!=null)
            MyApp.getSharedPreferences().edit().putBoolean("open_age",true).apply();

        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        // On API 33 and newer the request is for posting notifications, on older releases for
        // writing external storage; either goes through PermissionManager only when not yet
        // granted.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionManager.setPostNotificationPermission(this);
            }
        } else {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionManager.setWriteExternalPermission(this);
            }
        }

        notif_layout = findViewById(R.id.checknew);
        // Hidden by default; the update_check block further down decides whether it shows.
        notif_layout.setVisibility(View.GONE);

        close_button = findViewById(R.id.close_notif);
        random_count = findViewById(R.id.textView15);
        updateSizecount = findViewById(R.id.size_count);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        topgv = findViewById(R.id.topgv);
        topLay = findViewById(R.id.topLay);
        topgv.setLayoutManager(layoutManager);
        // Starts with no items; updateMiniTop supplies them when TopView emits.
        topadapter = new TopMiniRecyclerAdapter(this, null);
        topgv.setAdapter(topadapter);
        // Shows "5" before any click: five clicks remain in the cycle.
        setTopClickNumber(1);

        topgv.addOnItemTouchListener(new RecyclerItemClickListener(this, gv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores negative positions and items with a negative id.
                if (position>=0 && topData.get(position).getId()>=0) {
                    if (!startPreviewActivityFromTop(position)) {
                        Toast.makeText(MainActivity.this, R.string.noskinopen, Toast.LENGTH_SHORT).show();
                    }
                    showAd();
                    // Worked cycle: countTopUpdate starts at 2, so clicks one to four give steps
                    // 2, 3, 4, 0 and show "4", "3", "2", "1"; the fifth gives 1, shows "5" and
                    // empties the mini top before calling getMiniTopData again.
                    int clickNumber = countTopUpdate%5;
                    setTopClickNumber(clickNumber);
                    if (clickNumber==1) {
                        if(topData!=null) {
                            // Clears both the view model's top and the list the adapter holds, so
                            // the strip is empty until the next emission reaches updateMiniTop.
                            miniTop.clearTop();
                            topData.clear();
                            topadapter.notifyDataSetChanged();
                            miniTop.getMiniTopData();
                        }
                    }
                    countTopUpdate++;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        gv = findViewById(R.id.gv);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        progressBar = findViewById(R.id.progressBar6);

        fab.setVisibility(View.VISIBLE);

        int orientation = getResources().getConfiguration().orientation;

        // Two columns in portrait, four in landscape; the count is handed to
        // WrapContentLinearLayoutManager.
        int spanCount = 2;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 4;
        }

        RecyclerViewFastScroller fastScroller=findViewById(R.id.fast_scroller);

        gv.setLayoutManager(new WrapContentLinearLayoutManager(this, spanCount) {
            @Override
            public void onScrollStateChanged(int state) {
                super.onScrollStateChanged(state);
            }

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // Runs after every layout pass, so the fast scroller follows changes in item count
                // as well as scrolling.
                firstVisiblePosition = findFirstVisibleItemPosition();
                if(firstVisiblePosition==RecyclerView.NO_POSITION){
                    fastScroller.setVisibility(View.GONE);
                } else {
                    // Example: first visible 0 and last visible 7 give 8 visible items, so the
                    // scroller appears only when the adapter holds 9 or more.
                    int visibleCount = findLastVisibleItemPosition() - firstVisiblePosition + 1;
                    fastScroller.setVisibility(gridadapter.getItemCount()>(visibleCount)?View.VISIBLE:View.GONE);
                }

            }
        });

        fastScroller.setRecyclerView(gv);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle, getResources().getColor(R.color.colorWhite));
        fastScroller.setActions(new RecyclerViewFastScroller.BubbleTextGetter() {
            @Override
            public String getTextToShowInBubble(int pos) {
                // The bubble shows the raw adapter position while dragging.
                return String.valueOf(pos);
            }

            @Override
            public void whenActionStart() {
                // Paired with offPicassoHolderLocker in whenActionEnd around each drag.
                MyApp.onPicassoHolderLocker();
            }

            @Override
            public void whenActionEnd() {
                MyApp.offPicassoHolderLocker();
                // Rebinds the whole grid once dragging stops so rows passed over during the drag
                // are drawn again.
                gridadapter.notifyDataSetChanged();
            }
        });

        gridadapter = new RecyclerViewAdapter(this, null);
        gv.setAdapter(gridadapter);

        gv.addOnItemTouchListener(new RecyclerItemClickListener(this, gv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mData!=null && position >= 0) {
                    if(!startPreviewActivity(position)){
                        Toast.makeText(MainActivity.this, R.string.noskinopen, Toast.LENGTH_SHORT).show();
                    }

                    // With countAd starting at 0, the 2nd, 5th and 8th grid clicks show an ad,
                    // since they see countAd 1, 4 and 7.
                    if(countAd%3==1) {
                        showAd();
                    }
                    countAd++;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        gv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The animation is loaded and restarted on every scroll callback, so the fab keeps
                // bouncing while the list moves.
                Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fanim);
                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.5, 10);
                animation.setInterpolator(interpolator);
                fab.startAnimation(animation);
            }

        });
        // Starts the grid observer; the list is delivered once the activity is started.
        getDataFromBase();

        // Must be set before updateMiniTop below and before the mini top click handler reads it.
        miniTop = new ViewModelProvider(this).get(TopView.class);

        if(MyApp.getSharedPreferences()!=null)
            showUpdateBanner = MyApp.getSharedPreferences().getBoolean("update_check", false);

        // The banner shows only when "update_check" is true and "update_size" is non-zero; the
        // text is the count followed by the newskins string.
        if(showUpdateBanner){
            if(MyApp.getSharedPreferences()!=null)
                updateSize = MyApp.getSharedPreferences().getInt("update_size", 0);

            if(updateSize!=0){
                updateSizecount.setText(updateSize + " " + getResources().getString(R.string.newskins));
                notif_layout.setVisibility(View.VISIBLE);
            } else {
                updateSizecount.setText(null);
                notif_layout.setVisibility(View.GONE);
            }
        } else {
            notif_layout.setVisibility(View.GONE);
        }

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notif_layout.setVisibility(View.GONE);
                // Persisting false keeps the banner hidden on later launches until "update_check"
                // is set true again.
                MyApp.getSharedPreferences().edit().putBoolean("update_check",false).apply();
            }
        });

        updateSizecount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateSize!=0){
                    if(mData!=null && mData.size()!=0)
                        if (gv!=null) {
                            // Scrolls to the first of the last updateSize items: with 120 skins
                            // and 20 new it goes to position 100.
                            gv.scrollToPosition(mData.size() - updateSize);
                        }
                }

            }
        });
        // Called after topadapter, topLay and miniTop exist, since the observer uses all three.
        updateMiniTop();

        mInterstitialAdLoader = new InterstitialAdLoader(this);
        // A successful load only stores the ad; showAd decides when it appears. A failed load
        // leaves mInterstitialAd null, and loadInterstitialAd is called again only after a
        // dismissal.
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The ad was loaded successfully. Now you can show loaded ad.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // Ad failed to load with AdRequestError.
            }
        });
        loadInterstitialAd();
        loadAdaptiveStickyBanner();

        // Schedules the rate prompt 40 seconds out.
        rateCheckShow();

        appUpdateManager = AppUpdateManagerFactory.create(this);

        // The check is asynchronous; the flow starts only when an update is reported as available.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    // 25 is the request code. With a flexible update the download runs in the
                    // background, and the listener below finishes the install.
                    appUpdateManager.startUpdateFlowForResult(result,
                            AppUpdateType.FLEXIBLE,
                            MainActivity.this,
                            25);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

        // DOWNLOADED calls completeUpdate to install the downloaded update; INSTALLED unregisters
        // the listener because no later state is handled.
        listener = state -> {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate();
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    //remove listener
                    if (appUpdateManager != null) {
                        appUpdateManager.unregisterListener(listener);
                    }
                }
        };
        appUpdateManager.registerListener(listener);
    }

    /**
     * Returns false, and the caller shows the noskinopen toast, for a null list, an out-of-range
     * position, a null item or a null id; otherwise opens PreviewActivity with the id as an int
     * under "pos".
     */
    private boolean startPreviewActivity(int position){
        if(mData !=null && position >= 0 && position <mData.size()) {
            SkinData item = mData.get(position);
            if(item!=null && item.getId()!=null) {
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("pos",item.getId().intValue());
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Same checks and extra as startPreviewActivity, but against topData so mini top positions map
     * to mini top items.
     */
    private boolean startPreviewActivityFromTop(int position){
        if(topData !=null && position >= 0 && position < topData.size()) {
            SkinData item = topData.get(position);
            if(item!=null && item.getId()!=null) {
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("pos",item.getId().intValue());
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    // shows how many more clicks are left before the mini top is reloaded
    private void setTopClickNumber(int clickNumber){
        // Steps 1, 2, 3, 4, 0 show 5, 4, 3, 2, 1; any other value leaves the text unchanged.
        if(random_count!=null) {
            if (clickNumber == 0) {
                random_count.setText("1");
            }
            if (clickNumber == 1) {
                random_count.setText("5");
            }
            if (clickNumber == 2) {
                random_count.setText("4");
            }
            if (clickNumber == 3) {
                random_count.setText("3");
            }
            if (clickNumber == 4) {
                random_count.setText("2");
            }
        }
    }


    /**
     * Runs only while "rate_check" is false. After 40 seconds it adds rateFragment under
     * "rate_fragment" unless a fragment tagged rate_fragment, age_change or skins_fragment is
     * present, so this code does not open the prompt over those. commitAllowingStateLoss lets the
     * add go through even after state is saved.
     */
    private void rateCheckShow()   {
        if(MyApp.getSharedPreferences()!=null) {
            boolean rateChecked = MyApp.getSharedPreferences().getBoolean("rate_check", false);
            if (!rateChecked) {
                rateHandler.postDelayed(new Runnable() {
                    @Override
                    public void run () {
                        if (getSupportFragmentManager().findFragmentByTag("rate_fragment") == null &&
                                getSupportFragmentManager().findFragmentByTag("age_change") == null) {
                            if (getSupportFragmentManager().findFragmentByTag("skins_fragment") == null) {
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                rateFragment rFragment = new rateFragment();
                                ft.add(rFragment, "rate_fragment");
                                ft.commitAllowingStateLoss();
                            }
                        }
                    }
                }, 40000);

            }
        }

    }

    /**
     * The observer follows this activity's lifecycle. A null emission hides the whole strip via
     * topLay; a non-null one becomes topData and is shown.
     */
    private void updateMiniTop() {
        miniTop.getMiniTopData().observe(this, new Observer<ArrayList<SkinData>>() {
            @Override
            public void onChanged(ArrayList<SkinData> data) {
                if(data!=null) {
                    if(topData!=null){
                        // Empties the previous list before the field is pointed at the new one.
                        topData.clear();
                    }
                    topData = data;
                    topadapter.setItems(topData);
                    topadapter.notifyDataSetChanged();
                    topLay.setVisibility(View.VISIBLE);
                } else {
                    topLay.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates or fetches MainView for this activity and observes its data.
     */
    public void getDataFromBase() {
        model = new ViewModelProvider(this).get(MainView.class);
        model.getData().observe(this, new Observer<ArrayList<SkinData>>() {
            @Override
            public void onChanged(ArrayList<SkinData> data) {
                // Each new non-null list fills the grid and hides the progress bar.
                if (data != null) {
                    toolbar.setSubtitle(String.valueOf(data.size()) + " " + getString(R.string.skins)); //загружаем данные из базы
                    // A new list instance replaces mData, fills the grid and hides the progress
                    // bar; the same instance again only shows the progress bar. The subtitle is
                    // updated with the size either way.
                    if (data != mData) {
                        mData = data;
                        gridadapter.setItems(mData);
                        gridadapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Reapplied on every non-null emission while pos is set, so each update
                    // returns the grid to the saved scroll state.
                    if (pos != null) {
                        gv.getLayoutManager().onRestoreInstanceState(pos);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Stored for updateFavorites, which relies on it and so is first called here.
        mFavoritesItem = menu.findItem(R.id.favorite_activity);
        ageButton = menu.findItem(R.id.age);
        topButton = menu.findItem(R.id.top100);
        updateFavorites();
        return true;
    }

    public void updateFavorites(){
        // Zero passes a null badge count so no number appears; any other value is shown on the
        // favorites icon.
        int countFavorites = MyApp.getSharedPreferences().getInt("count_favorites1122", 0);
        if(countFavorites == 0) {
            ActionItemBadge.update(this, mFavoritesItem, ContextCompat.getDrawable(this,R.drawable.ic_favorite), ActionItemBadge.BadgeStyles.RED, null);
        } else {
            ActionItemBadge.update(this, mFavoritesItem, ContextCompat.getDrawable(this,R.drawable.ic_favorite), ActionItemBadge.BadgeStyles.RED, countFavorites);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each handled item returns true to consume the click; others fall through to the
        // superclass.
        if (id == R.id.favorite_activity) {
            startActivity(new Intent(MainActivity.this, FavoriteActivity.class));
            return true;
        }
        if (id == R.id.age) {
            // The tag check stops a second AgeChange being added while one is present;
            // rateCheckShow checks the same tag.
            if(getSupportFragmentManager().findFragmentByTag("age_change")==null){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                AgeChange ageChange = new AgeChange();
                ft.add(ageChange,"age_change");
                ft.commitAllowingStateLoss();
            }
            return true;
        }
        if (id == R.id.top100) {
            startActivity(new Intent(MainActivity.this, TopActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sticky, so an event posted while this activity is unregistered arrives on the next register
     * in onStart. Only message 1 is handled and removed; other messages stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateFavorites event) {
        if(event.message == 1) {
            // Badge and grid are refreshed only once the grid has data.
            if (mData != null) {
                updateFavorites();
                gridadapter.notifyDataSetChanged();
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregister in onStop; events posted in between wait as sticky events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds both lists on return to the screen so changes made in other activities are
        // drawn.
        if(topadapter!=null&&topData!=null){
            topadapter.setItems(topData);
            topadapter.notifyDataSetChanged();
        }
        if(gridadapter!=null)
        gridadapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored under "count", which onRestoreInstanceState reads back into pos.
        outState.putParcelable("count", gv.getLayoutManager().onSaveInstanceState());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pos = savedInstanceState.getParcelable("count");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of finishing the activity.
        showDialog(DIALOG_EXIT);
    }

    @Override
    protected void onDestroy() {
        // Clears view models, removes the update listener, destroys the banner, drops pending rate
        // prompts and resets "open_age", then releases the interstitial loader and ad after
        // super.onDestroy.
        getViewModelStore().clear();
        if (appUpdateManager != null && listener != null) {
            appUpdateManager.unregisterListener(listener);
        }
        if(mBannerAdView!=null)
            mBannerAdView.destroy();
        rateHandler.removeCallbacksAndMessages(null);
        if(MyApp.getSharedPreferences()!=null)
            MyApp.getSharedPreferences().edit().putBoolean("open_age", false).apply();
        super.onDestroy();
        if ( mInterstitialAdLoader != null ) {
            mInterstitialAdLoader.setAdLoadListener( null ) ;
            mInterstitialAdLoader = null ;
        }
        destroyInterstitialAd();
    }

    /**
     * position is not used; the whole grid is rebound.
     */
    public void notifyAdapter(int position) {
        if(gridadapter!=null)
            gridadapter.notifyDataSetChanged();
    }

    private void loadInterstitialAd() {
        if (mInterstitialAdLoader != null) {
            // Loads in the background; the result arrives at the listener set in onCreate.
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("R-M-XXXXXXXX-5").build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }


    /**
     * Does nothing until an interstitial has loaded. On dismissal the ad is released and the next
     * one requested, so each loaded ad is shown at most once.
     */
    private void showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                }

                @Override
                public void onAdDismissed() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdEventListener(null);
                        mInterstitialAd = null;
                    }
                    loadInterstitialAd();
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                }
            });
            mInterstitialAd.show(this);
        }
    }

    /**
     * Sizes the banner in density-independent pixels: 1080 pixels wide at density 2.625 gives 411.
     */
    private void loadAdaptiveStickyBanner() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        int adaptiveWidth = (int) (displayMetrics.widthPixels / density);

        mBannerAdView = new BannerAdView(MainActivity.this);
        mBannerAdView.setAdUnitId("R-M-XXXXXXXX-1");
        mBannerAdView.setAdSize(BannerAdSize.stickySize(this, adaptiveWidth));
        FrameLayout stickyBannerContainer = findViewById(R.id.sticky_banner_container);
        // Add banner ad view to container
        stickyBannerContainer.addView(mBannerAdView);
        mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // A banner that finishes loading after the activity is destroyed is destroyed at
                // once.
                if (isDestroyed()) {
                    if(mBannerAdView!=null) {
                        mBannerAdView.destroy();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {
            }
        });
        final AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);
    }

    /**
     * Drops the listener and reference; called from onDestroy.
     */
    private void destroyInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DIALOG_EXIT builds a dialog here; other ids go to the superclass.
        if (id == DIALOG_EXIT) {
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.AlertDialogCustom));

            alert.setTitle(R.string.exit);
            alert.setMessage(R.string.exit_q);

                // "back" is the positive button and keeps the app open; "exit" is the negative
                // button and ends the process.
                alert.setPositiveButton(R.string.back, myClickListener);
                alert.setNegativeButton(R.string.exit, myClickListener);

            return alert.create();
        }

        return super.onCreateDialog(id);
    }


    /**
     * Shared by both buttons of the exit dialog; which tells them apart.
     */
    DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    dialog.dismiss();
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    // The process is killed below, so this teardown is done here rather than left
                    // to onDestroy.
                    getViewModelStore().clear();
                    if (MyApp.getSharedPreferences()!=null)
                        MyApp.getSharedPreferences().edit().putBoolean("open_age", false).apply();
                    if (appUpdateManager != null && listener != null) {
                        appUpdateManager.unregisterListener(listener);
                    }
                    if(mBannerAdView!=null)
                        mBannerAdView.destroy();
                    // Sends the task to the background before the process is killed.
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                    break;
            }
        }
    };
}
