/*
 * Downloads the first 512 KiB of each video URL handed to it and stores it in a video-preload
 * folder under the app cache. addPreloadTask filters and dedupes URLs under the instance lock,
 * then queues them on one background thread, so downloads run one after another in call order.
 * Each URL is queued at most once per process, and a file already on disk is not fetched again.
 */
package com.pelbelio.news.mobile.live_xm.dkplayer.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the start of the pager's videos ahead of time into the cache folder, one at a time,
 * each URL once.
 */
public class PreloadManager {
    /** Bytes fetched per video. */
    private static final int PRELOAD_LENGTH = 512 * 1024;
    private static PreloadManager sInstance;

    private final File mCacheDir;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * URLs already queued in this process, including ones whose download failed; such a URL is not
     * queued again.
     */
    private final Set<String> mTasks = new HashSet<>();

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-preload");
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton holds no activity.
            sInstance = new PreloadManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void addPreloadTask(String url, int position) {
        // Null and non-http URLs are ignored; Set.add returning false marks a duplicate.
        if (url == null || !url.startsWith("http") || !mTasks.add(url)) {
            return;
        }
        mExecutor.execute(() -> preload(url));
    }

    private void preload(String url) {
        // Named by the hex of the URL's hashCode, which String defines the same way on every run,
        // so a URL maps to the same file across launches.
        File file = new File(mCacheDir, Integer.toHexString(url.hashCode()));
        // Returns if the file is already cached or the folder can't be made.
        if (file.exists() || (!mCacheDir.exists() && !mCacheDir.mkdirs())) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Asks for bytes 0 through 524287 only.
            connection.setRequestProperty("Range", "bytes=0-" + (PRELOAD_LENGTH - 1));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int total = 0;
                int n;
                // If the server ignores the range, reading still stops once 524288 or more bytes
                // are written, so the last read can overshoot by under 8192 bytes.
                while (total < PRELOAD_LENGTH && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    total += n;
                }
            }
        } catch (Exception e) {
            // A partial file is removed so the exists check above doesn't take it as complete.
            file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
