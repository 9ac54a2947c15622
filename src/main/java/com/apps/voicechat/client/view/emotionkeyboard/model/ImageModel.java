/*
 * A plain mutable holder; HorizontalRecyclerviewAdapter reads its fields directly on each bind.
 */
package com.apps.voicechat.client.view.emotionkeyboard.model;

import android.graphics.drawable.Drawable;

/**
 * One tab of the emotion keyboard's bottom bar: its icon, its name and whether it is the chosen
 * one.
 */
public class ImageModel {
    public Drawable icon;
    public String flag;
    public boolean isSelected;
}
