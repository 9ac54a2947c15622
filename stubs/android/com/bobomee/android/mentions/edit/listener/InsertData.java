// Stand-in for the Mentions library fork (replacement written for this build): something insertable into a
// MentionEditText: its display text, its colour and its stored-form converter.
package com.bobomee.android.mentions.edit.listener;

import com.bobomee.android.mentions.model.FormatRange;

public interface InsertData {
    CharSequence charSequence();

    FormatRange.FormatData formatData();

    int getColor();
}
