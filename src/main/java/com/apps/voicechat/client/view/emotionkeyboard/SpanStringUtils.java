/*
 * Both public methods only choose a picture size in pixels, then share one scan. Every bracketed
 * token the pattern finds is looked up in EmotionUtils for the given emotion type. Each known
 * token gets an image span over its exact character range.
 */
package com.apps.voicechat.client.view.emotionkeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emotion tokens such as "[赞]" in a text into their pictures. The text keeps its
 * characters (each token is covered by an image span), so offsets into it stay valid.
 */
public class SpanStringUtils {

    /**
     * A bracketed name without nested brackets, e.g. "[666]" or "[kiss]".
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Default picture size when no text view gives one (dp).
     */
    private static final int DEFAULT_SIZE_DP = 20;

    /**
     * Pictures sized for an input box.
     */
    public static SpannableString getEmotionContent(int emotionType, Context context, String source) {
        // For example, 20dp at density 3.0 gives 60 + 0.5 = 60.5, which the cast turns into 60
        // pixels. The 0.5 rounds the product to the nearest pixel.
        int size = (int) (DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        return buildSpannable(emotionType, context, size, source);
    }

    /**
     * Pictures as tall as the text view's letters, a little larger.
     */
    public static SpannableString getEmotionContent(int emotionType, Context context, TextView textView, String source) {
        // The text size is a float, so a 40px text size gives 40 * 13 / 10 = 52.0, and the cast
        // drops any fraction.
        int size = (int) (textView.getTextSize() * 13 / 10);
        return buildSpannable(emotionType, context, size, source);
    }

    private static SpannableString buildSpannable(int emotionType, Context context, int size, String source) {
        // A null source yields an empty spannable with no spans rather than an exception.
        SpannableString spannableString = new SpannableString(source == null ? "" : source);
        Matcher matcher = EMOTION_PATTERN.matcher(spannableString);
        // find() resumes after each match, so tokens never overlap. In "[a][b]" both tokens are
        // found. In "[[a]" only "[a]" matches, because the pattern allows no bracket inside a
        // token.
        while (matcher.find()) {
            String key = matcher.group();
            int imgRes = EmotionUtils.getImgByName(emotionType, key);
            // Unknown names stay as plain text.
            if (imgRes == -1) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(imgRes);
            // Bounds are square, so every picture is drawn size by size pixels whatever its own
            // proportions.
            drawable.setBounds(0, 0, size, size);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a token out of its image
            // span.
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
