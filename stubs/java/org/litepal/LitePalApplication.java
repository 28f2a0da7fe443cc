package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the LitePal ORM library's Application base (the library is not served here): it
 * keeps the application context for the ORM.
 */
public class LitePalApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
