/*
 * Gives the app its file locations and small file helpers. Most getters build a path under the
 * application's internal cache directory, create missing directories with mkdirs and an empty file
 * with createNewFile, and return the File even if creation failed, logging the error instead of
 * throwing. Getters with fixed names, such as those in voicechat/recordCatch, hand back the same
 * path on every call, while getSaveFile and getSaveFilePdfPage add a random id so each call makes
 * a new file. The remaining methods read files or content URIs into text, bytes or Base64, guess a
 * text charset that getFileOutputString can take as its encoding, and copy streams.
 */
package com.apps.voicechat.client.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.apps.voicechat.client.app.VoiceChatApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * 文件生成帮助类
 */
public class FileUtil {
	public static final String APP_ROOT_DIRECTORY = "Read_Manager";
	public static final String TAG = "FileUtil";
	
	public static boolean isExits(File aFile) {
		return aFile.exists();
	}

	public static File getSaveFile(Context context){
		// The 32-character random prefix from getFileIdName makes each call a distinct, newly
		// created empty file in the given context's cache directory.
		File file = new File(context.getCacheDir(), getFileIdName() + "youinputmesay.jpg");
		if (!file.exists()) {
			try {
			file.createNewFile();
			} catch (IOException e) {
				LogFunction.error("建立语音文件异常:", e);
			}
		}
		return file;
	}
	
	/**
	 * pdf页面text转jpg文件生成
	 * @return
	 */
	public static File getSaveFilePdfPage(){
		// Same scheme as getSaveFile, but it takes the cache directory from the application
		// instance, so no Context is needed.
		File file = new File(VoiceChatApplication.getInstance().getCacheDir(), getFileIdName() + "readmaster.JPEG");
		if (!file.exists()) {
			try {
			file.createNewFile();
			} catch (IOException e) {
				LogUtils.e(TAG, e.toString());
			}
		}
		return file;
	}
	
	
	/**
	 * 文件转换jpg文件生成
	 * @return
	 */
	public static File getPagePdfFile() {
		// Directory and name are fixed, so every call returns the same pdf.jpg, and callers share
		// whatever content it already holds.
		File file = new File(VoiceChatApplication.getInstance().getCacheDir() + "/" + APP_ROOT_DIRECTORY + "/pdf");
		if (!file.exists()) {
			file.mkdirs();
		}
		File outDataFile = new File(file.getAbsolutePath(), "pdf.jpg");
		if (!outDataFile.exists()) {
			try {
				outDataFile.createNewFile();
			} catch (IOException e) {
				LogUtils.e(TAG, e.toString());
			}
		}
		return outDataFile;
	}
	
	/**
	 * 通过某个绝对路径取文件名
	 * @param absPath
	 * @return
	 */
	public static String getFileNameByPath(String absPath) {
		// Example: "/sdcard/book/a.txt" gives "a.txt", and a path ending in "/" gives "". Null, ""
		// or a name without a slash come back unchanged.
		if(!TextUtils.isEmpty(absPath) && absPath.contains("/")) {
			return absPath.substring(absPath.lastIndexOf("/") + 1);
		} else {
			return absPath;
		}
	}
	
	/**
	 * 下载文件路径
	 * @param FileName 文件名
	 * @return
	 */
	public static File getDownWDPath(String FileName) {
		// FileName is resolved inside readmaster/document. An existing file of that name is
		// returned as it is, with its content.
		File file = new File(VoiceChatApplication.getInstance().getCacheDir() + "/readmaster/document");
		if (!file.exists()) {
			file.mkdirs();
		}
		File outDataFile = new File(file, FileName);
		if (!outDataFile.exists()) {
			try {
				outDataFile.createNewFile();
			} catch (IOException e) {
				LogUtils.e(TAG, e.toString());
			}
		}
		return outDataFile;
	}
	
	
	/**
	 * 下载图片的存储目录
	 * @return
	 */
	public static File getDownImagePath() {
		// Only the directory is created here; callers choose the file names inside it.
		File file = new File(VoiceChatApplication.getInstance().getCacheDir() + "/voicechat/downimages");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsoluteFile();
	}
	
	
	/**
	 * 取相机拍照文件存储位置
	 * @return
	 */
	public static File getCameraImagePath(){
		// Unlike the other locations, this is the shared DCIM/Camera folder on external storage,
		// not the app cache.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsoluteFile();
	}

	/**
	 * 文件夹
	 * 
	 * @return
	 */
	public static File getDownMp3sPath() {
		File file = new File(VoiceChatApplication.getInstance().getCacheDir()+"/voicechat/downmp3s");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsoluteFile();
	}

	/**
	 * Returns the external cache directory, which is a different place from the internal
	 * getCacheDir used by the other getters here.
	 */
	public static File getCacheDir(){
		return VoiceChatApplication.getInstance().getExternalCacheDir();
	}

	public static File getRecordMp3File() {
		// Each recordCatch getter below builds this same directory and differs only in its fixed
		// file name, so each name maps to one file shared by all callers.
		File file = new File(VoiceChatApplication.getInstance().getCacheDir()+"/voicechat/recordCatch");
		if (!file.exists()) {
			file.mkdirs();
		}
		File outDataFile = new File(file.getAbsolutePath(), "myrecord.mp3");
		if (!outDataFile.exists()) {
			try {
				outDataFile.createNewFile();
			} catch (IOException e) {
				LogFunction.error("建立语音文件异常:", e);
			}
		}
		return outDataFile;
	}

	public static File getRecordMp4File() {
		File file = new File(VoiceChatApplication.getInstance().getCacheDir()+"/voicechat/recordCatch");
		if (!file.exists()) {
			file.mkdirs();
		}
		File outDataFile = new File(file.getAbsolutePath(), "myrecord.mp4");
		if (!outDataFile.exists()) {
			try {
				outDataFile.createNewFile();
			} catch (IOException e) {
				LogFunction.error("建立语音文件异常:", e);
			}
		}
		return outDataFile;
	}

	public static File getMoyinMp3File() {
		File file = new File(VoiceChatApplication.getInstance().getCacheDir()+"/voicechat/recordCatch");
		if (!file.exists()) {
			file.mkdirs();
		}
		File outDataFile = new File(file.getAbsolutePath(), "moyin.mp3");
		if (!outDataFile.exists()) {
			try {
				outDataFile.createNewFile();
			} catch (IOException e) {
				LogFunction.error("建立语音文件异常:", e);
			}
		}
		return outDataFile;
	}

	public static File getComposeMp3File() {
		File file = new File(VoiceChatApplication.getInstance().getCacheDir()+"/voicechat/recordCatch");
		if (!file.exists()) {
			file.mkdirs();
		}
		File outDataFile = new File(file.getAbsolutePath(), "mycompose.mp3");
		if (!outDataFile.exists()) {
			try {
				outDataFile.createNewFile();
			} catch (IOException e) {
				LogFunction.error("建立语音文件异常:", e);
			}
		}
		return outDataFile;
	}

	public static File getRecordPCMFile() {
		File file = new File(VoiceChatApplication.getInstance().getCacheDir()+"/voicechat/recordCatch");
		if (!file.exists()) {
			file.mkdirs();
		}
		File outDataFile = new File(file.getAbsolutePath(), "myrecord.pcm");
		if (!outDataFile.exists()) {
			try {
				outDataFile.createNewFile();
			} catch (IOException e) {
				LogFunction.error("建立语音文件异常:", e);
			}
		}
		return outDataFile;
	}

	public static File getMusicPCMFile() {
		File file = new File(VoiceChatApplication.getInstance().getCacheDir()+"/voicechat/recordCatch");
		if (!file.exists()) {
			file.mkdirs();
		}
		File outDataFile = new File(file.getAbsolutePath(), "bgmusic.pcm");
		if (!outDataFile.exists()) {
			try {
				outDataFile.createNewFile();
			} catch (IOException e) {
				LogFunction.error("建立语音文件异常:", e);
			}
		}
		return outDataFile;
	}

	/**
	 * Reads the whole file into memory in 4096-byte chunks. It returns null if opening or reading
	 * throws, so callers must check for null rather than for an empty array.
	 */
	public static byte[] getBytesFromFile(File f) {
		byte[] bytes = null;
		try {
			FileInputStream fis = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);

	        byte[] b = new byte[4096];

	        int n;

	        while ((n = fis.read(b)) != -1){
	            bos.write(b, 0, n);
	        }
	        bytes = bos.toByteArray();
	        fis.close();
	        bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/** 读取SD文件 **/
	public static String readSDFile(Context context, Uri uri) {
		// Each line is followed by "\n", so non-empty output ends with a newline. A null stream or
		// an exception yields whatever was read so far, possibly "".
		StringBuffer buffer = new StringBuffer();
		try {
			// 使用ContentResolver打开
			InputStream is = context.getContentResolver().openInputStream(uri);
			if (is != null) {
				InputStreamReader reader = new InputStreamReader(is);
				BufferedReader bufferedReader = new BufferedReader(reader);
				String lineText = bufferedReader.readLine();
				while (lineText != null) {
					buffer.append(lineText);
					buffer.append("\n");
					lineText = bufferedReader.readLine();
				}
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
	
	/**
	 * 根据uri取真实文件的路径
	 * @param context
	 * @param contentUri
	 * @return
	 */
	public static String getRealFilePath( final Context context, final Uri contentUri ) {
		 if ( null == contentUri ) return null;
		 String path = null;
		 final String scheme = contentUri.getScheme();
		 if ( scheme == null )
			 path = contentUri.getPath();
		 else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
			 path = contentUri.getPath();
		 } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
		  final String[] proj = { MediaStore.Images.Media.DATA };
		  final Cursor cursor = context.getContentResolver().query( contentUri, proj, null, null, null );
		  if ( null != cursor ) {
		   if ( cursor.moveToFirst() ) {
		    final int column_index = cursor.getColumnIndex( MediaStore.Images.Media.DATA );
		    if ( column_index > -1 ) {
		     path = cursor.getString( column_index );
		    }
		   }
		   // Closed on every path that obtained a cursor, including when it had no rows.
		   cursor.close();
		  }
		 }
		 return path;
	}
	
	public static String readSDFile(File file) throws IOException {
		String res = "" ;
		FileInputStream fin = new FileInputStream(file);
		// The buffer is sized from available() and capped at 2082640 bytes, then decoded as UTF-8
		// whatever the file's charset.
		int length = fin.available();
		length = length > 2082640 ? 2082640 : length;
		byte [] buffer = new byte[length];
		fin.read(buffer);
		res = new String(buffer,"UTF-8");
		fin.close();
		return res;
	}

	public static String readSDFile(String fileName) {
		try {
			StringBuilder curRead = new StringBuilder();
			BufferedReader reader = new BufferedReader(new FileReader(new File(fileName)));
			String lineText = reader.readLine();
			// The length is checked before appending, so the result can exceed 208264 characters
			// by up to one line. Unlike the Uri overload, a failure returns null instead of
			// partial text.
			while (lineText != null && curRead.length() <= 208264) {
				curRead.append(lineText);
				curRead.append("\n");
				lineText = reader.readLine();
			}
			reader.close();
			return curRead.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "readSDFile="+e.toString());
		} catch (IOException e) {
			Log.e( TAG, "read file in string!");
		}
		return null;
	}

	public static String imageToBase64(String path) {
		// A null or empty path returns null before any file is opened. An IOException also leaves
		// the result null.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		InputStream is = null;
		byte[] data = null;
		String result = null;
		try {
			is = new FileInputStream(path);
			data = new byte[is.available()];
			is.read(data);
			// Base64.DEFAULT breaks the output into lines, whereas bitmap2Base64 uses NO_WRAP and
			// returns a single line.
			result = Base64.encodeToString(data, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 将图片转换成Base64编码的字符串
	 * 
	 * @param bmp
	 * @return base64编码的字符串
	 */
	public static String bitmap2Base64(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting. The whole encoded image is held in memory
		// before it is encoded as Base64.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes = baos.toByteArray();
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
	
	/**
	 * 通过随机码产生文件id
	 * @return
	 */
	public static String getFileIdName(){
		// A UUID string has 36 characters, four of them hyphens, so the id is 32 hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
	
	/**
	 * 根据文件名后缀
	 * 
	 * @param imageName
	 * @return
	 */
	public static String getImageFileExtension(String imageName) {
		String fileExtension = "";
				
		File tfile = new File(imageName);
		// Only the name part is searched, so dots in directory names are ignored. Example:
		// "a/b.c/photo.png" gives ".png", "x.tar.gz" gives ".gz", and "photo" falls back to
		// ".jpg". The dot is included in the result.
		int i = tfile.getName().lastIndexOf('.');

		if (i >= 0) {
			fileExtension = tfile.getName().substring(i);
		} else {
			fileExtension = ".jpg";
		}
		return fileExtension;
	}
	
	/**
	 * 判断文件的编码格式
	 * 
	 * @param fileName
	 *            :file
	 * @return 文件编码格式
	 */
	public static String getCharset(String fileName) {
		// GBK is the default. It is returned for an empty file, for pure ASCII text, and for any
		// text that fails the UTF-8 checks below.
		String charset = "GBK";
		byte[] first3Bytes = new byte[3];
		BufferedInputStream bis = null;
		try {
			boolean checked = false;
			bis = new BufferedInputStream(new FileInputStream(fileName));
			bis.mark(0);
			int read = bis.read(first3Bytes, 0, 3);
			if (read == -1)
				return charset;
			// 文件编码为 Unicode little endian
			if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
				// FF FE at the start marks UTF-16 little endian. Only two bytes are compared for
				// either UTF-16 order.
				charset = "UTF-16LE";
				checked = true;
			}
			// 文件编码为 Unicode big endian
			else if (first3Bytes[0] == (byte) 0xFE && first3Bytes[1] == (byte) 0xFF) {
				charset = "UTF-16BE";
				checked = true;
			}
			// 文件编码为 UTF-8
			else if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
				// EF BB BF is the UTF-8 byte order mark, so all three bytes must match.
				charset = "UTF-8";
				checked = true;
			}
			// Neither mark call is followed by reset, so the scan below starts at the fourth byte,
			// after the three bytes consumed by the BOM check.
			bis.mark(0);
			if (!checked) {
				// 无BOM时检查是否为UTF-8，否则按GBK处理
				while ((read = bis.read()) != -1) {
					// A byte of F0 or above, a stray byte in 80–BF, or a broken sequence stops the
					// scan and keeps GBK. A C0–DF byte followed by a continuation byte is skipped
					// as a two-byte character. Only a complete sequence of an E0–EF byte and two
					// continuation bytes sets UTF-8. Example: C3 A9 E4 B8 AD passes the pair and
					// then sets UTF-8 on E4 B8 AD, while B0 A1 stops at once as GBK.
					if (read >= 0xF0)
						break;
					if (0x80 <= read && read <= 0xBF)
						// 单独出现BF以下的，也算是GBK
						break;
					if (0xC0 <= read && read <= 0xDF) {
						read = bis.read();
						if (0x80 <= read && read <= 0xBF)
							// 双字节 (0xC0 - 0xDF)
							continue;
						else
							// 单独出现C0-DF 之一, 算是GBK编码
							break;
					} else if (0xE0 <= read && read <= 0xEF) {// 也有可能出错，但是几率较小
						read = bis.read();
						if (0x80 <= read && read <= 0xBF) {
							read = bis.read();
							if (0x80 <= read && read <= 0xBF) {
								charset = "UTF-8";
								break;
							} else
								break;
						} else
							break;
					}
				}
			}
		} catch (Exception e) {
			// The exception is printed, and whatever charset was set before it is returned.
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return charset;
	}
	
	
	public static String getFileOutputString(String filePath, String encoding) {
		File inputFile = new File(filePath);
		StringBuilder sBuilder = new StringBuilder(); 
		try {
			// Decodes with the given encoding through an 8192-character buffer. An unknown
			// encoding name raises UnsupportedEncodingException, which is an IOException, so the
			// method returns null.
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), encoding), 8192);
			String line = null;
			while( (line = in.readLine()) != null )
			{
				// The newline goes before each line, so lines "a" and "b" give "\na\nb", and an
				// empty file gives "".
				sBuilder.append("\n");
			    sBuilder.append(line); 
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sBuilder.toString();		
	}
	
	public static void copy(File src, File des) {
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try {
			fi = new FileInputStream(src);
			// Opening des with FileOutputStream truncates it. Any failure is only printed, so the
			// caller cannot tell a partial copy from a full one.
			fo = new FileOutputStream(des);

			byte[] cByte = new byte[1024];
			int res = 0;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((res = fi.read(cByte)) > 0) {
				fo.write(cByte, 0, res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fi != null) {
					fi.close();
				}
				if (fo != null) {
					fo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes ownership of both streams and closes them when done. If either is null, nothing is
	 * read or closed, including the non-null one.
	 */
	public static void copy(InputStream is, FileOutputStream fo) {
		if (is == null || fo == null) {
			return;
		}

		try {
			byte[] cByte = new byte[1024];
			int res = 0;
			while ((res = is.read(cByte)) > 0) {
				fo.write(cByte, 0, res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fo != null) {
					fo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取文件名，默认为处理后文本的前9个字符
	 * @param content
	 * @return
	 */
	public static String getFileNameByContent(String content){
		if(content == null){
			// Null content gets a fixed default name.
			return "语音聊天文件";
		}
		// Length is measured after deleteAllP. A result under 10 characters is returned whole,
		// otherwise only its first 9 characters: "abcdefghij" gives "abcdefghi", and a 9-character
		// result is unchanged.
		String noBlank=CMStringFormat.deleteAllP(content);
		if (noBlank.length()<10) {
			return noBlank;
		} else {
			return noBlank.substring(0, 9);
		}
	}
	
}
