/*
 * Reports and clears the combined size of the app's internal and external cache folders. Both
 * operations walk the same two folders from dirs() and recurse into subfolders; clearing removes
 * the folders' contents but keeps the folders themselves.
 */
package com.fenrilio.helper.util;

import android.content.Context;

import com.fenrilio.helper.app.AppApplication;

import java.io.File;
import java.util.Locale;

/** The app's cache folders (internal and external). */
public class UtilData {

    public static String getTotalCacheSize() throws Exception {
        long size = 0;
        for (File dir : dirs()) {
            size += size(dir);
        }
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 bytes gives 1.50KB; Locale.US keeps the decimal mark a dot.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }

    public static void clearAllCache() {
        for (File dir : dirs()) {
            File[] files = dir == null ? null : dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                delete(files[i]);
            }
        }
    }

    private static File[] dirs() {
        Context context = AppApplication.INSTANCE;
        // The external cache folder can be null, and both size and clearAllCache skip it.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // A null listing means a plain file or an unlistable entry, which is counted by its own
        // length.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += size(f);
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Contents are deleted first because a folder is only deleted once it is empty.
            delete(files[i]);
        }
        file.delete();
    }
}
