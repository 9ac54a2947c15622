/*
 * Sorts device files into categories and pulls their rows from the MediaStore through the
 * application's ContentResolver. A lazily created single instance holds the current category,
 * which getFilter and getCurCategoryNameResId look up in the static filters and categoryNames
 * maps. It also keeps per-category counts and byte totals that refreshCategoryInfo first zeroes
 * and then fills with one COUNT/SUM query per category. For listings, query and queryCursor choose
 * a content URI, selection and order for a category; getFileInfoListByType walks that cursor
 * through getAllFiles and getFileInfo, drops hidden entries and paths containing Read_Manager, and
 * closes it. getCategoryFromPath classifies a single path without any query.
 */
package com.apps.voicechat.client.activity.main.file;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.file.FileSortHelper.SortMethod;
import com.apps.voicechat.client.app.VoiceChatApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FileCategoryHelper {
	private static final String LOG_TAG = "FileCategoryHelper";

	public enum FileCategory {
		All, Music, Video, Picture, Theme, WD,PDF, Doc, Txt, PPT, Zip, Apk, Custom, Other ,Favorite
	}

	/**
	 * Doc, Txt and PPT all map to the same document label; a custom filter reads as Other.
	 */
	public static HashMap<FileCategory,Integer> categoryNames = new HashMap<FileCategory,Integer>(){
		{
			// WD and PDF get no entry here, so a lookup for either returns null.
			put(FileCategory.All, R.string.category_all);
			put(FileCategory.Music, R.string.category_music);
			put(FileCategory.Video, R.string.category_video);
			put(FileCategory.Picture, R.string.category_picture);
			put(FileCategory.Theme, R.string.category_theme);
			put(FileCategory.Doc, R.string.category_document);
			put(FileCategory.Txt, R.string.category_document);
			put(FileCategory.PPT, R.string.category_document);
			put(FileCategory.Zip, R.string.category_zip);
			put(FileCategory.Apk, R.string.category_apk);
			put(FileCategory.Other, R.string.category_other);
			put(FileCategory.Custom, R.string.category_other);
			put(FileCategory.Favorite, R.string.category_favorite);
		}
	};


	/**
	 * The categories refreshCategoryInfo resets to zero; Doc stands for the document group, and
	 * Other is reset but never queried, so it stays at zero.
	 */
	public static FileCategory[] sCategories = new FileCategory[] {
			FileCategory.Music, FileCategory.Video, FileCategory.Picture, FileCategory.Theme,
			FileCategory.Doc, FileCategory.Zip, FileCategory.Apk, FileCategory.Other
	};	

	/**
	 * Built on the first getInstance call and reused after that, so mCategory and mCategoryInfo
	 * are shared by every caller.
	 */
	private static FileCategoryHelper instance;

	/**
	 * Starts at All, for which getFilter looks up All in filters.
	 */
	private FileCategory mCategory = FileCategory.All;

	public static FileCategoryHelper getInstance()
	{
		if(instance==null)
		{
			instance = new FileCategoryHelper();
		}
		return instance;
	}

	public FileCategory getCurCategory() {
		return mCategory;
	}

	public void setCurCategory(FileCategory curCategory) {
		this.mCategory = curCategory;
	}

	/**
	 * Precondition: the current category has an entry in categoryNames. For WD or PDF, get returns
	 * null and unboxing it throws NullPointerException.
	 */
	public int getCurCategoryNameResId() {
		return categoryNames.get(mCategory);
	}

	/**
	 * Switches the current category to Custom and installs a filter for the given extensions,
	 * replacing any earlier Custom filter so only the latest set applies.
	 */
	public void setCustomCategory(String[] exts) {
		this.mCategory = FileCategory.Custom;
		if(filters.containsKey(FileCategory.Custom))
			filters.remove(FileCategory.Custom);

		filters.put(FileCategory.Custom, new FilenameExtFilter(exts));
	}

	/**
	 * Returns null when filters has no entry for the current category; setCustomCategory is the
	 * only method in this class that adds one.
	 */
	public FilenameFilter getFilter() {
		return (FilenameFilter) filters.get(mCategory);
	}

	/**
	 * Static, so one Custom filter is shared across the whole process rather than per instance.
	 */
	public static HashMap<FileCategory, FilenameExtFilter> filters = new HashMap<FileCategory, FilenameExtFilter>();	

	private static String APK_EXT = "apk";
	private static String THEME_EXT = "mtz";
	private static String[] ZIP_EXTS = new String[] {"zip", "rar"};

	/**
	 * An inner (non-static) class, so instances are created from within a FileCategoryHelper;
	 * count is the number of rows and size the summed bytes.
	 */
	public class CategoryInfo {
		public long count;
		public long size;
	}
	private HashMap<FileCategory, CategoryInfo> mCategoryInfo = new HashMap<FileCategory, CategoryInfo>();

	public HashMap<FileCategory, CategoryInfo> getCategoryInfos() {
		return mCategoryInfo;
	}

	/**
	 * Never returns null: on a miss it stores and returns a zeroed entry, so later refreshes
	 * update that same object.
	 */
	public CategoryInfo getCategoryInfo(FileCategory fc) {

		if(mCategoryInfo.containsKey(fc))
		{
			return mCategoryInfo.get(fc);
		}
		else
		{
			CategoryInfo cs = new CategoryInfo();
			mCategoryInfo.put(fc, cs);
			return cs;
		}
	}

	/**
	 * Reuses an existing entry in place, so a CategoryInfo a caller already holds sees the new
	 * count and size.
	 */
	private void setCategoryInfo(FileCategory fc,long count,long size)
	{
		CategoryInfo cs = mCategoryInfo.get(fc);
		if(cs == null)
		{
			cs = new CategoryInfo();
			mCategoryInfo.put(fc, cs);
		}

		cs.count = count;
		cs.size = size;
	}

	/**
	 * Joins one equality test per document MIME type with OR, then cuts after the last closing
	 * parenthesis to drop the trailing " OR ". Example: for types a and b it builds
	 * "(mime_type=='a') OR (mime_type=='b') OR " and returns "(mime_type=='a') OR
	 * (mime_type=='b')". Term order follows the set's iteration order.
	 */
	private String buildDocSelection() {
		StringBuilder selection = new StringBuilder();
		for (String mimetype : Util.sDocMimeTypesSet) {
			selection.append("("+FileColumns.MIME_TYPE + "=='" + mimetype + "') OR ");
		}
		String str = selection.substring(0, selection.lastIndexOf(")") + 1);
		return str;
	}

	/**
	 * getFileInfo reads DATA, MIME_TYPE and DURATION by name, so any cursor handed to it must
	 * include DATA and MIME_TYPE. A missing DURATION reads as 0.
	 */
	private String[] columns = new String[] {
			BaseColumns._ID,
			MediaStore.Files.FileColumns.DATA,
			MediaStore.Files.FileColumns.SIZE,
			MediaStore.Files.FileColumns.DATE_MODIFIED,
			MediaStore.Files.FileColumns.MIME_TYPE,
			MediaStore.Files.FileColumns.DURATION
	};
	/**
	 * Same as columns without DURATION, so rows read through it give getFileInfo a duration of 0.
	 */
	private String[] columns2 = new String[] {
			BaseColumns._ID,
			MediaStore.Files.FileColumns.DATA,
			MediaStore.Files.FileColumns.SIZE,
			MediaStore.Files.FileColumns.DATE_MODIFIED,
			MediaStore.Files.FileColumns.MIME_TYPE
	};

	/**
	 * Theme and Apk match on the path suffix with LIKE, Doc and Zip on MIME type; every other
	 * category returns null, meaning no row filter on that category's table.
	 */
	private String buildSelectionByCategory(FileCategory cat)
	{
		String selection = null;

		switch(cat)
		{
			case Theme:
				selection = "_data LIKE '%.mtz'";
				break;
			case Doc:
				selection = buildDocSelection();
				break;
			case Zip:
				selection = "("+FileColumns.MIME_TYPE + " == '"+ Util.sZipFileMimeType+"'" +")";
				break;
			case Apk:
				selection = "_data LIKE '%.apk'";
				break;

			default:
				selection = null;
		}
		return selection;
	}

	/**
	 * Music, Video and Picture use their own media tables, Theme, Doc, Zip and Apk the generic
	 * files table. Any other category gives null, which query and queryCursor treat as nothing to
	 * list.
	 */
	private Uri getContentUriByCategory(FileCategory cat)
	{
		Uri uri = MediaStore.Files.getContentUri("external");

		switch(cat)
		{
			case Theme:
			case Doc:
			case Zip:
			case Apk:
				uri = MediaStore.Files.getContentUri("external");
				break;

			case Music:
				uri = MediaStore.Audio.Media.getContentUri("external");
				break;
			case Video:
				uri = MediaStore.Video.Media.getContentUri("external");
				break;
			case Picture:
				uri = MediaStore.Images.Media.getContentUri("external");
				break;
			default:
				uri = null;
		}
		return uri;
	}

	/**
	 * Name sorts by TITLE descending while type sorts by MIME type then TITLE ascending. A value
	 * with no case leaves null, and ContentResolver then applies the provider's default order.
	 */
	private String buildSortOrder(SortMethod sort)
	{
		String sortOrder = null;
		switch(sort)
		{
			case name:
				sortOrder = FileColumns.TITLE + " desc";
				break;
			case size:
				sortOrder = FileColumns.SIZE + " asc";
				break;
			case date:
				sortOrder = FileColumns.DATE_MODIFIED + " desc";
				break;
			case type:
				sortOrder = FileColumns.MIME_TYPE + " asc, "+ FileColumns.TITLE + " asc";
				break;
		}
		return sortOrder;
	}


    /**
     * Returns an open cursor, or null when the category has no content URI; the caller owns the
     * cursor and must close it.
     */
    public Cursor query(FileCategory fc, SortMethod sort) {
        // The Doc branch ignores sort and always orders newest first, binding four fixed MIME
        // types as arguments.
        if( fc == FileCategory.Doc){
            ContentResolver resolver = VoiceChatApplication.getInstance().getContentResolver();

            String mimeType1 = "text/plain";
            String mimeType2 = "application/msword";
            String mimeType3 = "application/pdf";
            String mimeType4 = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            String where = MediaStore.Files.FileColumns.MIME_TYPE + "= ? "+
                    " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+
                    " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+
                    " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
            String []  selectionArgs = new String[]{mimeType1,mimeType2,mimeType3,mimeType4};
            // These four types differ from Util.sDocMimeTypesSet, which refreshCategoryInfo counts
            // for Doc, so the listed rows and the Doc count can differ.
            final Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, selectionArgs, FileColumns.DATE_MODIFIED + " desc");
            return cursor;

        }else{
            Uri contentUri = getContentUriByCategory(fc);
            String selection = buildSelectionByCategory(fc);
            String sortOrder = buildSortOrder(sort);

            if(contentUri == null)
            {
                Log.e(LOG_TAG, "invalid uri, category:" + fc.name());
                return null;
            }
            ContentResolver resolver = VoiceChatApplication.getInstance().getContentResolver();
            final Cursor cursor = resolver.query(contentUri, columns, selection, null, sortOrder);
            return cursor;
        }
	}

	/**
	 * Zeroing every category first means a failed or empty query leaves 0 instead of the previous
	 * refresh's figures. The seven queries that follow run one after another on the calling
	 * thread.
	 */
	public void refreshCategoryInfo() {
		
		for(FileCategory fc:sCategories)
		{
			setCategoryInfo(fc,0,0);
		}

		Uri uri;

		uri = MediaStore.Audio.Media.getContentUri("external");
		refreshMediaCategory(FileCategory.Music,uri);

		uri = MediaStore.Video.Media.getContentUri("external");
		refreshMediaCategory(FileCategory.Video,uri);

		uri = MediaStore.Images.Media.getContentUri("external");
		refreshMediaCategory(FileCategory.Picture,uri);

		uri = MediaStore.Files.getContentUri("external");

		refreshMediaCategory(FileCategory.Theme,uri);
		refreshMediaCategory(FileCategory.Doc,uri);
		refreshMediaCategory(FileCategory.Zip,uri);
		refreshMediaCategory(FileCategory.Apk,uri);
	}

	/**
	 * The COUNT(*) and SUM(_size) projection makes the provider return one aggregate row. Example:
	 * three matching files of 10, 20 and 30 bytes store count 3 and size 60. Returns true only
	 * when that row is read and stored.
	 */
	private boolean refreshMediaCategory(FileCategory fc,Uri uri)
	{
		String[] prj = new String[]{"COUNT(*)","SUM(_size)"};	
		String sel = buildSelectionByCategory(fc);
		String[] args = null;

		ContentResolver cr = VoiceChatApplication.getInstance().getContentResolver();
		Cursor cur = cr.query(uri, prj, sel, args, null);

		if(cur == null)
		{
			Log.e(LOG_TAG, "fail to query uri:"+uri);
			return false;
		}
		else	
		{
			if(cur.moveToNext())
			{
				setCategoryInfo(fc,cur.getLong(0),cur.getLong(1));
				Log.v(LOG_TAG, "Retrieved " +fc.name()+" info >>> count:" +cur.getLong(0) + " size:" +cur.getLong(1));

				cur.close();			
				return true;
			}
		}
		return false;
	}

	/**
	 * MediaFile's type table is checked first, so audio, video, image and known document types win
	 * over the extension rules below. Example: "/sdcard/b.RAR" with no media type gives extension
	 * "RAR", which matches "rar" ignoring case, so it returns Zip.
	 */
	public static FileCategory getCategoryFromPath(String path) {

		MediaFile.MediaFileType typ = MediaFile.getFileType(path);
		if(typ!=null)
		{
			if(MediaFile.isAudioFileType(typ.fileType))
				return FileCategory.Music;
			else if(MediaFile.isVideoFileType(typ.fileType))
				return FileCategory.Video;
			else if(MediaFile.isImageFileType(typ.fileType))
				return FileCategory.Picture;

			else if(Util.sDocMimeTypesSet.contains(typ.mimeType))
				return FileCategory.Doc;
		}

		// The last dot is searched in the whole path, not just the file name: "/x.y/file" yields
		// the extension "y/file" and falls through to Other.
		int dotPosition = path.lastIndexOf('.');
		if (dotPosition < 0) {
			return FileCategory.Other;
		}

		String ext = path.substring(dotPosition + 1);

		if(ext.equalsIgnoreCase(APK_EXT))
			return FileCategory.Apk;

		if(ext.equalsIgnoreCase(THEME_EXT))
			return FileCategory.Theme;



		if (matchExts(ext, ZIP_EXTS))
			return FileCategory.Zip;

		return FileCategory.Other;
	}

	/**
	 * Case-insensitive match of ext against each listed extension; an empty list returns false.
	 */
	private static boolean matchExts(String ext, String[] policyExts) {
		for (String ext2 : policyExts) {
			if (ext2.equalsIgnoreCase(ext))
				return true;
		}
		return false;
	}


	/**
	 * Reads TITLE from the first row of the URI's query and returns null when there is no row. The
	 * array named whereArgs is the projection, not selection arguments.
	 */
	public static String getFileName(Uri uri) {
		String name = null;
		String[] whereArgs = new String[] {
				MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE };
		ContentResolver cr = VoiceChatApplication.getInstance().getContentResolver();
		Cursor cursor = cr.query(uri, whereArgs, null, null, null);
		if (cursor.moveToFirst()) {
			int mTitleIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
			name = cursor.getString(mTitleIdx);
			cursor.close();
		}
		return name;
	}

	public static String getMimeType(Uri uri) {
		ContentResolver cr = VoiceChatApplication.getInstance().getContentResolver();
		return cr.getType(uri);
	}

	/**
	 * From API 24 the content URI comes from FileProvider, so authority must name a provider
	 * declared for the app, and getUriForFile throws IllegalArgumentException for a file outside
	 * its configured paths. Older releases use a plain file URI.
	 */
	public static String getMimeType(File file, String authority) {
		Uri uri;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(VoiceChatApplication.getInstance(), authority, file);
		} else {
			uri = Uri.fromFile(file);
		}

		ContentResolver cr = VoiceChatApplication.getInstance().getContentResolver();
		return cr.getType(uri);
	}

	//扫描文件
	public Cursor queryCursor(FileCategory fc) {
		// WD takes all six document types. Each branch below binds its types as arguments and
		// sorts newest first. Doc here matches only the two Word types, unlike Doc in query.
		if(fc == FileCategory.WD){
			ContentResolver resolver = VoiceChatApplication.getInstance().getContentResolver();
			//扫描到.txt文件
			String mimeType1 = "text/plain";
			//扫描到.doc文件
			String mimeType3 = "application/msword";
			String mimeType4 = "application/pdf";
			//扫描到.docx文件
			String mimeType5 = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			//扫描到.ppt文件
			String mimeType6 = "application/vnd.ms-powerpoint";
			//扫描到.pptx文件
			String mimeType7 = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			String where = MediaStore.Files.FileColumns.MIME_TYPE + "= ? "+
					" or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+
					" or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+
					" or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+
					" or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+
					" or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
			String []  selectionArgs = new String[]{mimeType1, mimeType3,mimeType4,mimeType5,mimeType6,mimeType7};
			final Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, selectionArgs, FileColumns.DATE_MODIFIED + " desc");
			return cursor;
		}else if(fc == FileCategory.Txt){
			ContentResolver resolver = VoiceChatApplication.getInstance().getContentResolver();

			String mimeType1 = "text/plain";
			String where = MediaStore.Files.FileColumns.MIME_TYPE + "= ? ";
			String []  selectionArgs = new String[]{mimeType1};
				final Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, selectionArgs, FileColumns.DATE_MODIFIED + " desc");
			return cursor;
		}else if(fc == FileCategory.Doc){
			ContentResolver resolver = VoiceChatApplication.getInstance().getContentResolver();

			String mimeType1 = "application/msword";
			String mimeType3 = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			String where = MediaStore.Files.FileColumns.MIME_TYPE + "= ? "+
					" or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
			String []  selectionArgs = new String[]{mimeType1,mimeType3};
			final Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, selectionArgs, FileColumns.DATE_MODIFIED + " desc");
			return cursor;
		}else if(fc == FileCategory.PDF){
			ContentResolver resolver = VoiceChatApplication.getInstance().getContentResolver();

			String mimeType1 = "application/pdf";
			String where = MediaStore.Files.FileColumns.MIME_TYPE + "= ? ";
			String []  selectionArgs = new String[]{mimeType1};
			final Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, selectionArgs, FileColumns.DATE_MODIFIED + " desc");
			return cursor;
		}else if(fc == FileCategory.PPT){
			ContentResolver resolver = VoiceChatApplication.getInstance().getContentResolver();

			String mimeType1 = "application/vnd.ms-powerpoint";
			String mimeType2 = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			String where = MediaStore.Files.FileColumns.MIME_TYPE + "= ? "+
					" or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
			String []  selectionArgs = new String[]{mimeType1,mimeType2};
			final Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, selectionArgs, FileColumns.DATE_MODIFIED + " desc");
			return cursor;
		}else{
			Uri contentUri = getContentUriByCategory(fc);
			String selection = buildSelectionByCategory(fc);

			if(contentUri == null)
			{
				return null;
			}
			ContentResolver resolver = VoiceChatApplication.getInstance().getContentResolver();
			final Cursor cursor = resolver.query(contentUri, columns, selection, null, FileColumns.DATE_MODIFIED + " desc");
			return cursor;
		}
	}

	/**
	 * Precondition: queryCursor must return a cursor for fc; for categories with no content URI,
	 * such as Other, it returns null and getAllFiles throws NullPointerException. Each kept entry
	 * is tagged with fc before it is added.
	 */
	public List<DiscoFileInfo> getFileInfoListByType(FileCategory fc){
		Cursor cursor = queryCursor(fc);
		List<DiscoFileInfo> fileInfoList = new ArrayList<DiscoFileInfo>();
		for(DiscoFileInfo fileInfo :getAllFiles(cursor)){
			//排除路径中含有Read_Manager的文件和隐藏文件
			if(fileInfo != null && !fileInfo.getFilePath().contains("Read_Manager")){
				if(!fileInfo.isHidden()){
					fileInfo.setFileTypes(fc);
					fileInfoList.add(fileInfo);
				}
			}
		}
		cursor.close();
		return fileInfoList;
	}


	/**
	 * Keys rows by cursor position, so each row appears at most once; rows for which getFileInfo
	 * returns null are skipped. The result comes back in HashMap order, which need not match the
	 * cursor's newest-first order.
	 */
	private Collection<DiscoFileInfo> getAllFiles(Cursor cursor){
		HashMap<Integer,DiscoFileInfo> fileNames = new HashMap<Integer, DiscoFileInfo>();
		if (cursor.moveToFirst()) {
			do {
				Integer photoId = cursor.getPosition();
				if(!fileNames.containsKey(photoId))
				{
					DiscoFileInfo info = getFileInfo(cursor);
					if (info != null) {
						fileNames.put(photoId, info);
					}
				}
			} while (cursor.moveToNext());
		}
		return fileNames.values();
	}

	/**
	 * The cursor must already be on a row. getColumnIndexOrThrow throws IllegalArgumentException
	 * if DATA or MIME_TYPE is missing; a missing DURATION gives 0. Returns null for a null or
	 * empty cursor.
	 */
	public DiscoFileInfo getFileInfo(Cursor cursor) {
		if(cursor == null||cursor.getCount()==0)
			return null;
		String path = cursor.getString(cursor.getColumnIndexOrThrow(FileColumns.DATA));
		String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(FileColumns.MIME_TYPE));
		int durationIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION);
		long duration = durationIdx >= 0 ? cursor.getLong(durationIdx) : 0;

		// The duration read above is passed to Util.GetFileInfo, which builds the DiscoFileInfo.
		DiscoFileInfo lfi = Util.GetFileInfo(path, mimeType, duration);
		return lfi;
	}

	/**
	 * Looks only in the Images table for a row whose DATA equals the path exactly. It uses
	 * columns2, so the duration is 0, and it returns null when the cursor is null or empty.
	 */
	public DiscoFileInfo queryPickFileInfoByPath(String path) {

		Cursor cur = VoiceChatApplication.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns2,
				MediaStore.Files.FileColumns.DATA+"= ? ",
				new String[]{path}, null);

		DiscoFileInfo lfi = null;
		if(cur!=null)
		{
			if(cur.moveToFirst())
				lfi = getFileInfo(cur);

			cur.close();
		}
		return lfi;
	}

	/**
	 * Builds the entry straight from the file system without a provider query. For a missing file,
	 * java.io.File reports length 0, lastModified 0 and false for every flag. The MIME type is
	 * taken as given.
	 */
	public DiscoFileInfo queryPickFileInfoByPath(String path, String mime) {

		File file = new File(path);

		DiscoFileInfo lfi = new DiscoFileInfo();

		lfi.canRead = file.canRead();
		lfi.canWrite = file.canWrite();
		lfi.isHidden = file.isHidden();

		lfi.fileName = Util.getNameFromFilepath(path);
		lfi.ModifiedDate = file.lastModified();
		lfi.IsDir = file.isDirectory();

		lfi.filePath = path;
		lfi.fileSize = file.length();

		lfi.mimeType = mime;

		return lfi;
	}
}
