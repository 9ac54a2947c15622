// Stand-in for the Mentions library fork (replacement written for this build): holds FormatData, the converter
// that turns one inserted mention into its stored (markup) form.
package com.bobomee.android.mentions.model;

public class FormatRange {

    public interface FormatData {
        CharSequence formatCharSequence();
    }
}
