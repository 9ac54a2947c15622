/*
 * The source is first rewritten, renaming typed anchors and queuing their attributes on the
 * handler. The platform parser then runs and passes the renamed tags to the handler. Finally the
 * URLSpans left by ordinary anchors are swapped for MyURLSpans. The handler must be the same
 * object that received the queue, because the queue is matched to tags by their order.
 */
package com.apps.voicechat.client.activity.mention.parser;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns HTML into styled text through the platform's {@link Html}, with two changes for the
 * app's tags:
 * <ul>
 * <li>an anchor that carries a {@code type} attribute (the mention tags: user "2", topic "4",
 * url "8") is handed to the {@link HtmlTagHandler}, which makes it a clickable tag reporting a
 * {@link com.apps.voicechat.client.activity.mention.tag.TagBean};</li>
 * <li>every other link becomes a {@link MyURLSpan} in the given colour, which opens the page in
 * the app's web view.</li>
 * </ul>
 */
public class MyHtml {

    /** The element name mention anchors are renamed to, so the platform passes them on. */
    static final String TAG_MENTION = "mention";

    /**
     * Group 1 is the attribute text, which must contain "type" followed by "=", and group 2 is the
     * anchor's inner text. The lazy match stops at the first closing anchor tag.
     */
    private static final Pattern TYPED_ANCHOR = Pattern.compile(
            "<a(\\s[^>]*\\btype\\s*=[^>]*)>(.*?)</a\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Group 1 is the name; the value comes from group 2 when single-quoted, group 3 when
     * double-quoted, or group 4 when bare.
     */
    private static final Pattern ATTR = Pattern.compile(
            "(\\w+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\"|([^\\s>]+))");

    private MyHtml() {
    }

    /**
     * @param source       the HTML text; null gives empty text
     * @param imageGetter  loads {@code <img>} sources; null shows none
     * @param tagHandler   handles the mention tags; null leaves their text plain
     * @param textColor    colour of links and tags
     */
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, HtmlTagHandler tagHandler, int textColor) {
        if (source == null) {
            source = "";
        }
        String html = source;
        // Without a handler the source is left unchanged, so typed anchors stay ordinary links and
        // become MyURLSpans.
        if (tagHandler != null) {
            tagHandler.setTextColor(textColor);
            html = renameTypedAnchors(source, tagHandler);
        }
        // The handler is called for the renamed element because the platform does not know it.
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);

        // Spans are rewritten on a copy, since the parser's result may not be mutable.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            // Each replacement keeps the original span's range and flags, so only its click
            // behaviour and colour change.
            int flags = builder.getSpanFlags(urlSpan);
            builder.removeSpan(urlSpan);
            MyURLSpan mySpan = new MyURLSpan(urlSpan.getURL());
            mySpan.setTextColor(textColor);
            builder.setSpan(mySpan, start, end, flags);
        }
        return builder;
    }

    /**
     * {@code <a href='#' id='7' type='4'>#t#</a>} becomes {@code <mention href='#' id='7' type='4'>#t#</mention>};
     * the attributes are also queued on the handler in document order, in case the parser's
     * attributes cannot be read.
     */
    private static String renameTypedAnchors(String source, HtmlTagHandler tagHandler) {
        // Clears the queue of any earlier text, so indexes start again at zero.
        tagHandler.clearQueue();
        Matcher m = TYPED_ANCHOR.matcher(source);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String attrs = m.group(1);
            String type = null;
            String id = null;
            String href = null;
            Matcher a = ATTR.matcher(attrs);
            while (a.find()) {
                // For example, type=2 without quotes gives the value "2" from group 4.
                String value = a.group(2) != null ? a.group(2) : (a.group(3) != null ? a.group(3) : a.group(4));
                String name = a.group(1).toLowerCase();
                if ("type".equals(name)) {
                    type = value;
                } else if ("id".equals(name)) {
                    id = value;
                } else if ("href".equals(name)) {
                    href = value;
                }
            }
            // An anchor whose type has no readable value, such as "type=" right before the closing
            // bracket, is kept as written.
            if (type == null) {
                // quoteReplacement keeps any "$" or backslash in the text literal, instead of
                // letting them be read as group references.
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(0)));
                continue;
            }
            tagHandler.queueTag(type, id, href);
            // The attributes are copied unchanged, so the parser sees the same values that were
            // queued.
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    "<" + TAG_MENTION + attrs + ">" + m.group(2) + "</" + TAG_MENTION + ">"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
