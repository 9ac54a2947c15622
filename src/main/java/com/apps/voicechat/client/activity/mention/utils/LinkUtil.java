/*
 * The text is cut into markup and the text between it. Only text outside an anchor is searched for
 * http or https addresses.
 */
package com.apps.voicechat.client.activity.mention.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns bare web addresses in rich text into anchors, leaving markup and the text of
 * existing anchors alone.
 */
public class LinkUtil {

    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern URL = Pattern.compile("(?i)\\b(https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+)");

    /**
     * Example: "see http://a.example/x" gives "see &lt;a href='http://a.example/x'&gt;http://a.example/x&lt;/a&gt;".
     */
    public static String replaceUrl(String html) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        StringBuilder out = new StringBuilder(html.length() + 32);
        Matcher tag = TAG.matcher(html);
        // Rises at each anchor opener and falls at each tag that starts with "</a", never below
        // zero, so a stray closer cannot make later text count as inside.
        int anchorDepth = 0;
        int pos = 0;
        while (tag.find()) {
            // The text before each tag is handled with the depth as it stood before that tag.
            appendText(out, html.substring(pos, tag.start()), anchorDepth > 0);
            String t = tag.group().toLowerCase();
            // Only "<a " or a bare "<a>" opens an anchor, so a tag such as "<b>" is not counted.
            if (t.startsWith("<a ") || t.equals("<a>")) {
                anchorDepth++;
            } else if (t.startsWith("</a")) {
                anchorDepth = Math.max(0, anchorDepth - 1);
            }
            out.append(tag.group());
            pos = tag.end();
        }
        appendText(out, html.substring(pos), anchorDepth > 0);
        return out.toString();
    }

    private static void appendText(StringBuilder out, String text, boolean insideAnchor) {
        if (insideAnchor || text.length() == 0) {
            out.append(text);
            return;
        }
        Matcher m = URL.matcher(text);
        int pos = 0;
        while (m.find()) {
            String url = m.group(1);
            out.append(text, pos, m.start(1));
            // The href is single-quoted, so an apostrophe in it is encoded as %27; the shown text
            // keeps the apostrophe.
            out.append("<a href='").append(url.replace("'", "%27")).append("'>").append(url).append("</a>");
            pos = m.end(1);
        }
        out.append(text.substring(pos));
    }
}
