// Stand-in for PictureSelector (replacement written for this build): turns picker result Uris into
// LocalMedia (mime type, duration), copying content:// data into
// <cache>/PictureSelector so each item has a file path.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

final class MediaResolver {

    private MediaResolver() {
    }

    static List<LocalMedia> resolve(Context context, Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri u = clip.getItemAt(i).getUri();
                if (u != null) {
                    uris.add(u);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            LocalMedia m = toLocalMedia(context, uri);
            if (m != null) {
                result.add(m);
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Context context, Uri uri) {
        String scheme = uri.getScheme();
        LocalMedia media = new LocalMedia();
        File file;
        String mime = null;
        String name = null;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            if (uri.getPath() == null) {
                return null;
            }
            file = new File(uri.getPath());
            media.setPath(file.getAbsolutePath());
            name = file.getName();
        } else {
            if (context == null) {
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            mime = resolver.getType(uri);
            Cursor c = null;
            try {
                c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (c != null && c.moveToFirst() && !c.isNull(0)) {
                    name = c.getString(0);
                }
            } catch (Exception ignored) {
                name = null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            if (name == null || name.length() == 0) {
                name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "media";
            }
            name = name.replace('/', '_');
            if (name.indexOf('.') < 0 && mime != null) {
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
                if (ext != null) {
                    name = name + "." + ext;
                }
            }
            File dir = new File(context.getCacheDir(), "PictureSelector");
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            file = new File(dir, System.currentTimeMillis() + "_" + name);
            try {
                copy(resolver, uri, file);
            } catch (IOException | SecurityException e) {
                return null;
            }
            media.setPath(uri.toString());
        }
        if (!file.isFile()) {
            return null;
        }
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            if (ext != null && ext.length() > 0) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }
        }
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType(mime);
        if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
            readMediaInfo(file, media);
        }
        return media;
    }

    private static void readMediaInfo(File file, LocalMedia media) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file.getAbsolutePath());
            media.setDuration(parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception ignored) {
            // not a readable media file: leave duration at 0
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void copy(ContentResolver resolver, Uri uri, File target) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[32 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            try {
                out.close();
            } finally {
                in.close();
            }
        }
    }
}
