/*
 * Keeps a single MediaRecorder and the path of its latest file. startRecording makes a new temp
 * file and records into it. stopRecording stops and releases the recorder and returns that path,
 * which can then be deleted or read back as Base64.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.media.MediaRecorder;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * One voice recording at a time (MediaRecorder, AAC in an MPEG-4 file under the temp folder).
 */
public class RecordUtils {

    private static final RecordUtils INSTANCE = new RecordUtils();

    private MediaRecorder recorder;
    private String path;

    public static RecordUtils getInstance() {
        return INSTANCE;
    }

    public void startRecording() {
        try {
            path = File.createTempFile("record", ".m4a").getAbsolutePath();
            // MediaRecorder needs its source, format, encoder and output set in this order before
            // prepare and start. Failures are only printed, and path still points at the new file.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Stops the recording and gives its file's path. */
    public String stopRecording() {
        if (recorder != null) {
            try {
                // stop throws when nothing valid was recorded. The exception is caught so that
                // release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        return path;
    }

    public void deleteRecord(String recordPath) {
        if (recordPath != null) {
            new File(recordPath).delete();
        }
    }

    public static String encodeBase64File(String path) throws Exception {
        return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
    }
}
