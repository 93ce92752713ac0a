/*
 * Acts as the Tinker application delegate. When the base context attaches, it enables multidex and
 * installs Tinker through Bugly's Beta. On create, it stores the application in a static context
 * and runs the app initializer. The public static fields hold process-wide state.
 */
package com.lorridor.ikantv.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.lorridor.ikantv.util.AppInitializer;

public class ApplicationLike extends DefaultApplicationLike {

    public static boolean HAS_LAUNCHER = false;
    public static boolean NET_CONNECTED = false;
    public static Context mCtx;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // Runs before onCreate, so secondary dex files can be loaded before the initializer runs.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = this.getApplication();
        // Stores the Application rather than an activity, so this static reference matches the
        // process lifetime.
        mCtx = app;
        AppInitializer.init(app);
    }

    /**
     * Forwards to the wrapped Application, because this delegate is not an Application itself.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }


}
