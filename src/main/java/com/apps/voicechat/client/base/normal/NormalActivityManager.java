/*
 * Starts screens and reads back the extras they were started with. A class that is not an Activity
 * is launched by wrapping it in NormalActivity, with its name stored under CLASS_PATH. The
 * parameter overloads always take that route and add one typed extra. The getters read those
 * extras back from the started activity's intent.
 */
package com.apps.voicechat.client.base.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class NormalActivityManager {

    private static NormalActivityManager mEaseActivityManager;

    /**
     * Created lazily without synchronization. It is needed only for the instance method
     * getIntentBoolean, since the other methods are static.
     */
    public static NormalActivityManager getInstance() {
        if (mEaseActivityManager == null) {
            mEaseActivityManager = new NormalActivityManager();
        }
        return mEaseActivityManager;
    }

    public static String INTENT_PARAM_PARCELABLE = "INTENT_PARAM_PARCELABLE";
    public static String INTENT_PARAM_STRING = "INTENT_PARAM_STRING";
    public static String INTENT_PARAM_BOOLEAN = "INTENT_PARAM_BOOLEAN";
    public static String CLASS_PATH = "CLASS_PATH";

    public static void startActivity(Activity fromActivity, Class toClass) {
        if (fromActivity == null || toClass == null) return;
        // An Activity subclass is launched directly. Any other class, such as a BaseProxyActivity
        // subclass, goes through NormalActivity, which instantiates it from its name.
        if (Activity.class.isAssignableFrom(toClass)) {
            Intent intent = new Intent(fromActivity, toClass);
            fromActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(fromActivity, NormalActivity.class);
            // getName gives the fully qualified binary name that Class.forName in NormalActivity
            // expects.
            intent.putExtra(CLASS_PATH, toClass.getName());
            fromActivity.startActivity(intent);
        }

    }

    /**
     * Unlike the two-argument form, this runs no null check and no Activity test, so toClass is
     * always hosted in NormalActivity here.
     */
    public static void startActivity(Activity fromActivity, Class toClass, final Parcelable param) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_PARCELABLE, param);
        fromActivity.startActivity(intent);
    }

    public static void startActivity(Activity fromActivity, Class toClass, final String param) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_STRING, param);
        fromActivity.startActivity(intent);
    }


    public static void startActivity(Activity fromActivity, Class toClass, final String param1, boolean arg2) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_STRING, param1);
        intent.putExtra(INTENT_PARAM_BOOLEAN, arg2);
        fromActivity.startActivity(intent);
    }

    public static Parcelable getIntentParcelable(Activity activity) {
        Bundle extra = activity.getIntent().getExtras();
        return extra != null ? extra.getParcelable(INTENT_PARAM_PARCELABLE) : null;
    }

    public static String getIntentString(Activity activity) {
        Bundle extra = activity.getIntent().getExtras();
        return extra != null ? extra.getString(INTENT_PARAM_STRING) : null;
    }

    public boolean getIntentBoolean(Activity activity) {
        Bundle extra = activity.getIntent().getExtras();
        // Returns false both when there are no extras and, by Bundle's default, when the key is
        // missing.
        return extra != null ? extra.getBoolean(INTENT_PARAM_BOOLEAN) : false;
    }
}
