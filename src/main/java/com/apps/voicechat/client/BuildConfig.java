package com.apps.voicechat.client;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.apps.voicechat.client";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "a_vivo";
    public static final int VERSION_CODE = 68;
    public static final String VERSION_NAME = "4.1.2";
}
