/*
 * A data holder with no behaviour apart from keeping the chapter list non-null.
 */
package com.apps.voicechat.client.activity.readActivity.bean;

import com.apps.voicechat.client.activity.readActivity.view.TxtChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A book on the reading shelf. For a local TXT book _id is the hash of its path and cover holds
 * the path of the file itself; updated and lastRead are "yyyy-MM-dd'T'HH:mm:ss" dates.
 */
public class CollBookBean {

    /**
     * Stays null until set.
     */
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private boolean isLocal;
    private String lastChapter;
    private String updated;
    private String lastRead;
    private List<TxtChapter> bookChapters = new ArrayList<>();

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    /**
     * Never null; empty until the chapters are known.
     */
    public List<TxtChapter> getBookChapters() {
        // Returns the held list itself, not a copy, so changes made through it change the book.
        return bookChapters;
    }

    /**
     * A null list counts as no chapters.
     */
    public void setBookChapters(List<TxtChapter> bookChapters) {
        // A list that is passed in is kept by reference, so the caller's later edits show up here.
        this.bookChapters = bookChapters == null ? new ArrayList<TxtChapter>() : bookChapters;
    }
}
