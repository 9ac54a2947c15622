/*
 * A touch down or up counts only when it lands on a ClickableSpan in the text; then the base class
 * handles it. A miss returns false, so the view's own handling runs. Other actions, such as move
 * or cancel, always go to the base class.
 */
package com.apps.voicechat.client.activity.mention.parser;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Makes links and tags in the text clickable; a touch anywhere else is left to the
 * view's own click handling (so a row holding the text still gets its click).
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

    public MyLinkMovementMethod() {
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            if (findSpan(widget, buffer, event) == null) {
                return false;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Finds the span under the touch, or null when the view has no layout yet.
     */
    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Turns view coordinates into layout coordinates by removing padding and adding scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // The nearest offset is used even beyond the text, so without this check a touch in the
        // empty space after a short line would hit that line's last span.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
