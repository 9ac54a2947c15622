/*
 * Launches screens like NormalActivityManager, extended with int and long parameters and with
 * startActivityForResult variants. Every method here routes toClass through NormalActivity with
 * its name under CLASS_PATH, without testing whether it is an Activity. Each adds at most a
 * string, int, long, Parcelable or string-plus-boolean extra. The key strings equal those of
 * NormalActivityManager, so either class can read extras the other wrote. Results come back to
 * fromActivity's onActivityResult, and a NormalActivity there forwards them to its proxy.
 */
package com.apps.voicechat.client.base.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class ProxyActivityManager {

    private static ProxyActivityManager mEaseActivityManager;

    /**
     * A lazily created singleton, used to reach the non-static getters getIntentBoolean,
     * getIntentCode and getIntentLong.
     */
    public static ProxyActivityManager getInstance() {
        if (mEaseActivityManager == null) {
            mEaseActivityManager = new ProxyActivityManager();
        }
        return mEaseActivityManager;
    }

    public static String INTENT_PARAM_PARCELABLE = "INTENT_PARAM_PARCELABLE";
    public static String INTENT_PARAM_STRING = "INTENT_PARAM_STRING";
    public static String INTENT_PARAM_BOOLEAN = "INTENT_PARAM_BOOLEAN";
    public static String INTENT_PARAM_INT = "INTENT_PARAM_INT";
    public static String INTENT_PARAM_LONG = "INTENT_PARAM_LONG";
    public static String CLASS_PATH = "CLASS_PATH";


    public static void startActivity(Activity fromActivity, Class toClass) {

        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        fromActivity.startActivity(intent);

    }

    /**
     * The request code returns to fromActivity's onActivityResult, together with whatever the
     * proxy passed to setResult.
     */
    public static void startActivityForResult(Activity fromActivity, Class toClass, final int request) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        fromActivity.startActivityForResult(intent, request);
    }


    /**
     * Builds the same intent as startActivity(Activity, Class, String) but returns it without
     * starting it.
     */
    public static Intent getStartIntent(Activity fromActivity, Class toClass, final String param) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_STRING, param);
        return intent;
    }

    public static void startActivityForResult(Activity fromActivity, Class toClass, final String param, final int request_Code) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_STRING, param);
        fromActivity.startActivityForResult(intent, request_Code);
    }

    /**
     * The int goes under INTENT_PARAM_INT and is read back with getIntentCode; the request code
     * travels separately.
     */
    public static void startActivityForResult(Activity fromActivity, Class toClass, final int param1, final int request_Code) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_INT, param1);
        fromActivity.startActivityForResult(intent, request_Code);
    }

    ;


    public static void startActivity(Activity fromActivity, Class toClass, final Parcelable param) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_PARCELABLE, param);
        fromActivity.startActivity(intent);
    }

    ;

    public static void startActivity(Activity fromActivity, Class toClass, final String param) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_STRING, param);
        fromActivity.startActivity(intent);
    }

    ;

    public static void startActivity(Activity fromActivity, Class toClass, final int param1) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_INT, param1);
        fromActivity.startActivity(intent);
    }

    ;


    /**
     * This overload wins over the int one only when the argument's static type is long, e.g. 5L. A
     * plain 5 goes to the int overload and ends up under INTENT_PARAM_INT.
     */
    public static void startActivity(Activity fromActivity, Class toClass, final long param) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_LONG, param);
        fromActivity.startActivity(intent);
    }


    public static void startActivity(Activity fromActivity, Class toClass, final String param1, boolean arg2) {
        Intent intent = new Intent(fromActivity, NormalActivity.class);
        intent.putExtra(CLASS_PATH, toClass.getName());
        intent.putExtra(INTENT_PARAM_STRING, param1);
        intent.putExtra(INTENT_PARAM_BOOLEAN, arg2);
        fromActivity.startActivity(intent);
    }

    ;

    public static Parcelable getIntentParcelable(Activity activity) {
        Bundle extra = activity.getIntent().getExtras();
        return extra != null ? extra.getParcelable(INTENT_PARAM_PARCELABLE) : null;
    }

    ;

    public static String getIntentString(Activity activity) {
        Bundle extra = activity.getIntent().getExtras();
        return extra != null ? extra.getString(INTENT_PARAM_STRING) : null;
    }

    ;

    public boolean getIntentBoolean(Activity activity) {
        Bundle extra = activity.getIntent().getExtras();
        return extra != null ? extra.getBoolean(INTENT_PARAM_BOOLEAN) : false;
    }

    ;

    /**
     * Returns -1 only when the intent has no extras at all. Every intent built here carries
     * CLASS_PATH, so a missing INTENT_PARAM_INT gives Bundle's default of 0 instead, e.g. after
     * startActivity(from, X.class).
     */
    public int getIntentCode(Activity activity) {
        Bundle extra = activity.getIntent().getExtras();
        return extra != null ? extra.getInt(INTENT_PARAM_INT) : -1;
    }

    ;

    /**
     * As in getIntentCode, -1 appears only when there are no extras; a missing key yields 0L.
     */
    public long getIntentLong(Activity activity) {
        Bundle extra = activity.getIntent().getExtras();
        // the value is stored as a long by startActivity(Activity, Class, long)
        return extra != null ? extra.getLong(INTENT_PARAM_LONG) : -1;
    }
}
