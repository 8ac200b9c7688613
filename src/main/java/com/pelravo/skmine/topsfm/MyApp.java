/*
 * Sets up process-wide state once when the application process starts and exposes it through
 * static getters. onCreate loads the default preferences, gives non-main processes their own
 * WebView data directory, initialises PicassoTrustAll, opens the greenDAO database, builds a
 * DaoSession and an AsyncSession on it, and then activates AppMetrica. The static fields are
 * assigned only in onCreate, so their getters return null if called before it has run. A static
 * boolean lets other code set, clear and read a Picasso holder lock shared by the whole process.
 */
package com.pelravo.skmine.topsfm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import com.pelravo.skmine.topsfm.database.DaoMaster;
import com.pelravo.skmine.topsfm.database.DaoSession;
import com.pelravo.skmine.topsfm.database.MySQLiteOpenHelper;
import com.yandex.mobile.ads.appopenad.AppOpenAd;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;

public class MyApp extends Application {
    /**
     * Static so that any class can reach the one session without a MyApp reference.
     */
    private static DaoSession mDaoSession;
    private static AsyncSession mAsyncSession;
    private static SharedPreferences mSharedPreferences;
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Starts false and changes only through the three static methods at the end of the class.
     */
    private static boolean sHolderPicassoLocker = false;
    private static Context context;
    private static final String TAG = "MyApp";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time onCreate executes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Each process needs its own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            // The main process keeps the default directory; any other process gets its own name as
            // the suffix.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        PicassoTrustAll.init(this);
        Database db;
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(this,
                "skins-db1122", null );
        // Opens the database through the helper before any DAO or session is built on it.
        db = helper.getWritableDb();
        mDaoSession = new DaoMaster(db).newSession();

        // Built from the same DaoSession, so queued async operations work on the same database.
        mAsyncSession = mDaoSession.startAsyncSession();

        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(
                "YOUR_APPMETRICA_API_KEY"
        ).build();
// Инициализация AppMetrica SDK.
        AppMetrica.activate(getApplicationContext(), config);
// Отслеживание активности пользователей.
        AppMetrica.enableActivityAutoTracking(this);
   }

    public static DaoSession getDaoSession() {

        return mDaoSession;
    }

    public static AsyncSession getAsyncSession() {
        return mAsyncSession;
    }

    public static SharedPreferences getSharedPreferences(){
        return mSharedPreferences;
    }

    /**
     * Matches the current pid against the running processes and returns null for a null context or
     * when no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static Context getAppContext() {
        return MyApp.context;
    }

   //update locker
    public static void onPicassoHolderLocker(){
        sHolderPicassoLocker = true;
    }

    public static void offPicassoHolderLocker(){
        sHolderPicassoLocker = false;
    }

    public static boolean getPicassoHolderLocker(){
        return sHolderPicassoLocker;
    }
}
