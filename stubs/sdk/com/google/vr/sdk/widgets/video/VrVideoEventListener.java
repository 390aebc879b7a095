/*
 * Callbacks the VrVideoView stub reports through.
 */
package com.google.vr.sdk.widgets.video;

/**
 * Stand-in for Google VR's VrVideoEventListener: the callbacks of a VrVideoView, all called on the
 * main thread. Each does nothing unless overridden.
 */
public class VrVideoEventListener {

    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    /** Called for each frame shown while the video plays. */
    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
