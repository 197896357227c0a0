/*
 * Measures and wipes the app's local data. The cache size is the recursive sum of both cache
 * folders, formatted by getFormatSize. Cleaning goes through deleteContents, which removes
 * children but keeps the folder itself. cleanApplicationData also drops every database and every
 * preferences file.
 */
package cn.galrotor.xueergou.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import cn.galrotor.xueergou.sqlite.DBHelper;

public class DataCleanManager {

    /**
     * Size of the internal and external cache, as text such as "1.5MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * Clears the cache, the databases, the shared preferences and the files of the app.
     */
    public static void cleanApplicationData(Context context) {
        cleanInternalCache(context);
        // The open helper is closed first, so the next query opens a new, empty database.
        DBHelper.getInstance(context).close();
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        // Cleared through the API too, since loaded preferences stay in memory.
        File[] prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (prefs != null) {
            for (File file : prefs) {
                String name = file.getName();
                if (name.endsWith(".xml")) {
                    // The file name minus .xml is the preferences name; clearing with commit
                    // writes synchronously before the file is deleted.
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
                file.delete();
            }
        }
        deleteContents(context.getFilesDir());
    }

    private static long getFolderSize(File file) {
        // A null or missing folder counts as 0 bytes, which covers getExternalCacheDir returning
        // null.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // A folder is emptied first because File.delete only removes an empty directory.
            file.delete();
        }
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until under 1024 or at TB; for example 1572864 bytes becomes 1536, then
        // 1.5 after two steps, so MB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Bytes show no decimals and other units two, with trailing zeros stripped: 1.50 becomes
        // 1.5MB, 1.00 becomes 1KB, and 512 bytes stays 512B.
        return new BigDecimal(size).setScale(i == 0 ? 0 : 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString() + units[i];
    }
}
