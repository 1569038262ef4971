/*
 * Stand-in for LitePal's LitePalApplication: LitePal is not served by any registry here. It only keeps the
 * running application so that getContext() can hand out its context.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * In this stub, returns null until onCreate has run, unlike LitePal, which throws when no
     * context has been set.
     */
    public static Context getContext() {
        return context;
    }
}
