package com.pelnelix.ventures.devkit.common;

public interface UploadListener {
    void uploadComplete(String fileUrl);

    void uploadFail(String msg);

    /** Progress in percent; LinkOutFragment implements it. */
    default void updateProgress(int progress) {
    }
}
