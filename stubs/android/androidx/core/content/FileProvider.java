// Stand-in for androidx.core (replacement written for this build): a ContentProvider that shares
// files under the roots named in its <meta-data android:name="android.support.FILE_PROVIDER_PATHS">
// XML as content:// Uris, and serves them (openFile, query, getType, delete).
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final HashMap<String, Map<String, File>> sCache = new HashMap<String, Map<String, File>>();

    private Map<String, File> mRoots;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        String authority = info.authority.split(";")[0];
        mRoots = getRoots(context, authority);
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        Map<String, File> roots = getRoots(context, authority);
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : roots.entrySet()) {
            String rootPath = root.getValue().getPath();
            if (belongsTo(path, rootPath)
                    && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                best = root;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rootPath = best.getValue().getPath();
        String rel = rootPath.endsWith("/") ? path.substring(rootPath.length())
                : path.length() > rootPath.length() ? path.substring(rootPath.length() + 1) : "";
        String encoded = Uri.encode(best.getKey()) + '/' + Uri.encode(rel, "/");
        return new Uri.Builder().scheme("content").authority(authority).encodedPath(encoded).build();
    }

    private static boolean belongsTo(String path, String rootPath) {
        if (rootPath.equals("/")) {
            return true;
        }
        return path.equals(rootPath) || path.startsWith(rootPath + "/");
    }

    private static Map<String, File> getRoots(Context context, String authority) {
        synchronized (sCache) {
            Map<String, File> roots = sCache.get(authority);
            if (roots == null) {
                roots = parseRoots(context, authority);
                sCache.put(authority, roots);
            }
            return roots;
        }
    }

    private static Map<String, File> parseRoots(Context context, String authority) {
        ProviderInfo info = context.getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
        }
        HashMap<String, File> roots = new HashMap<String, File>();
        try {
            int type;
            while ((type = in.next()) != XmlResourceParser.END_DOCUMENT) {
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }
                String tag = in.getName();
                String name = in.getAttributeValue(null, "name");
                String path = in.getAttributeValue(null, "path");
                File base = null;
                if ("root-path".equals(tag)) {
                    base = new File("/");
                } else if ("files-path".equals(tag)) {
                    base = context.getFilesDir();
                } else if ("cache-path".equals(tag)) {
                    base = context.getCacheDir();
                } else if ("external-path".equals(tag)) {
                    base = Environment.getExternalStorageDirectory();
                } else if ("external-files-path".equals(tag)) {
                    File[] dirs = context.getExternalFilesDirs(null);
                    base = dirs.length > 0 ? dirs[0] : null;
                } else if ("external-cache-path".equals(tag)) {
                    File[] dirs = context.getExternalCacheDirs();
                    base = dirs.length > 0 ? dirs[0] : null;
                } else if ("external-media-path".equals(tag)) {
                    File[] dirs = context.getExternalMediaDirs();
                    base = dirs.length > 0 ? dirs[0] : null;
                }
                // An entry with a missing or empty name is skipped silently here, while androidx
                // FileProvider throws IllegalArgumentException when a name is empty.
                if (base != null && name != null && name.length() > 0) {
                    File target = path == null || path.length() == 0 ? base : new File(base, path);
                    try {
                        target = target.getCanonicalFile();
                    } catch (IOException e) {
                        throw new IllegalArgumentException("Failed to resolve canonical path for " + target, e);
                    }
                    roots.put(name, target);
                }
            }
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) e;
            }
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
        } finally {
            in.close();
        }
        return roots;
    }

    private File getFileForUri(Uri uri) {
        if (mRoots == null) {
            mRoots = getRoots(getContext(), uri.getAuthority());
        }
        String path = uri.getEncodedPath();
        int splitIndex = path.indexOf('/', 1);
        if (splitIndex < 0) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        String tag = Uri.decode(path.substring(1, splitIndex));
        String rel = Uri.decode(path.substring(splitIndex + 1));
        File root = mRoots.get(tag);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root, rel);
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        if (!belongsTo(file.getPath(), root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFileForUri(uri);
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }
        String[] outCols = new String[i];
        Object[] outValues = new Object[i];
        System.arraycopy(cols, 0, outCols, 0, i);
        System.arraycopy(values, 0, outValues, 0, i);
        MatrixCursor cursor = new MatrixCursor(outCols, 1);
        cursor.addRow(outValues);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = getFileForUri(uri);
        int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            String extension = file.getName().substring(lastDot + 1).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getFileForUri(uri).delete() ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getFileForUri(uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
