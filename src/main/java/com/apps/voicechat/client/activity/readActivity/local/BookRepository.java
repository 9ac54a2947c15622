/*
 * A chapter cache held in memory only, behind one lazily created instance. Every method is
 * synchronized, and lists are copied in and out, so callers never share the stored list. The
 * copies are shallow: the TxtChapter objects themselves are shared.
 */
package com.apps.voicechat.client.activity.readActivity.local;

import com.apps.voicechat.client.activity.readActivity.view.TxtChapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * The chapters found in each book while the app runs, by book id, so a book opened again is not
 * parsed again.
 */
public class BookRepository {

    private static BookRepository sInstance;

    private final Map<String, List<TxtChapter>> mBookChapters = new HashMap<>();

    public static synchronized BookRepository getInstance() {
        if (sInstance == null) {
            sInstance = new BookRepository();
        }
        return sInstance;
    }

    private BookRepository() {
    }

    public synchronized void saveBookChapters(String bookId, List<TxtChapter> chapters) {
        // A null id or list is ignored, so any earlier entry for that book stays.
        if (bookId != null && chapters != null) {
            // A second save for the same id replaces the first.
            mBookChapters.put(bookId, new ArrayList<>(chapters));
        }
    }

    public synchronized List<TxtChapter> getBookChapters(String bookId) {
        List<TxtChapter> chapters = mBookChapters.get(bookId);
        // An unknown id, or a null one, gives a new empty list; either way the caller gets a list
        // of its own to modify.
        return chapters == null ? new ArrayList<TxtChapter>() : new ArrayList<>(chapters);
    }

    /**
     * The stored chapters of the book (an empty list when there are none), looked up when
     * subscribed.
     */
    public Single<List<TxtChapter>> getBookChaptersInRx(final String bookId) {
        // The callable runs on whatever scheduler subscribes; with RxUtils.toSimpleSingle that is
        // the io threads.
        return Single.fromCallable(new Callable<List<TxtChapter>>() {
            @Override
            public List<TxtChapter> call() {
                return getBookChapters(bookId);
            }
        });
    }
}
