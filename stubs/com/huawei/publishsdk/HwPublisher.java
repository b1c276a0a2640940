/*
 * Stand-in for the Huawei publish SDK's HwPublisher (com.huawei.publishsdk), which is not served.
 * The camera is the device's (android.hardware.Camera, previewing on the HwCameraView); the
 * stream is a plain connection to the RTMP URL's host that sends no media: it reports
 * connecting/connected, an error or disconnect when the host can't be reached or closes, and
 * stopped when the publish ends. Audio capture and local recording are not done.
 */
package com.huawei.publishsdk;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.github.faucamp.simplertmp.RtmpHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;

public class HwPublisher {

    private final HwCameraView cameraView;
    private RtmpHandler rtmpHandler;
    private Camera camera;
    private int cameraId;
    private volatile Socket socket;

    public HwPublisher(Context context, HwCameraView cameraView, Object unused, boolean unusedFlag) {
        this.cameraView = cameraView;
    }

    public void setEncodeHandler(HwEncodeHandler handler, String mime) {
    }

    public void setRtmpHandler(RtmpHandler handler, String mime) {
        rtmpHandler = handler;
    }

    public void setRecordHandler(HwRecordHandler handler) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setVideoHDMode() {
    }

    public void setVfps(int fps) {
    }

    public void setStatisticEnable(boolean enable) {
    }

    public void setScreenOrientation(int orientation) {
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        camera = Camera.open(cameraId);
        try {
            camera.setPreviewDisplay(cameraView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public int getCamraId() {
        return cameraId;
    }

    public void switchCameraFace(int id) {
        stopCamera();
        cameraId = id;
        startCamera();
    }

    public void setFocus(Point point) {
        if (camera != null && cameraView.autoFocusCallback != null) {
            camera.autoFocus(cameraView.autoFocusCallback);
        }
    }

    public int getZoom() {
        return camera == null ? 0 : camera.getParameters().getZoom();
    }

    public int getMaxZoom() {
        return camera == null ? 0 : camera.getParameters().getMaxZoom();
    }

    public void setZoom(int zoom) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    public void startAudioRecord() {
    }

    public void stopAudioRecord() {
    }

    public void pauseRecord() {
    }

    public void resumeRecord() {
    }

    public void stopRecord() {
    }

    public void startPublish(String url) {
        rtmpHandler.notifyRtmpConnecting("Connecting " + url);
        new Thread(() -> publish(url)).start();
    }

    private void publish(String url) {
        URI uri;
        try {
            uri = url == null ? null : URI.create(url);
        } catch (IllegalArgumentException e) {
            rtmpHandler.notifyRtmpIllegalArgumentException(e);
            return;
        }
        if (uri == null || !"rtmp".equals(uri.getScheme()) || uri.getHost() == null) {
            rtmpHandler.notifyRtmpIllegalArgumentException(new IllegalArgumentException("Not an rtmp url: " + url));
            return;
        }
        Socket s = new Socket();
        socket = s;
        try {
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 5000);
            rtmpHandler.notifyRtmpConnected("Connected " + url);
            rtmpHandler.notifyRtmpVideoStreaming();
            rtmpHandler.notifyRtmpAudioStreaming();
            // Held until the host closes it or stopPublish does.
            while (s.getInputStream().read() >= 0) {
                // the host's bytes are not read as RTMP
            }
            if (socket == s) {
                rtmpHandler.notifyRtmpDisconnected();
            }
        } catch (SocketException e) {
            if (socket == s) {
                rtmpHandler.notifyRtmpSocketException(e);
                rtmpHandler.notifyRtmpDisconnected();
            }
        } catch (IOException e) {
            if (socket == s) {
                rtmpHandler.notifyRtmpIOException(e);
                rtmpHandler.notifyRtmpDisconnected();
            }
        }
    }

    public void stopPublish() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            rtmpHandler.notifyRtmpStopped();
        }
    }

    public void release() {
        stopPublish();
        stopCamera();
    }
}
