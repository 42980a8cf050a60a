package com.mivorio.dev873726.app995110;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that has no other.
 */
public class MivorioApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
