/*
 * Stores the read-text history in one SQLite table and exposes it through the ReadTextModel
 * operations. Every access goes through lazyDatabase, which reopens a writable handle whenever the
 * cached one is null or closed, so deleteHistory can close it without breaking later calls. The
 * visit methods share one pattern: look up the first matching row, then either increment its visit
 * count and touch its update time, or build a ReadTextInfo with one visit and pass it to
 * addHistoryItem. Reads map full rows to ReadTextInfo through fromCursor, ordered newest first and
 * limited with SQLite's offset,count form.
 */
package com.apps.voicechat.client.database.readtext;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.apps.voicechat.client.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Database holding the read text history
 */
public class ReadTextDatabase extends SQLiteOpenHelper
    implements ReadTextModel {

  String TAG = "ReadTextDatabase";
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "read_text";
  /**
   * Cached handle shared by every method; only lazyDatabase assigns it.
   */
  private SQLiteDatabase mDatabase;

  //table
  private static final String TABLE_NAME = "read_text_history";

  // Common column names
  private static final String KEY_ID = "read_text_id";

  private static final String KEY_FAVICON_URL = "read_text_favicon_url";
  private static final String KEY_TITLE = "read_text_title";
  private static final String KEY_ORIGIN_URL = "read_text_origin_url";
  private static final String KEY_FAVICON = "read_text_favicon";
  private static final String KEY_CONTENT = "read_text_content";
  private static final String KEY_CONTENT_HTML_JSON = "read_text_content_html_json";
  private static final String KEY_CONTENT_HTML_LABEL = "read_text_content_html_label";
  private static final String KEY_VISIT_TIMES = "read_text_visit_times";
  private static final String KEY_CREATE_DATE = "read_text_create_date";
  private static final String KEY_UPDATE_DATE = "read_text_update_date";
  private static final String KEY_NEWS_ID = "read_text_news_id";


  //read text type
  private static final String KEY_TYPE = "read_text_type";
  /**
   * Holds one of the ReadTextStatus codes, while KEY_TYPE holds a ReadTextTypes bit value.
   */
  private static final String KEY_STATUS = "read_text_status";


  // Create read text history table
  @Override public void onCreate(SQLiteDatabase db) {
    // The id column autoincrements, so inserts leave it out; the favicon is the only column with
    // an explicit NULL default, which applies when addHistoryItem has no bitmap.
    String CREATE_Iculture_TABLE = "CREATE TABLE " + TABLE_NAME + "("+
        KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        +KEY_NEWS_ID+" INTEGER,"
        +KEY_TYPE+" INTEGER,"
        + KEY_STATUS + " INTEGER,"
        + KEY_ORIGIN_URL + " TEXT,"
        +KEY_CONTENT+" TEXT"
        +","+KEY_CONTENT_HTML_JSON+" TEXT"
        +","+KEY_CONTENT_HTML_LABEL+" TEXT"
        + "," + KEY_TITLE + " TEXT,"
        + KEY_FAVICON_URL + " TEXT,"
        + KEY_VISIT_TIMES + " INTEGER,"
        + KEY_FAVICON + " BLOB DEFAULT NULL,"
        + KEY_CREATE_DATE+" INTEGER "
        + ","+ KEY_UPDATE_DATE+ " INTEGER "
        + ")";
    db.execSQL(CREATE_Iculture_TABLE);
  }

  public ReadTextDatabase(Application application) {
    super(application, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Any version change drops the table and recreates it empty, so every stored entry is lost
   * rather than migrated.
   */
  @Override public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    onCreate(db);
  }

  /**
   * Resolves each column by name, so it needs a cursor over all columns, such as the queries that
   * pass a null column list return. Title and origin url go through setters that turn NULL into an
   * empty string; content, the two html fields and the favicon url are stored as returned, so they
   * can be null.
   */
  private static ReadTextInfo fromCursor(Cursor cursor) {

    ReadTextInfo info = new ReadTextInfo();
    info.setReadTextId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
    info.setReadTextNewsId(cursor.getInt(cursor.getColumnIndex(KEY_NEWS_ID)));
    info.setReadTextType(cursor.getInt(cursor.getColumnIndex(KEY_TYPE)));
    info.setReadTextStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
    info.setReadTextOriginUrl(cursor.getString(cursor.getColumnIndex(KEY_ORIGIN_URL)));
    info.setContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
    info.setReadTextContentHtmlJson(cursor.getString(cursor.getColumnIndex(KEY_CONTENT_HTML_JSON)));
    info.setReadTextContentHtmlLabel(cursor.getString(cursor.getColumnIndex(KEY_CONTENT_HTML_LABEL)));
    info.setReadTextTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
    info.setFaviconUrl(cursor.getString(cursor.getColumnIndex(KEY_FAVICON_URL)));
    info.setReadTextCreateDate(cursor.getLong(cursor.getColumnIndex(KEY_CREATE_DATE)));
    info.setReadTextUpdateDate(cursor.getLong(cursor.getColumnIndex(KEY_UPDATE_DATE)));
    info.setVisitTimes(cursor.getLong(cursor.getColumnIndex(KEY_VISIT_TIMES)));
    info.setBitmap(BitmapUtil.byte2bitmap(cursor.getBlob(cursor.getColumnIndex(KEY_FAVICON))));
    return info;
  }

  /**
   * Synchronized on this helper so the open check and the assignment happen together; a handle
   * closed elsewhere is replaced on the next call.
   */
  private synchronized SQLiteDatabase lazyDatabase() {
    if (mDatabase == null || !mDatabase.isOpen()) {
      mDatabase = getWritableDatabase();
    }
    return mDatabase;
  }


  @Override public void deleteHistory() {
    lazyDatabase().delete(TABLE_NAME, null, null);
    // Closes the shared handle right after clearing; the next lazyDatabase call finds it closed
    // and opens a new one.
    lazyDatabase().close();

  }







  @Override public void deleteHistoryItem(String text) {
    // Matches on the exact full content, so every row with that text is removed, whatever its
    // type.
    lazyDatabase().delete(TABLE_NAME, KEY_CONTENT + " = ?", new String[] { text });
  }

  @Override public void deleteHistoryById(int readTextId) {
    // The id is bound as text; SQLite applies the integer column's affinity, so it still matches
    // the numeric key.
    lazyDatabase().delete(TABLE_NAME, KEY_ID + " = ?", new String[] { readTextId+"" });

  }

  @Override public void visitReadTextByText(String title,String content, int readTextType) {
    if (TextUtils.isEmpty(content) &&TextUtils.isEmpty(content) ) {
      return;
    }
    // Looks up by content alone, ignoring type, and reads only the first match.
    Cursor cursor = lazyDatabase().query(false, TABLE_NAME, null,
        KEY_CONTENT + " = ?", new String[] { content }, null, null, null, "1");

    if (cursor != null && cursor.moveToFirst()) {
      ReadTextInfo info = fromCursor(cursor);
      if (info != null) {
        ContentValues values = new ContentValues();
        // Example: a row with 3 visits becomes 4 and its update time becomes now, while its create
        // time is kept.
        values.put(KEY_VISIT_TIMES, info.getVisitTimes()+1);
        long now = System.currentTimeMillis();
        values.put(KEY_UPDATE_DATE, now);
        lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{info.getReadTextId()+""});
      }
    } else {
      // A new row gets an empty origin url and favicon url, one visit and NORMAL status.
      ReadTextInfo readtext =
              new ReadTextInfo("",title,"",content,1,readTextType,ReadTextContants.ReadTextStatus.READ_TEXT_STATUS_NORMAL);
      addHistoryItem(readtext);
    }
    cursor.close();
  }

  @Override public void visitReadTextById(int readTextId) {
      // Ids at or below zero are ignored, since autoincrement keys start at 1; an id with no row
      // creates nothing.
      if(readTextId<=0) return;
      Cursor cursor = lazyDatabase().query(false, TABLE_NAME, null,
              KEY_ID + " = ?", new String[] { readTextId +"" }, null, null, null, "1");
      if (cursor != null && cursor.moveToFirst()) {
          ReadTextInfo info = fromCursor(cursor);
          if (info != null) {
              ContentValues values = new ContentValues();
              values.put(KEY_VISIT_TIMES, info.getVisitTimes()+1);
              long now = System.currentTimeMillis();
              values.put(KEY_UPDATE_DATE, now);
              lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{info.getReadTextId()+""});
          }
      }
      if (cursor != null) {
          cursor.close();
      }
  }

  @Override public void visitReadTextByUrl(String readTextOriginUrl,String readTextTitle ,String readtextContent,String readTextFaviconUrl,int readTextType,int readTextNewsId) {
    // The url is the match key here, so without it nothing is recorded.
    if (TextUtils.isEmpty(readTextOriginUrl)  ) {
      return;
    }
    Cursor cursor = lazyDatabase().query(false, TABLE_NAME, null,
        KEY_ORIGIN_URL + " = ?", new String[] { readTextOriginUrl }, null, null, null, "1");

    if (cursor != null && cursor.moveToFirst()) {
      ReadTextInfo info = fromCursor(cursor);
      if (info != null) {
        ContentValues values = new ContentValues();
        values.put(KEY_VISIT_TIMES, info.getVisitTimes()+1);
        long now = System.currentTimeMillis();
        values.put(KEY_UPDATE_DATE, now);
        lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{info.getReadTextId()+""});
      }
    } else {
      ReadTextInfo readtext = new ReadTextInfo(readTextOriginUrl,readTextTitle==null ? "" :readTextTitle,readTextFaviconUrl,readtextContent,1,readTextType,
              ReadTextContants.ReadTextStatus.READ_TEXT_STATUS_NORMAL);
      // Only this visit path stores a news id; the text-based paths leave it at 0.
      readtext.setReadTextNewsId(readTextNewsId);
      addHistoryItem(readtext);
    }
    if(cursor!=null){
      cursor.close();
    }
  }

  @Override public void visitReadTextByText(String title,String readtextContent,String readTextFaviconUrl,int readTextType) {
    if (TextUtils.isEmpty(readtextContent)) {
      return;
    }
    // Unlike the three-argument variant, this one also matches on type, so the same text read
    // under two types yields two rows; " 0,1" means offset 0 and at most one row.
    Cursor cursor = lazyDatabase().query(false, TABLE_NAME, null,
        KEY_TYPE + " = ? AND " + KEY_CONTENT + " = ?", new String[] { readTextType+""
        ,readtextContent }, null, null, null, " 0,1");

    if (cursor != null && cursor.moveToFirst()) {
      ReadTextInfo info = fromCursor(cursor);
      if (info != null) {
        ContentValues values = new ContentValues();
        values.put(KEY_VISIT_TIMES, info.getVisitTimes()+1);
        long now = System.currentTimeMillis();
        values.put(KEY_UPDATE_DATE, now);
        lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{info.getReadTextId()+""});
      }
    } else {
      ReadTextInfo readtext = new ReadTextInfo("",title == null ? "": title ,readTextFaviconUrl,readtextContent,1,readTextType,
              ReadTextContants.ReadTextStatus.READ_TEXT_STATUS_NORMAL);
      addHistoryItem(readtext);
    }
    if(cursor!=null){
      cursor.close();
    }
  }



  @Override public void updateHistoryItemFavicon(String url, Bitmap favicon) {
    // Calls without a url or bitmap are skipped; otherwise every row with this url gets the
    // encoded icon.
    if (TextUtils.isEmpty(url) || favicon == null) {
      return;
    }

    ContentValues values = new ContentValues();
    values.put(KEY_FAVICON, BitmapUtil.bitmap2byte(favicon));
    lazyDatabase().update(TABLE_NAME, values, KEY_ORIGIN_URL + " = ?", new String[] { url });
  }

  @Override public List<ReadTextInfo> findHistoryItemsContaining(String searchText) {
    List<ReadTextInfo> items = new ArrayList<>(5);
    // Any % or _ inside searchText also acts as a LIKE wildcard, and a null searchText becomes the
    // literal text null.
    String pattern = "%" + searchText + "%";

    Cursor cursor =
        lazyDatabase().query(TABLE_NAME, null, KEY_TITLE + " LIKE ? OR " + KEY_ORIGIN_URL + " LIKE ?",
            new String[] { pattern, pattern }, null, null, KEY_CREATE_DATE  +" DESC", "5");

    while (cursor.moveToNext()) {
      items.add(fromCursor(cursor));
    }

    cursor.close();

    return items;
  }

  @Override public List<ReadTextInfo> lastHundredVisitedReadTextInfos() {
    List<ReadTextInfo> items = new ArrayList<>(100);
    Cursor cursor =
        lazyDatabase().query(TABLE_NAME, null, null, null, null, null, KEY_UPDATE_DATE+" DESC", "0,100");

    while (cursor.moveToNext()) {
      items.add(fromCursor(cursor));
    }

    cursor.close();

    return items;
  }

  @Override public List<ReadTextInfo> lastVisitedReadTextInfosByType(int readtext_type, int startIndex, int pagesize) {
    List<ReadTextInfo> items = new ArrayList<>();
    // types are bit flags, so match any item sharing a bit with the requested type
    String sql = KEY_TYPE + " & ? > 0";
    // Example: asking for 0x60 (camera | main input) matches a row of type 0x20 because 0x20 &
    // 0x60 = 0x20 > 0; startIndex 20 and pagesize 10 give LIMIT 20,10, the 21st to 30th most
    // recently updated rows.
    Cursor cursor =
            lazyDatabase().query(TABLE_NAME, null, sql, new String[]{readtext_type+"" }, null, null, KEY_UPDATE_DATE+" DESC", startIndex+","+pagesize);

    while (cursor.moveToNext()) {
      items.add(fromCursor(cursor));
    }

    cursor.close();

    return items;
  }

  @Override public ReadTextInfo lastHundredVisitedHistoryItem() {
    // Fetches up to 100 rows but keeps only the first, the most recently updated one; returns null
    // when the table is empty.
    Cursor cursor =
        lazyDatabase().query(TABLE_NAME, null, null, null, null, null, KEY_UPDATE_DATE+" DESC", "0,100");

    ReadTextInfo info = null;
    if (cursor.moveToFirst()) {
      info = fromCursor(cursor);
    }
    cursor.close();

    return info;
  }

  /**
   * Create and update time share one timestamp, and the id is left for SQLite to assign; without a
   * bitmap the favicon column keeps its NULL default.
   */
  private synchronized void addHistoryItem(ReadTextInfo readTextInfo) {
    ContentValues values = new ContentValues();
    values.put(KEY_TYPE,readTextInfo.getReadTextType());
    values.put(KEY_NEWS_ID,readTextInfo.getReadTextNewsId());
    values.put(KEY_STATUS,readTextInfo.getReadTextStatus());

    values.put(KEY_ORIGIN_URL, readTextInfo.getReadTextOriginUrl());
    values.put(KEY_CONTENT, readTextInfo.getReadTextContent());
    values.put(KEY_CONTENT_HTML_JSON, readTextInfo.getReadTextContentHtmlJson());
    values.put(KEY_CONTENT_HTML_LABEL, readTextInfo.getReadTextContentHtmlLabel());
    values.put(KEY_TITLE, readTextInfo.getReadTextTitle());
    values.put(KEY_FAVICON_URL, readTextInfo.getFaviconUrl());
    values.put(KEY_VISIT_TIMES, readTextInfo.getVisitTimes());
    long now = System.currentTimeMillis();
    values.put(KEY_CREATE_DATE, now);
    values.put(KEY_UPDATE_DATE, now);

    if(readTextInfo.getReadTextBitmap()!=null){
      values.put(KEY_FAVICON, BitmapUtil.bitmap2byte(readTextInfo.getReadTextBitmap()));
    }
    lazyDatabase().insert(TABLE_NAME, null, values);
  }

  /**
   * The projection starts with KEY_ID, so column 0, and thus the returned string, is the matched
   * row's id in text form, or null when no row has this url.
   */
  synchronized String getHistoryItem(String aUrl) {
    String url = null;
    Cursor cursor =
        lazyDatabase().query(TABLE_NAME, new String[] { KEY_ID, KEY_ORIGIN_URL, KEY_TITLE }, KEY_ORIGIN_URL + " = ?",
            new String[] { aUrl }, null, null, null, "1");
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        url = cursor.getString(0);
      }
      cursor.close();
    }

    return url;
  }

  /**
   * Loads every row at once, newest created first, with no limit.
   */
  synchronized List<ReadTextInfo> getAllHistoryItems() {
    List<ReadTextInfo> items = new ArrayList<>();
    Cursor cursor =
        lazyDatabase().query(TABLE_NAME, null, null, null, null, null, KEY_CREATE_DATE + " DESC");
    while (cursor.moveToNext()) {
      items.add(fromCursor(cursor));
    }

    cursor.close();

    return items;
  }

  synchronized long getHistoryItemsCount() {
    // Counts all rows, whatever their status or type.
    return DatabaseUtils.queryNumEntries(lazyDatabase(), TABLE_NAME);
  }


}
