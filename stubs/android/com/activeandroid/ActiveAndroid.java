// Stand-in for ActiveAndroid (replacement written for this build): the app defines no models, so
// initialize only remembers the application context; no database is opened.
package com.activeandroid;

import android.content.Context;

/**
 * Opens no database, unlike ActiveAndroid's initialize.
 */
public final class ActiveAndroid {

    private static Context context;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
