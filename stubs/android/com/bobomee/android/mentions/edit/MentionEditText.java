// Stand-in for the Mentions library fork (replacement written for this build): an EditText for comments. The app
// inserts no mentions into it, so getFormatCharSequence() is the plain text and getInsertData() is empty.
package com.bobomee.android.mentions.edit;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bobomee.android.mentions.edit.listener.InsertData;

import java.util.LinkedHashMap;
import java.util.Map;

public class MentionEditText extends EditText {

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text with each mention written in its formatted form (there are none). */
    public CharSequence getFormatCharSequence() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        out.append(text.toString());
        return out;
    }

    /** The mentions, keyed by their display text (none are inserted). */
    public Map<String, InsertData> getInsertData() {
        return new LinkedHashMap<String, InsertData>();
    }
}
