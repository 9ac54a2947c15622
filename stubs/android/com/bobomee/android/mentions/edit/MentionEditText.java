// Stand-in for the Mentions library fork (replacement written for this build): an EditText into which mentions
// (InsertData) are inserted as coloured text. getFormatCharSequence() gives the text with every intact mention
// replaced by its formatted (markup) form; getInsertData() gives the intact mentions keyed by their display text.
// A mention whose text was edited afterwards counts as plain text.
package com.bobomee.android.mentions.edit;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bobomee.android.mentions.edit.listener.InsertData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MentionEditText extends EditText {

    /** Marks the characters of one inserted mention. */
    private static final class MentionSpan extends ForegroundColorSpan {
        final InsertData data;

        MentionSpan(InsertData data) {
            super(data.getColor());
            this.data = data;
        }
    }

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inserts the mention's display text at the cursor (replacing any selection) and marks it. */
    public void insert(InsertData insertData) {
        if (insertData == null) {
            return;
        }
        CharSequence text = insertData.charSequence();
        if (text == null || text.length() == 0) {
            return;
        }
        Editable editable = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, text);
        editable.setSpan(new MentionSpan(insertData), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + text.length());
    }

    private MentionSpan[] intactMentions() {
        Editable editable = getText();
        if (editable == null) {
            return new MentionSpan[0];
        }
        final Editable text = editable;
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan a, MentionSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        int kept = 0;
        MentionSpan[] intact = new MentionSpan[spans.length];
        int lastEnd = -1;
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            CharSequence expected = span.data.charSequence();
            if (start >= lastEnd && expected != null
                    && text.subSequence(start, end).toString().equals(expected.toString())) {
                intact[kept++] = span;
                lastEnd = end;
            }
        }
        return Arrays.copyOf(intact, kept);
    }

    /** The text with each intact mention written in its formatted form. */
    public CharSequence getFormatCharSequence() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        int position = 0;
        for (MentionSpan span : intactMentions()) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            out.append(text.subSequence(position, start).toString());
            CharSequence formatted = span.data.formatData() == null ? null
                    : span.data.formatData().formatCharSequence();
            out.append(formatted != null ? formatted : text.subSequence(start, end).toString());
            position = end;
        }
        out.append(text.subSequence(position, text.length()).toString());
        return out;
    }

    /** The intact mentions, keyed by their display text, in text order. */
    public Map<String, InsertData> getInsertData() {
        Map<String, InsertData> map = new LinkedHashMap<String, InsertData>();
        for (MentionSpan span : intactMentions()) {
            map.put(span.data.charSequence().toString(), span.data);
        }
        return map;
    }
}
