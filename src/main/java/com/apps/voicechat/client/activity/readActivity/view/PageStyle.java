/*
 * Each constant fixes a pair of colours that PageLoader.setPageStyle applies. The font colour goes
 * to the body, title and tip paints; the background colour is the fill drawPage lays down before
 * any text.
 */
package com.apps.voicechat.client.activity.readActivity.view;

import android.graphics.Color;

/**
 * Colour schemes of the reading page: text colour on background colour.
 */
public enum PageStyle {
    BG_0(Color.parseColor("#333333"), Color.parseColor("#FFFFFF")),
    BG_1(Color.parseColor("#2F332D"), Color.parseColor("#F5EFD8")),
    BG_2(Color.parseColor("#2F332D"), Color.parseColor("#CEEBCE")),
    BG_3(Color.parseColor("#3D4A57"), Color.parseColor("#E7F0F8")),
    NIGHT(Color.parseColor("#9C9C9C"), Color.parseColor("#1E1E1E"));

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
