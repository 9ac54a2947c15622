/*
 * Holds one table-of-contents entry in mutable fields filled through setters. link has a getter
 * but no setter, so nothing in this class ever gives it a value.
 */
package com.apps.voicechat.client.activity.readActivity.view;

/**
 * One entry of a book's table of contents. For a TXT book start and end are character offsets of
 * the chapter in the decoded text (start at the heading line); for a PDF, start is the one-based
 * page of a bookmark. link is the address of a chapter fetched from a network source (null for a
 * local book).
 */
public class TxtChapter {

    private String bookId;
    private String link;
    private String title;
    /**
     * Both offsets default to 0 until set. A PDF entry whose setStart was never called therefore
     * points at page 0, which is below the one-based range.
     */
    private long start;
    private long end;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
