/*
 * Stand-in for SimpleRtmp's RtmpHandler (com.github.faucamp.simplertmp, as yasea ships it), which is
 * not served: the handler that brings a publisher's connection events to the main thread.
 */
package com.github.faucamp.simplertmp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketException;

public class RtmpHandler extends Handler {

    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        /**
         * No notify method here reaches the fps, bitrate or illegal-state callbacks; yasea's
         * handler also sends fps and bitrate updates.
         */
        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpSocketException(SocketException e);

        void onRtmpIOException(IOException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);

        void onRtmpIllegalStateException(IllegalStateException e);
    }

    /**
     * Held strongly here; yasea's handler keeps the listener through a WeakReference.
     */
    private final RtmpListener listener;

    public RtmpHandler(RtmpListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void notifyRtmpConnecting(String msg) {
        post(() -> listener.onRtmpConnecting(msg));
    }

    public void notifyRtmpConnected(String msg) {
        post(() -> listener.onRtmpConnected(msg));
    }

    public void notifyRtmpVideoStreaming() {
        post(listener::onRtmpVideoStreaming);
    }

    public void notifyRtmpAudioStreaming() {
        post(listener::onRtmpAudioStreaming);
    }

    public void notifyRtmpStopped() {
        post(listener::onRtmpStopped);
    }

    public void notifyRtmpDisconnected() {
        post(listener::onRtmpDisconnected);
    }

    public void notifyRtmpSocketException(SocketException e) {
        post(() -> listener.onRtmpSocketException(e));
    }

    public void notifyRtmpIOException(IOException e) {
        post(() -> listener.onRtmpIOException(e));
    }

    public void notifyRtmpIllegalArgumentException(IllegalArgumentException e) {
        post(() -> listener.onRtmpIllegalArgumentException(e));
    }
}
