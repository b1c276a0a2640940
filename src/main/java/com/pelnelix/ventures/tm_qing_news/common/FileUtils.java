/*
 * Deletes a directory tree depth-first, removing each child before its parent because a directory
 * must be empty to be deleted.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import java.io.File;

public class FileUtils {

    /** Deletes a cache folder and all in it. */
    public static void clearWebCache(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles returns null for a plain file or on an I/O error; the file itself is then
        // still deleted below.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                clearWebCache(file);
            }
        }
        dir.delete();
    }
}
