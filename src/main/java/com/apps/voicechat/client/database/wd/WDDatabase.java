/*
 * Stores DiscoFileInfo records in one SQLite table, one row per file, keyed by an autoincrement id
 * and looked up by file path. Every public method reaches the database through lazyDatabase, which
 * opens and caches a writable handle on first use. bindBookmarkToContentValues turns records into
 * columns and bindCursorToHistoryItem turns rows back into objects, so a new column needs changes
 * in onCreate, in both binders and in DATABASE_VERSION. addWDFileInfoIfNotExists inserts only when
 * no row has the same path, and getAllWDFileInfos lists rows by last-used date, newest first.
 */
package com.apps.voicechat.client.database.wd;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;

import java.util.ArrayList;
import java.util.List;

public class WDDatabase extends SQLiteOpenHelper implements WDModel {

	private static final String TAG             = "WDDatabase";

	/**
	 * The database file takes its name from TAG, so renaming TAG points the app at a new, empty
	 * database.
	 */
	private static final String DATABASE_NAME   = TAG;
	/**
	 * Raising this version runs onUpgrade, which drops the table and every stored row.
	 */
	private static final int    DATABASE_VERSION = 1;

	private static final String TABLE_BOOKMARK = "wd";

	private static final String KEY_ID					       = "wdId";

	private static final String KEY_TYPE					   = "wdType";
	private static final String KEY_STATUS					 = "wdStatus";


	private static final String KEY_PAGE_TOTAL					 = "wdPageTotal";
	private static final String KEY_PAGE_CURRENT					 = "wdPageCurrent";


	private static final String KEY_CAN_PARSER					 = "wdCanParser";
	private static final String KEY_FILE_USED_TIMES					 = "wdFileUsedTimes";
	private static final String KEY_FILE_USED_FIRST_DATE					 = "wdFileUsedFirstDate";
	private static final String KEY_FILE_USED_LAST_DATE					 = "wdFileUsedLastDate";
	
	private static final String KEY_FILE_DATE					 = "wdFileDate";
	private static final String KEY_FILE_PATH					 = "wdFilePath";
	private static final String KEY_MIME_TYPE					 = "wdMimeType";
	private static final String KEY_FILE_URI					 = "wdFileUri";
	private static final String KEY_FILE_NAME					 = "wdFileName";
	private static final String KEY_FILE_OTHER1					 = "wdFileOther1";
	private static final String KEY_FILE_OTHER2					 = "wdFileOther2";
	
	
	private static final String KEY_FILE_SIZE					 = "wdFileSize";
	
	private SQLiteDatabase mDatabase;

	private final String DEFAULT_BOOKMARK_TITLE = "未定义";

	public WDDatabase(Application application) {
		super(application, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so two threads calling at once do not both open the database; the isOpen check
	 * reopens a handle closed elsewhere, for example by close() on this helper. The first open
	 * builds the table through onCreate.
	 */
	private synchronized SQLiteDatabase lazyDatabase() {
		if (mDatabase == null || !mDatabase.isOpen())
			mDatabase = getWritableDatabase();

		return mDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// sqlEscapeString wraps each name in single quotes; SQLite reads a quoted name in this
		// position as an identifier, so the columns keep the plain names used by the queries
		// below.
		StringBuilder sql = new StringBuilder(500);

		sql.append("CREATE TABLE ");
		sql.append(DatabaseUtils.sqlEscapeString(TABLE_BOOKMARK));
		sql.append("(");
		// AUTOINCREMENT keeps ids from being reused after rows are deleted, even after
		// deleteAllBookmarks.
		sql.append(DatabaseUtils.sqlEscapeString(KEY_ID))
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_TYPE)).append(" INTEGER,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_STATUS)).append(" INTEGER,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_PAGE_TOTAL)).append(" INTEGER,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_PAGE_CURRENT)).append(" INTEGER,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_CAN_PARSER)).append(" INTEGER,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_USED_TIMES)).append(" INTEGER,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_USED_FIRST_DATE)).append(" INTEGER,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_USED_LAST_DATE)).append(" INTEGER,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_DATE)).append(" INTEGER,");
		
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_PATH)).append(" TEXT,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_MIME_TYPE)).append(" TEXT,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_URI)).append(" TEXT,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_NAME)).append(" TEXT,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_OTHER1)).append(" TEXT,");
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_OTHER2)).append(" TEXT,");
		
		// This column closes the parenthesis, so a new column has to go before this line with a
		// trailing comma.
		sql.append(DatabaseUtils.sqlEscapeString(KEY_FILE_SIZE)).append(" INTEGER)");

		database.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Versions are not migrated: all rows are lost and the table is rebuilt empty.
		database.execSQL("DROP TABLE IF EXISTS "
				+ DatabaseUtils.sqlEscapeString(TABLE_BOOKMARK));
		onCreate(database);
	}

	private static ContentValues bindBookmarkToContentValues(DiscoFileInfo wdFileInfo) {
		// The capacity 4 is only an initial size; the map grows to hold the 15 values put below.
		// wdId is left out so SQLite assigns it, and wdCanParser is never set, so new rows store
		// NULL there.
		ContentValues values = new ContentValues(4);

		values.put(KEY_TYPE, wdFileInfo.getMimeType());
		values.put(KEY_STATUS, wdFileInfo.getWdStatus());
		values.put(KEY_PAGE_TOTAL, wdFileInfo.getWdPageTotal());
		values.put(KEY_PAGE_CURRENT, wdFileInfo.getWdPageCurrent());
		values.put(KEY_FILE_USED_TIMES, wdFileInfo.getWdFileUsedTimes());
		values.put(KEY_FILE_USED_FIRST_DATE, wdFileInfo.getWdFileUsedFirstDate());
		values.put(KEY_FILE_USED_LAST_DATE, wdFileInfo.getWdFileUsedLastDate());
		values.put(KEY_FILE_PATH, wdFileInfo.getFilePath());
		values.put(KEY_MIME_TYPE, wdFileInfo.getMimeType());
		values.put(KEY_FILE_URI, wdFileInfo.getWdFileUri());
		values.put(KEY_FILE_NAME, wdFileInfo.getFileName());
		values.put(KEY_FILE_SIZE, wdFileInfo.getFileSize());
		values.put(KEY_FILE_DATE, wdFileInfo.getModifiedDate());
		values.put(KEY_FILE_OTHER1, wdFileInfo.getWdOther1());
		values.put(KEY_FILE_OTHER2, wdFileInfo.getWdOther2());

		return values;
	}

	/**
	 * Reads by column name, so column order does not matter, but wdType and wdCanParser are never
	 * copied back into the result.
	 */
	private static DiscoFileInfo bindCursorToHistoryItem(Cursor cursor) {
		// The cursor must come from a query with a null projection so every column exists;
		// getColumnIndex returns -1 for a missing column.
		DiscoFileInfo wdFileInfo = new DiscoFileInfo();

		wdFileInfo.setWdId(cursor
				.getInt(cursor.getColumnIndex(KEY_ID)));
		
		wdFileInfo.setWdStatus(cursor
				.getInt(cursor.getColumnIndex(KEY_STATUS)));
		
		wdFileInfo.setWdPageTotal(cursor
				.getInt(cursor.getColumnIndex(KEY_PAGE_TOTAL)));
		
		wdFileInfo.setWdPageCurrent(cursor
				.getInt(cursor.getColumnIndex(KEY_PAGE_CURRENT)));
		
		
		wdFileInfo.setWdFileUsedTimes(cursor
				.getInt(cursor.getColumnIndex(KEY_FILE_USED_TIMES)));
		
		wdFileInfo
			.setWdFileUsedFirstDate(cursor.getLong(cursor
					.getColumnIndex(KEY_FILE_USED_FIRST_DATE)));
		
		wdFileInfo
			.setWdFileUsedLastDate(cursor.getLong(cursor
					.getColumnIndex(KEY_FILE_USED_LAST_DATE)));
		
		wdFileInfo
				.setModifiedDate(cursor.getLong(cursor
						.getColumnIndex(KEY_FILE_DATE)));
		
		wdFileInfo
			.setFileName(cursor.getString(cursor
					.getColumnIndex(KEY_FILE_NAME)));
		
		wdFileInfo
			.setFilePath(cursor.getString(cursor
					.getColumnIndex(KEY_FILE_PATH)));
		
		wdFileInfo
			.setMimeType(cursor.getString(cursor
					.getColumnIndex(KEY_MIME_TYPE)));
		
		wdFileInfo
			.setWdFileUri(cursor.getString(cursor
					.getColumnIndex(KEY_FILE_URI)));
		
		wdFileInfo
			.setWdOther1(cursor.getString(cursor
					.getColumnIndex(KEY_FILE_OTHER1)));
		
		wdFileInfo
			.setWdOther2(cursor.getString(cursor
					.getColumnIndex(KEY_FILE_OTHER2)));
		
		wdFileInfo
			.setFileSize(cursor.getLong(cursor
					.getColumnIndex(KEY_FILE_SIZE)));

		return wdFileInfo;
	}

	private static List<DiscoFileInfo> bindCursorToHistoryItemList(
			Cursor cursor) {
		List<DiscoFileInfo> items = new ArrayList<DiscoFileInfo>();

		// The cursor starts before the first row, so moveToNext visits each row once and an empty
		// result gives an empty list.
		while (cursor.moveToNext()) {
			items.add(bindCursorToHistoryItem(cursor));
		}

		// The cursor is closed here, so callers hand it over and must not use it afterwards.
		cursor.close();

		return items;
	}

	@Override
	public DiscoFileInfo addWDFileInfoIfNotExists(DiscoFileInfo wdFileInfo) {
		// Looks for a row with the same path, limited to one row (offset 0, count 1). A null path
		// is sent as the text "null", which does not match a row whose path was stored as NULL.
		Cursor cursor = lazyDatabase().query(TABLE_BOOKMARK, null, KEY_FILE_PATH + "=? ",
				new String[] { "" + wdFileInfo.getFilePath() }, null, null, null, " 0,1");

		// An existing row is returned as stored; fields of the argument, such as a newer last-used
		// date, are not written.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			DiscoFileInfo info = bindCursorToHistoryItem(cursor);

			cursor.close();
			return info;
		}

		if (cursor != null) {
			cursor.close();
		}

		// insert returns -1 when the row cannot be written, so wdId is then -1; the cast to int
		// assumes ids stay within int range.
		long rowId = lazyDatabase().insert(TABLE_BOOKMARK, null,
				bindBookmarkToContentValues(wdFileInfo));
		wdFileInfo.setWdId((int) rowId);

		return wdFileInfo;
	}
	
	@Override
	public void updateWDFileInfoLastDateById(DiscoFileInfo wdFileInfo) {

		// Only the last-used date is written; other changed fields are ignored. The row is matched
		// by wdId, so the argument needs the id set by addWDFileInfoIfNotExists or read from a
		// query.
		ContentValues values = new ContentValues(1);
		values.put(KEY_FILE_USED_LAST_DATE, wdFileInfo.getWdFileUsedLastDate());
		
		lazyDatabase().update(TABLE_BOOKMARK, values, KEY_ID + "=?",
				new String[] { "" + wdFileInfo.getWdId() });
	}

	@Override
	public boolean deleteById(DiscoFileInfo wdFileInfo) {
		// Returns true only when a row with that id existed and was removed.
		int affectedRows = lazyDatabase().delete(TABLE_BOOKMARK, KEY_ID + "=?",
				new String[] { "" + wdFileInfo.getWdId() });

		return affectedRows > 0;
	}

	@Override
	public void deleteAllBookmarks() {
		// A null where clause removes every row; AUTOINCREMENT still continues from the highest id
		// used before.
		lazyDatabase().delete(TABLE_BOOKMARK, null, null);
	}

	@Override
	public List<DiscoFileInfo> getAllWDFileInfos() {
		// SQLite sorts NULL as smallest, so rows without a last-used date come last.
		Cursor cursor = lazyDatabase().query(TABLE_BOOKMARK, null, null, null,
				null, null, KEY_FILE_USED_LAST_DATE + " DESC");

		return bindCursorToHistoryItemList(cursor);
	}

	@Override
	public long count() {
		// Runs a COUNT(*) over the whole table instead of loading rows.
		long count = DatabaseUtils.queryNumEntries(lazyDatabase(),
				TABLE_BOOKMARK);

		return count;
	}
}
