/*
 * Lets the picture picker draw its thumbnails and previews with the app's Glide helper. One shared
 * instance is created lazily. All four load methods make the same GlideUtils.load call, so grid
 * cells, folder covers and GIFs are loaded the same way.
 */
package com.apps.voicechat.client.activity.main.line.publish;

import android.content.Context;
import android.widget.ImageView;

import com.apps.voicechat.client.util.glide.GlideUtils;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture picker's image loader: every picture is loaded through the app's Glide helper.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The instance is checked once without the lock and again inside it, so only one engine is
     * built even when two threads race on the first call.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideUtils.load(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        GlideUtils.load(context, url, imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // GIFs take the same call as still pictures; no GIF-specific request is made here.
        GlideUtils.load(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        GlideUtils.load(context, url, imageView);
    }
}
