/*
 * Resolves the app's files and cache roots and builds picture, voice and common-file folders under
 * them. Both roots are computed once and kept in static fields, so the storage state seen on the
 * first call fixes them for the rest of the process. The folder getters create missing directories
 * before returning a File inside them. Also measures, formats and clears the cache, and maps file
 * and content URIs to paths.
 */
package app.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class StorageUtils {
    /**
     * Filled on first use by the getters below; empty or null means not yet resolved.
     */
    public static String filesRootPath;
    public static String cacheRootPath;

    /**
     * chatDir and mediaDir choose the root in getMediaFile and getVoiceFile, and they are also
     * part of the path. Chat pictures therefore go to root/chat//pic, which File reduces to
     * root/chat/pic.
     */
    public static String chatDir = "/chat/";
    public static String mediaDir = "/media/";
    public static String picDir = "/pic";
    public static String voiceDir = "/voice";
    public static String commonFileDir = "/common_file";

    public StorageUtils() {
    }

    public static String getFilesRootPath(Context context) {
        if (TextUtils.isEmpty(filesRootPath)) {
            // External app storage is used when it is mounted, internal storage otherwise.
            File filesDir = TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()) ? context.getExternalFilesDir(null) : context.getFilesDir();
            filesRootPath = filesDir.getPath();
        }

        return filesRootPath;
    }

    public static String getCacheRootPath(Context context) {
        if (TextUtils.isEmpty(cacheRootPath)) {
            File cacheDir = TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()) ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRootPath = cacheDir.getPath();
        }

        return cacheRootPath;
    }

    /**
     * The internal cache is always counted, and the external cache only while storage is mounted.
     * The total moves up through KB, MB, GB and TB by factors of 1024, and the first unit below
     * 1024 is printed with two decimals. For example, 1536 bytes prints as 1.50KB, and anything
     * under 1024 bytes prints as 0K.
     */
    public static String getCacheSizeText(Context context) throws Exception {
        long totalSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            totalSize += getFolderSize(context.getExternalCacheDir());
        }

        double cacheSize = totalSize / 1024.0D;
        if (cacheSize < 1.0D) {
            return "0K";
        } else {
            BigDecimal bd;
            double megaBytes = cacheSize / 1024.0D;
            if (megaBytes < 1.0D) {
                bd = new BigDecimal(Double.toString(cacheSize));
                // Scale 2, rounding half up; Double.toString keeps the short decimal
                // form of the double.
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            }
            double gigaBytes = megaBytes / 1024.0D;
            if (gigaBytes < 1.0D) {
                bd = new BigDecimal(Double.toString(megaBytes));
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            }
            double teraBytes = gigaBytes / 1024.0D;
            if (teraBytes < 1.0D) {
                bd = new BigDecimal(Double.toString(gigaBytes));
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            } else {
                // Unlike the branches above, this one builds the BigDecimal from the exact binary
                // value of the double rather than from its short decimal form.
                bd = new BigDecimal(teraBytes);
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
            }
        }
    }

    /**
     * dirName must equal chatDir or mediaDir; any other value leaves dirPath null, and new
     * File then throws NullPointerException.
     */
    public static File getMediaFile(Context context, String dirName, String fileName) {
        String dirPath = null;
        if (TextUtils.equals(dirName, chatDir)) {
            dirPath = getFilesRootPath(context) + chatDir + picDir;
        } else if (TextUtils.equals(dirName, mediaDir)) {
            dirPath = getCacheRootPath(context) + mediaDir + picDir;
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, fileName);
    }

    /**
     * Chooses the root the same way as getMediaFile but uses the voice subfolder. Any other
     * dirName leaves dirPath null, and new File then throws NullPointerException.
     */
    public static File getVoiceFile(Context context, String dirName, String fileName) {
        String dirPath = null;
        if (TextUtils.equals(dirName, chatDir)) {
            dirPath = getFilesRootPath(context) + chatDir + voiceDir;
        } else if (TextUtils.equals(dirName, mediaDir)) {
            dirPath = getCacheRootPath(context) + mediaDir + voiceDir;
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, fileName);
    }

    /**
     * Always placed under the cache root, never the files root.
     */
    public static File getCommonFile(Context context, String fileName) {
        String dirPath = getCacheRootPath(context) + commonFileDir;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, fileName);
    }

    /**
     * A null or file scheme returns the URI's own path. A content scheme returns the _data column
     * of the first row, or null when there is no cursor, no row or no such column. Any other
     * scheme returns null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String picPath = null;
        if (uri == null) {
            return null;
        } else {
            String scheme = uri.getScheme();
            int columnIndex;
            if (scheme != null && !ContentResolver.SCHEME_FILE.equals(scheme)) {
                if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                    String[] columns = new String[]{"_data"};
                    Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            columnIndex = cursor.getColumnIndex(columns[0]);
                            if (columnIndex > -1) {
                                picPath = cursor.getString(columnIndex);
                            }
                        }

                        // Closed whether or not a row was found.
                        cursor.close();
                    }
                }
            } else {
                picPath = uri.getPath();
            }

            return picPath;
        }
    }


    /**
     * Deletes the cache directories themselves along with their contents; the folder getters above
     * recreate what they need through mkdirs.
     */
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth first, children before their folder. The first failure stops the walk and
     * returns false, leaving the rest in place. A null file counts as deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                int count = children.length;

                for (int i = 0; i < count; ++i) {
                    String path = children[i];
                    if (!deleteRecursively(new File(file, path))) {
                        return false;
                    }
                }
            }
        }

        return file == null ? true : file.delete();
    }

    /**
     * Adds up file lengths through all subfolders. Any exception is printed and the sum so far is
     * returned, so a null file gives 0 despite the throws clause.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0L;

        try {
            File[] files = file.listFiles();
            if (files != null) {
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File f = files[i];
                    if (f.isDirectory()) {
                        size += getFolderSize(f);
                    } else {
                        size += f.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }
}
