// Stand-in for the office reader engine (replacement written for this build): text search over the document's pages;
// a hit turns MainControl to the page that holds it.
package com.reader.office.system;

import java.util.Locale;

public class Find {

    private final MainControl control;
    private String query;
    private int hitPage = -1;
    private int hitOffset = -1;

    Find(MainControl control) {
        this.control = control;
    }

    /** Finds the first occurrence from the current page on (wrapping round); true when found. */
    public boolean find(String text) {
        query = text == null ? "" : text.toLowerCase(Locale.ROOT);
        if (query.isEmpty() || control.getPageCount() == 0) {
            return false;
        }
        int start = Math.max(0, control.getCurrentViewIndex() - 1);
        int count = control.getPageCount();
        for (int i = 0; i < count; i++) {
            int page = (start + i) % count;
            int offset = lower(page).indexOf(query);
            if (offset >= 0) {
                return hit(page, offset);
            }
        }
        return false;
    }

    public boolean findForward() {
        if (query == null || query.isEmpty() || hitPage < 0) {
            return false;
        }
        int count = control.getPageCount();
        int offset = lower(hitPage).indexOf(query, hitOffset + 1);
        if (offset >= 0) {
            return hit(hitPage, offset);
        }
        for (int page = hitPage + 1; page < count; page++) {
            offset = lower(page).indexOf(query);
            if (offset >= 0) {
                return hit(page, offset);
            }
        }
        return false;
    }

    public boolean findBackward() {
        if (query == null || query.isEmpty() || hitPage < 0) {
            return false;
        }
        int offset = hitOffset > 0 ? lower(hitPage).lastIndexOf(query, hitOffset - 1) : -1;
        if (offset >= 0) {
            return hit(hitPage, offset);
        }
        for (int page = hitPage - 1; page >= 0; page--) {
            offset = lower(page).lastIndexOf(query);
            if (offset >= 0) {
                return hit(page, offset);
            }
        }
        return false;
    }

    private String lower(int page) {
        return control.getPageText(page).toLowerCase(Locale.ROOT);
    }

    private boolean hit(int page, int offset) {
        hitPage = page;
        hitOffset = offset;
        control.goToPage(page);
        return true;
    }
}
