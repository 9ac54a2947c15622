/*
 * Public fields that LrcViewContext.initTextPaint() copies into paints. There are setters for five
 * text sizes (the three row sizes, time text and select line) and five colours;
 * MessagePaintTextSize, MessageColor, SelectLineWidth, the paddings, TriangleWidth and the Show
 * flags are changed by assigning the fields. Nothing is checked when a value is set.
 */
package com.hw.lrcviewlib;

import android.graphics.Color;

/**
 * The lyric view's sizes (px), colours and what is drawn while seeking. The setters chain; the
 * view applies the values to its paints on LrcView.commitLrcSettings().
 */
public class LrcViewSetting {

    /** 一般行字体大小 */
    public int NormalRowTextSize;
    /** 高亮行(正在播放)字体大小 */
    public int HeightLightRowTextSize;
    /** 拖动时选中行字体大小 */
    public int TrySelectRowTextSize;
    /** 拖动时左侧时间的字体大小 */
    public int TimeTextSize;
    /** 无歌词提示的字体大小 */
    public int MessagePaintTextSize;
    /** 拖动时中线画笔的字体大小(只影响该画笔) */
    public int SelectLineTextSize;
    /** 拖动时中线的粗细 */
    public int SelectLineWidth;

    /**
     * Color.parseColor turns "#rrggbb" into an opaque ARGB int; the highlight and seek-selection
     * colours have the same default.
     */
    public int NormalRowColor = Color.parseColor("#efefef");
    public int HeightRowColor = Color.parseColor("#fc5660");
    public int TrySelectRowColor = Color.parseColor("#fc5660");
    public int TimeTextColor = Color.WHITE;
    public int SelectLineColor = Color.WHITE;
    public int MessageColor = Color.parseColor("#efefef");

    /** 行间距 */
    public int LinePadding;
    public int TimeTextPaddingLeft;
    public int TimeTextPaddingRight;
    public int SelectLinePaddingLeft;
    public int SelectLinePaddingRight;
    /** 中线右端三角形的大小；不大于0时由视图按宽度的1/50设定 */
    public int TriangleWidth;

    public boolean ShowTimeText = true;
    public boolean ShowSelectLine = true;
    public boolean ShowTriangle = true;

    /**
     * @param density the display density, so the defaults are in dp/sp
     */
    public LrcViewSetting(float density) {
        // With density 3, normal rows are 48 px, highlighted and selected rows 54 px, time text 36
        // px and line padding 36 px; the casts truncate, so density 1.5 gives 24, 27 and 18.
        NormalRowTextSize = (int) (16 * density);
        HeightLightRowTextSize = (int) (18 * density);
        TrySelectRowTextSize = (int) (18 * density);
        TimeTextSize = (int) (12 * density);
        MessagePaintTextSize = (int) (16 * density);
        SelectLineTextSize = (int) (12 * density);
        // Clamped to at least 1 px, since (int) of a density below 1 is 0.
        SelectLineWidth = Math.max(1, (int) density);
        LinePadding = (int) (12 * density);
        TimeTextPaddingLeft = (int) (8 * density);
        TimeTextPaddingRight = (int) (8 * density);
        SelectLinePaddingLeft = (int) (8 * density);
        SelectLinePaddingRight = (int) (8 * density);
    }

    /**
     * Chainable; initTextPaint later raises row sizes of 0 or less to 1 px, but passes the time
     * text and select line sizes on as they are.
     */
    public LrcViewSetting setNormalRowTextSize(int size) {
        NormalRowTextSize = size;
        return this;
    }

    public LrcViewSetting setHeightLightRowTextSize(int size) {
        HeightLightRowTextSize = size;
        return this;
    }

    public LrcViewSetting setTrySelectRowTextSize(int size) {
        TrySelectRowTextSize = size;
        return this;
    }

    public LrcViewSetting setTimeTextSize(int size) {
        TimeTextSize = size;
        return this;
    }

    public LrcViewSetting setSelectLineTextSize(int size) {
        SelectLineTextSize = size;
        return this;
    }

    /**
     * Takes an ARGB int such as Color.WHITE; a value with no alpha bits draws fully transparent.
     */
    public LrcViewSetting setNormalRowColor(int color) {
        NormalRowColor = color;
        return this;
    }

    public LrcViewSetting setHeightRowColor(int color) {
        HeightRowColor = color;
        return this;
    }

    public LrcViewSetting setTrySelectRowColor(int color) {
        TrySelectRowColor = color;
        return this;
    }

    public LrcViewSetting setTimeTextColor(int color) {
        TimeTextColor = color;
        return this;
    }

    public LrcViewSetting setSelectLineColor(int color) {
        SelectLineColor = color;
        return this;
    }
}
