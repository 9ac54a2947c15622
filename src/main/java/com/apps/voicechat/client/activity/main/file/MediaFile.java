/*
 * Maps a file's extension to a numeric type and a MIME type through a static table filled once
 * when the class loads. It also sorts a type number into audio, video or image by range. Each
 * category's numbers are consecutive: audio 1-11, video 21-32, image 41-47, and documents from 61.
 * The is...FileType checks depend on that, so a new type must sit inside its category's range,
 * with the LAST_ bound moved. Several extensions share one type, such as jpg and jpeg.
 */
package com.apps.voicechat.client.activity.main.file;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The kind of a file told from its extension: audio, video, image or document, with its MIME
 * type.
 */
public class MediaFile {

    public static final int FILE_TYPE_MP3 = 1;
    public static final int FILE_TYPE_M4A = 2;
    public static final int FILE_TYPE_WAV = 3;
    public static final int FILE_TYPE_AMR = 4;
    public static final int FILE_TYPE_AWB = 5;
    public static final int FILE_TYPE_WMA = 6;
    public static final int FILE_TYPE_OGG = 7;
    public static final int FILE_TYPE_AAC = 8;
    public static final int FILE_TYPE_MKA = 9;
    public static final int FILE_TYPE_FLAC = 10;
    public static final int FILE_TYPE_MID = 11;
    private static final int FIRST_AUDIO_FILE_TYPE = FILE_TYPE_MP3;
    private static final int LAST_AUDIO_FILE_TYPE = FILE_TYPE_MID;

    /**
     * The gaps between blocks (12-20, 33-40, 48-60) leave room to add types without renumbering
     * the others.
     */
    public static final int FILE_TYPE_MP4 = 21;
    public static final int FILE_TYPE_M4V = 22;
    public static final int FILE_TYPE_3GPP = 23;
    public static final int FILE_TYPE_3GPP2 = 24;
    public static final int FILE_TYPE_WMV = 25;
    public static final int FILE_TYPE_ASF = 26;
    public static final int FILE_TYPE_MKV = 27;
    public static final int FILE_TYPE_MP2TS = 28;
    public static final int FILE_TYPE_AVI = 29;
    public static final int FILE_TYPE_WEBM = 30;
    public static final int FILE_TYPE_FLV = 31;
    public static final int FILE_TYPE_MPEG = 32;
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_MPEG;

    public static final int FILE_TYPE_JPEG = 41;
    public static final int FILE_TYPE_GIF = 42;
    public static final int FILE_TYPE_PNG = 43;
    public static final int FILE_TYPE_BMP = 44;
    public static final int FILE_TYPE_WBMP = 45;
    public static final int FILE_TYPE_WEBP = 46;
    public static final int FILE_TYPE_HEIF = 47;
    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
    private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_HEIF;

    /**
     * Documents have no range bounds and no is...FileType check; they are found only through
     * getFileType.
     */
    public static final int FILE_TYPE_TEXT = 61;
    public static final int FILE_TYPE_PDF = 62;
    public static final int FILE_TYPE_MS_WORD = 63;
    public static final int FILE_TYPE_MS_EXCEL = 64;
    public static final int FILE_TYPE_MS_POWERPOINT = 65;
    public static final int FILE_TYPE_ZIP = 66;

    /**
     * One table entry. Both fields are final and the constructor is package-private, so entries
     * are made only within this package.
     */
    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keyed by the lowercase extension without its dot. It is filled only in the static block
     * below and never changed afterwards.
     */
    private static final Map<String, MediaFileType> sFileTypeMap = new HashMap<>();

    private static void addFileType(String extension, int fileType, String mimeType) {
        // A repeated extension would replace the earlier entry, since put overwrites.
        sFileTypeMap.put(extension, new MediaFileType(fileType, mimeType));
    }

    static {
        addFileType("mp3", FILE_TYPE_MP3, "audio/mpeg");
        addFileType("m4a", FILE_TYPE_M4A, "audio/mp4");
        addFileType("wav", FILE_TYPE_WAV, "audio/x-wav");
        addFileType("amr", FILE_TYPE_AMR, "audio/amr");
        addFileType("awb", FILE_TYPE_AWB, "audio/amr-wb");
        addFileType("wma", FILE_TYPE_WMA, "audio/x-ms-wma");
        addFileType("ogg", FILE_TYPE_OGG, "audio/ogg");
        // Alternate extensions map to the same type and MIME type, so callers should compare
        // fileType numbers, not extensions.
        addFileType("oga", FILE_TYPE_OGG, "audio/ogg");
        addFileType("aac", FILE_TYPE_AAC, "audio/aac");
        addFileType("mka", FILE_TYPE_MKA, "audio/x-matroska");
        addFileType("flac", FILE_TYPE_FLAC, "audio/flac");
        addFileType("mid", FILE_TYPE_MID, "audio/midi");
        addFileType("midi", FILE_TYPE_MID, "audio/midi");

        addFileType("mp4", FILE_TYPE_MP4, "video/mp4");
        // m4v shares the MIME type video/mp4 but keeps its own type number.
        addFileType("m4v", FILE_TYPE_M4V, "video/mp4");
        addFileType("3gp", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3gpp", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3g2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("wmv", FILE_TYPE_WMV, "video/x-ms-wmv");
        addFileType("asf", FILE_TYPE_ASF, "video/x-ms-asf");
        addFileType("mkv", FILE_TYPE_MKV, "video/x-matroska");
        addFileType("ts", FILE_TYPE_MP2TS, "video/mp2ts");
        addFileType("avi", FILE_TYPE_AVI, "video/avi");
        addFileType("webm", FILE_TYPE_WEBM, "video/webm");
        addFileType("flv", FILE_TYPE_FLV, "video/x-flv");
        addFileType("mpg", FILE_TYPE_MPEG, "video/mpeg");
        addFileType("mpeg", FILE_TYPE_MPEG, "video/mpeg");

        addFileType("jpg", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("jpeg", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("gif", FILE_TYPE_GIF, "image/gif");
        addFileType("png", FILE_TYPE_PNG, "image/png");
        addFileType("bmp", FILE_TYPE_BMP, "image/x-ms-bmp");
        addFileType("wbmp", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");
        addFileType("webp", FILE_TYPE_WEBP, "image/webp");
        addFileType("heic", FILE_TYPE_HEIF, "image/heif");
        addFileType("heif", FILE_TYPE_HEIF, "image/heif");

        addFileType("txt", FILE_TYPE_TEXT, "text/plain");
        addFileType("pdf", FILE_TYPE_PDF, "application/pdf");
        addFileType("doc", FILE_TYPE_MS_WORD, "application/msword");
        // doc and docx share FILE_TYPE_MS_WORD but have different MIME types, so the MIME type
        // must come from the entry, not from the type number.
        addFileType("docx", FILE_TYPE_MS_WORD, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        addFileType("xls", FILE_TYPE_MS_EXCEL, "application/vnd.ms-excel");
        addFileType("xlsx", FILE_TYPE_MS_EXCEL, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        addFileType("ppt", FILE_TYPE_MS_POWERPOINT, "application/vnd.ms-powerpoint");
        addFileType("pptx", FILE_TYPE_MS_POWERPOINT, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        addFileType("zip", FILE_TYPE_ZIP, "application/zip");
    }

    /**
     * The type of the file at path from its extension, or null when the extension is unknown.
     */
    public static MediaFileType getFileType(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, not the file. In "/sdcard/a.b/readme"
        // the last dot is at index 9 and the last slash at 11, so the result is null instead of a
        // lookup of "b/readme".
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        // The lookup ignores case: "IMG.JPG" becomes "jpg" and finds FILE_TYPE_JPEG. An extension
        // missing from the table gives null.
        return sFileTypeMap.get(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static boolean isAudioFileType(int fileType) {
        // A pure range check: FILE_TYPE_OGG (7) counts as audio, while 12, which no type uses,
        // does not.
        return fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        // FILE_TYPE_FLV (31) lies within 21-32 and counts as video; FILE_TYPE_TEXT (61) is none of
        // audio, video or image.
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }

    public static boolean isImageFileType(int fileType) {
        // HEIF (47) is the last image type, so an image type numbered 48 would need
        // LAST_IMAGE_FILE_TYPE moved to it.
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }
}
