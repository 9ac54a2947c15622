// Stand-in for the Mentions library fork (replacement written for this build): turns stored (markup) text back
// into displayable styled text.
package com.bobomee.android.mentions.edit.text.listener;

import android.text.Spanned;

public interface ParserConverter {
    Spanned convert(CharSequence source);
}
