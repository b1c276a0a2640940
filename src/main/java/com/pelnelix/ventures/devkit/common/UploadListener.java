package com.pelnelix.ventures.devkit.common;

public interface UploadListener {
    void uploadComplete(String fileUrl);

    void uploadFail(String msg);
}
