/*
 * Stores image books in a SQLite table, one row per book holding paths, counters, timestamps and
 * the book's image list as JSON. Writes turn an OrcBookInfo into ContentValues, and reads rebuild
 * one with fromCursor. Every operation gets its handle from lazyDatabase, which opens or reopens
 * the writable database on demand. Full updates and inserts stamp the update time, and the list
 * query sorts by that time, so the most recently saved book comes first.
 */
package com.apps.voicechat.client.database.orcimage;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.apps.voicechat.client.activity.main.orcimage.into.OrcBookInfo;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;
import com.apps.voicechat.client.manager.FastJsonHelper;

import java.util.ArrayList;
import java.util.List;

public class OrcImageBookDatabase extends SQLiteOpenHelper implements OrcImageBookModel {

    private static final String TAG = "OrcImageBookDatabase";

    /**
     * Raising this runs onUpgrade, which drops the table, so every stored book is lost.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String DATABASE_NAME = "orc_book";

    private static final String TABLE_NAME = "orc_book_image_table";

    private static final String KEY_ID = "orc_book_id";
    private static final String KEY_TYPE = "orc_book_type";
    private static final String KEY_STATUS = "orc_book_status";
    private static final String KEY_ORC_BOOK_TITLE = "orc_book_title";
    private static final String KEY_ORC_BOOK_COVER_URL = "orc_book_cover_url";
    private static final String KEY_ORC_BOOK_COVER_PATH = "orc_book_cover_path";
    private static final String KEY_ORC_BOOK_PDF_PATH = "orc_book_pdf_path";
    private static final String KEY_ORC_BOOK_DOC_PATH = "orc_book_doc_path";
    private static final String KEY_ORC_BOOK_IMAGES_JSON = "orc_book_images_json";
    private static final String KEY_ORC_BOOK_OPEN_TIMES = "orc_book_open_times";
    private static final String KEY_ORC_BOOK_IMAGES_NUM = "orc_book_images_num";
    private static final String KEY_CREATE_DATE = "orc_book_create_date";
    private static final String KEY_UPDATE_DATE = "orc_book_update_date";
    private static final String KEY_OTHER1 = "OrcBookOther1";
    private static final String KEY_OTHER2 = "OrcBookOther2";

    /**
     * The trailing numbers are column positions; fromCursor looks columns up by name, so it does
     * not depend on them.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"//0
            + KEY_TYPE + " INTEGER,"                    //1
            + KEY_STATUS + " INTEGER,"                      //2
            + KEY_ORC_BOOK_TITLE + " TEXT,"                 //3
            + KEY_ORC_BOOK_COVER_URL + " TEXT,"             //4
            + KEY_ORC_BOOK_COVER_PATH + " TEXT,"            //5
            + KEY_ORC_BOOK_PDF_PATH + " TEXT,"              //6
            + KEY_ORC_BOOK_DOC_PATH + " TEXT,"              //7
            + KEY_ORC_BOOK_IMAGES_JSON + " TEXT,"           //8
            + KEY_ORC_BOOK_OPEN_TIMES + " INTEGER,"         //9
            + KEY_ORC_BOOK_IMAGES_NUM + " INTEGER,"         //10
            + KEY_CREATE_DATE + " INTEGER,"                 //11
            + KEY_UPDATE_DATE + " INTEGER,"                 //12
            + KEY_OTHER1 + " TEXT,"                         //13
            + KEY_OTHER2 + " TEXT"                          //14
            + ")";

    /**
     * Cached handle shared by all operations; apart from getHistoryItemsCount it is only reached
     * through lazyDatabase.
     */
    private SQLiteDatabase mDatabase;

    public OrcImageBookDatabase(Application application) {
        super(application, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // No migration: the old table and its rows are removed, and an empty table is created with
        // the current schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Expects the cursor on a row of a query returning all columns, as getAllOrcImageBookInfos
     * does. An empty or null JSON column skips the image list setter. Dates are read as long
     * because they hold millisecond times.
     */
    private static OrcBookInfo fromCursor(Cursor cursor) {
        OrcBookInfo orcBookInfo = new OrcBookInfo();
        orcBookInfo.setOrcBookId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        orcBookInfo.setOrcBookType(cursor.getInt(cursor.getColumnIndex(KEY_TYPE)));
        orcBookInfo.setOrcBookStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        orcBookInfo.setOrcBookOpenTimes(cursor.getInt(cursor.getColumnIndex(KEY_ORC_BOOK_OPEN_TIMES)));
        orcBookInfo.setOrcBookImagesNum(cursor.getInt(cursor.getColumnIndex(KEY_ORC_BOOK_IMAGES_NUM)));
        orcBookInfo.setOrcBookTitle(cursor.getString(cursor.getColumnIndex(KEY_ORC_BOOK_TITLE)));
        orcBookInfo.setOrcBookCoverUrl(cursor.getString(cursor.getColumnIndex(KEY_ORC_BOOK_COVER_URL)));
        orcBookInfo.setOrcBookCoverPath(cursor.getString(cursor.getColumnIndex(KEY_ORC_BOOK_COVER_PATH)));
        orcBookInfo.setOrcBookPDFPath(cursor.getString(cursor.getColumnIndex(KEY_ORC_BOOK_PDF_PATH)));
        orcBookInfo.setOrcBookDOCPath(cursor.getString(cursor.getColumnIndex(KEY_ORC_BOOK_DOC_PATH)));
        String json = cursor.getString(cursor.getColumnIndex(KEY_ORC_BOOK_IMAGES_JSON));
        if (!TextUtils.isEmpty(json)) {
            orcBookInfo.setOrcImageItemInfoList(FastJsonHelper.parserJsonToList(json, OrcImageInfo.class));
        }
        orcBookInfo.setOrcBookOther1(cursor.getString(cursor.getColumnIndex(KEY_OTHER1)));
        orcBookInfo.setOrcBookOther2(cursor.getString(cursor.getColumnIndex(KEY_OTHER2)));
        orcBookInfo.setOrcBookCreateDate(cursor.getLong(cursor.getColumnIndex(KEY_CREATE_DATE)));
        orcBookInfo.setOrcBookUpdateDate(cursor.getLong(cursor.getColumnIndex(KEY_UPDATE_DATE)));
        return orcBookInfo;
    }

    /**
     * Synchronized so two threads do not open the database at once; a closed handle is replaced
     * rather than reused.
     */
    private synchronized SQLiteDatabase lazyDatabase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    @Override
    public void deleteOrcBookById(int id) {
        // The id is passed as a string bind argument; an id with no matching row deletes nothing.
        lazyDatabase().delete(TABLE_NAME, KEY_ID + " = ?", new String[]{id + ""});
    }

    @Override
    public void deleteOrcBookAll() {
        // A null where clause removes every row but keeps the table.
        lazyDatabase().delete(TABLE_NAME, null, null);
    }

    @Override
    public void updateOrcBookById(OrcBookInfo orcBookInfo) {
        // Overwrites every column of the row whose id matches; a null book does nothing.
        if (orcBookInfo != null) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, orcBookInfo.getOrcBookType());
            values.put(KEY_STATUS, orcBookInfo.getOrcBookStatus());
            values.put(KEY_ORC_BOOK_TITLE, orcBookInfo.getOrcBookTitle());
            values.put(KEY_ORC_BOOK_COVER_URL, orcBookInfo.getOrcBookCoverUrl());
            values.put(KEY_ORC_BOOK_COVER_PATH, orcBookInfo.getOrcBookCoverPath());
            values.put(KEY_ORC_BOOK_PDF_PATH, orcBookInfo.getOrcBookPDFPath());
            values.put(KEY_ORC_BOOK_DOC_PATH, orcBookInfo.getOrcBookDOCPath());
            values.put(KEY_ORC_BOOK_IMAGES_JSON, FastJsonHelper.parserObjectToJson(orcBookInfo.getOrcImageItemInfoList()));
            values.put(KEY_ORC_BOOK_OPEN_TIMES, orcBookInfo.getOrcBookOpenTimes());
            // The image count comes from the book object, not from the list size, unlike the list
            // overload below.
            values.put(KEY_ORC_BOOK_IMAGES_NUM, orcBookInfo.getOrcBookImagesNum());
            values.put(KEY_OTHER1, orcBookInfo.getOrcBookOther1());
            values.put(KEY_OTHER2, orcBookInfo.getOrcBookOther2());
            long curDate = System.currentTimeMillis();
            // The creation time is copied back from the object and only the update time is set to
            // now, which moves this book to the top of getAllOrcImageBookInfos.
            values.put(KEY_CREATE_DATE, orcBookInfo.getOrcBookCreateDate());
            values.put(KEY_UPDATE_DATE, curDate);
            lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{orcBookInfo.getOrcBookId() + ""});
        }
    }

    @Override
    public void updateOrcBookById(int id, String newTitle) {
        ContentValues values = new ContentValues();
        // Changes only the title; the update time stays, so the book keeps its place in the list
        // order.
        values.put(KEY_ORC_BOOK_TITLE, newTitle);
        lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{id + ""});
    }

    @Override
    public void updateOrcBookById(int id, int openTimes) {
        ContentValues values = new ContentValues();
        // Like the title update, this leaves the update time alone, so recording an open does not
        // reorder the list.
        values.put(KEY_ORC_BOOK_OPEN_TIMES, openTimes);
        lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{id + ""});
    }

    @Override
    public void updateOrcBookById(int id, List<OrcImageInfo> orcImageItemInfoList) {
        // A null list leaves the row untouched; otherwise the JSON and the count change together,
        // e.g. a three-item list stores its JSON and 3.
        if (orcImageItemInfoList == null) return;
        ContentValues values = new ContentValues();
        values.put(KEY_ORC_BOOK_IMAGES_JSON, FastJsonHelper.parserObjectToJson(orcImageItemInfoList));
        values.put(KEY_ORC_BOOK_IMAGES_NUM, orcImageItemInfoList.size());
        lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{id + ""});
    }

    @Override
    public long addOrcImageBook(OrcBookInfo orcBookInfo) {
        if (orcBookInfo != null) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, orcBookInfo.getOrcBookType());
            values.put(KEY_STATUS, orcBookInfo.getOrcBookStatus());
            values.put(KEY_ORC_BOOK_TITLE, orcBookInfo.getOrcBookTitle());
            values.put(KEY_ORC_BOOK_COVER_URL, orcBookInfo.getOrcBookCoverUrl());
            values.put(KEY_ORC_BOOK_COVER_PATH, orcBookInfo.getOrcBookCoverPath());
            values.put(KEY_ORC_BOOK_PDF_PATH, orcBookInfo.getOrcBookPDFPath());
            values.put(KEY_ORC_BOOK_DOC_PATH, orcBookInfo.getOrcBookDOCPath());
            values.put(KEY_ORC_BOOK_IMAGES_JSON, FastJsonHelper.parserObjectToJson(orcBookInfo.getOrcImageItemInfoList()));
            values.put(KEY_ORC_BOOK_OPEN_TIMES, orcBookInfo.getOrcBookOpenTimes());
            values.put(KEY_ORC_BOOK_IMAGES_NUM, orcBookInfo.getOrcBookImagesNum());
            values.put(KEY_OTHER1, orcBookInfo.getOrcBookOther1());
            values.put(KEY_OTHER2, orcBookInfo.getOrcBookOther2());
            long curDate = System.currentTimeMillis();
            // Creation and update time start equal, so a new book sorts first.
            values.put(KEY_CREATE_DATE, curDate);
            values.put(KEY_UPDATE_DATE, curDate);
            // Returns the new row id from SQLiteDatabase.insert, which is -1 if the insert fails;
            // a null book returns 0 without touching the database.
            return lazyDatabase().insert(TABLE_NAME, null, values);
        }
        return 0;
    }

    /**
     * 全部数据返回
     */
    @Override
    public List<OrcBookInfo> getAllOrcImageBookInfos() {
        List<OrcBookInfo> ans = new ArrayList<>();
        // A null projection selects all columns, which fromCursor needs; rows come newest update
        // first.
        Cursor cursor = lazyDatabase().query(TABLE_NAME, null, null, null, null, null, KEY_UPDATE_DATE + " DESC");
        while (cursor.moveToNext()) {
            OrcBookInfo orcBookInfo = fromCursor(cursor);
            ans.add(orcBookInfo);
        }
        // Closes after the loop; an empty table gives an empty list, never null.
        cursor.close();
        return ans;
    }

    /**
     * Counts every row in the table through DatabaseUtils, using the cached handle.
     */
    synchronized long getHistoryItemsCount() {
        return DatabaseUtils.queryNumEntries(mDatabase, TABLE_NAME);
    }
}
