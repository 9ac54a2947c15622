/*
 * Each opening mention tag takes the next queued TagBean, so the queue and the tags stay aligned
 * by document order. The parser's own attributes win whenever they include a type. Open tags are
 * kept on a stack with their start offset in the output; the closing tag pops the entry and covers
 * the text in between with a TagSpan.
 */
package com.apps.voicechat.client.activity.mention.parser;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.apps.voicechat.client.activity.mention.tag.TagBean;
import com.apps.voicechat.client.activity.mention.utils.HtmlParserUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

/**
 * Turns the mention tags MyHtml hands over into clickable text. The tag's
 * attributes are read from the parser with HtmlParserUtil (falling back to the ones MyHtml
 * queued); a click reports the tag to the listener.
 */
public class HtmlTagHandler implements Html.TagHandler {

    /**
     * Read at click time, so a listener set after parsing still receives clicks.
     */
    private HtmlTagHandlerClickListener mHtmlTagHandlerClickListener;
    private int mTextColor;

    /** Open tags: where each began in the output, and what it is. */
    private final Deque<Object[]> mOpenTags = new ArrayDeque<Object[]>();
    /** Attributes MyHtml read from the source, in document order. */
    private final List<TagBean> mQueuedTags = new ArrayList<TagBean>();
    /**
     * Index of the queued bean for the next opening tag.
     */
    private int mNextQueued;

    public HtmlTagHandler() {
    }

    public void setmHtmlTagHandlerClickListener(HtmlTagHandlerClickListener listener) {
        this.mHtmlTagHandlerClickListener = listener;
    }

    void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /** Forgets tags of an earlier text, so one handler can parse several. */
    void clearQueue() {
        mQueuedTags.clear();
        mNextQueued = 0;
        mOpenTags.clear();
    }

    void queueTag(String type, String id, String href) {
        mQueuedTags.add(new TagBean(type, id, href));
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Every other unknown tag is left to the platform untouched.
        if (!MyHtml.TAG_MENTION.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // The index advances even when the parser's attributes are used, so later tags still
            // line up with their queued entries.
            TagBean queued = mNextQueued < mQueuedTags.size() ? mQueuedTags.get(mNextQueued) : null;
            mNextQueued++;
            Map<String, String> atts = HtmlParserUtil.parseStart(tag, output, xmlReader);
            TagBean bean;
            if (atts.containsKey("type")) {
                bean = new TagBean(atts.get("type"), atts.get("id"), atts.get("href"));
            } else if (queued != null) {
                bean = queued;
            } else {
                // A tag with neither parser nor queued attributes still becomes a span, with an
                // empty bean.
                bean = new TagBean();
            }
            // Stores the output length at the moment the tag opens, which is where its text will
            // start.
            mOpenTags.push(new Object[]{output.length(), bean});
        } else if (!mOpenTags.isEmpty()) {
            Object[] open = mOpenTags.pop();
            int start = (Integer) open[0];
            int end = output.length();
            TagBean bean = (TagBean) open[1];
            // An empty tag gets no span. For example, a tag opened at 3 whose text "#t#" ends at 6
            // gets a span over 3 to 6 and the name "#t#".
            if (end > start) {
                // Non-breaking spaces become plain spaces before trimming, so the name has no
                // padding.
                bean.setName(output.subSequence(start, end).toString().replace('\u00a0', ' ').trim());
                output.setSpan(new TagSpan(bean), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The clickable text of one tag, in the handler's colour and without underline.
     */
    private class TagSpan extends ClickableSpan {
        private final TagBean mTagBean;
        private final int mColor;

        TagSpan(TagBean tagBean) {
            this.mTagBean = tagBean;
            // The colour is captured when the span is made, so changing the handler's colour later
            // leaves existing spans as they are.
            this.mColor = mTextColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (mHtmlTagHandlerClickListener != null) {
                mHtmlTagHandlerClickListener.onClick(widget, mTagBean);
            }
        }

        @Override
        public String toString() {
            return "TagSpan" + (TextUtils.isEmpty(mTagBean.getType()) ? "" : mTagBean.getType());
        }
    }

    public interface HtmlTagHandlerClickListener {
        void onClick(View view, TagBean tagBean);
    }
}
