/*
 * The paints are created with anti-aliasing only and take the setting's sizes and colours only
 * when initTextPaint() runs, so a setting changed later shows only after it runs again. The view
 * reads CurrentState and the paints directly as public fields.
 */
package com.hw.lrcviewlib;

import android.content.Context;
import android.graphics.Paint;

/**
 * The lyric view's setting, the current state (following or seeking) and the paints built
 * from the setting. initTextPaint() rebuilds the paints after the setting changed.
 */
public class LrcViewContext {

    public LrcViewSetting setting;
    public LrcViewState CurrentState = LrcViewState.normal;

    /** 一般行 */
    public Paint NormalRowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 高亮行 */
    public Paint HeightLightRowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 拖动时选中行 */
    public Paint TrySelectRowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 拖动时的时间文本 */
    public Paint TimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 拖动时的中线和三角形 */
    public Paint SelectLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 无歌词时的提示 */
    public Paint MessagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LrcViewContext(Context context) {
        // scaledDensity makes the default sizes follow the user's font scale; with no context, or
        // a density of 0 or less, 1 is used and the defaults are plain pixels.
        float density = context != null ? context.getResources().getDisplayMetrics().scaledDensity : 1f;
        if (density <= 0) {
            density = 1f;
        }
        setting = new LrcViewSetting(density);
    }

    /**
     * Builds the paints again from the setting. Lyric rows are drawn centred on the x given, the
     * time text from the left.
     */
    public void initTextPaint() {
        setRowPaint(NormalRowPaint, setting.NormalRowTextSize, setting.NormalRowColor);
        setRowPaint(HeightLightRowPaint, setting.HeightLightRowTextSize, setting.HeightRowColor);
        setRowPaint(TrySelectRowPaint, setting.TrySelectRowTextSize, setting.TrySelectRowColor);
        setRowPaint(MessagePaint, setting.MessagePaintTextSize, setting.MessageColor);

        // TimeTextPaint and SelectLinePaint get their sizes here without the 1 px floor that
        // setRowPaint gives the row and message paints.
        TimeTextPaint.setTextAlign(Paint.Align.LEFT);
        TimeTextPaint.setTextSize(setting.TimeTextSize);
        TimeTextPaint.setColor(setting.TimeTextColor);

        SelectLinePaint.setTextSize(setting.SelectLineTextSize);
        SelectLinePaint.setColor(setting.SelectLineColor);
        SelectLinePaint.setStrokeWidth(setting.SelectLineWidth);
        // FILL_AND_STROKE fills shapes drawn with this paint and also outlines them with
        // SelectLineWidth.
        SelectLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private static void setRowPaint(Paint paint, int textSize, int color) {
        paint.setTextAlign(Paint.Align.CENTER);
        // A size of 0 or less becomes 1 px, so these paints never get a size below 1.
        paint.setTextSize(textSize > 0 ? textSize : 1);
        paint.setColor(color);
    }

    /**
     * When the view is destroyed, goes back to the following state.
     */
    public void onDestroy() {
        // The setting and the paints are kept.
        CurrentState = LrcViewState.normal;
    }
}
