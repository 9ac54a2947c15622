// Stand-in for IndicatorSeekBar 2.1 (replacement written for this build): what onSeeking reports.
package com.warkiz.widget;

public class SeekParams {
    /**
     * Only progress is reported here; the library's SeekParams also carries fields such as
     * progressFloat, fromUser, thumbPosition and tickText.
     */
    public int progress;

    SeekParams() {
    }
}
