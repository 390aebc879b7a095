/*
 * Playback is a timer over a fixed length, unlike the real widget, which decodes and renders the
 * video.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.net.URL;

/**
 * Stand-in for Google VR's VrVideoView, the 360-degree video widget. It renders and decodes nothing:
 * loadVideo reports onLoadError when the address can't be read, else onLoadSuccess for a video of
 * DURATION ms and starts "playing", which moves the position on by TICK ms and reports onNewFrame
 * every TICK ms until paused or at the end, where it stops and reports onCompletion. A tap on the
 * view reports onClick. Positions are in ms.
 */
public class VrVideoView extends FrameLayout {
    /**
     * Every loaded video reports this length, whatever its real one.
     */
    private static final long DURATION = 60000;
    private static final long TICK = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VrVideoEventListener listener = new VrVideoEventListener();
    private long duration;
    private long position;
    private boolean playing;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + TICK, duration);
            listener.onNewFrame();
            if (position < duration) {
                handler.postDelayed(this, TICK);
            } else {
                playing = false;
                listener.onCompletion();
            }
        }
    };

    public VrVideoView(Context context) {
        this(context, null);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setEventListener(VrVideoEventListener listener) {
        this.listener = listener;
    }

    /**
     * May be called off the main thread (it reads the video's address); the load is reported on the
     * main thread, as onLoadError when the address can't be read.
     */
    public void loadVideo(Uri uri, Options options) throws IOException {
        String error = null;
        try {
            // Only opens and closes the stream to test the address; nothing is decoded.
            new URL(uri.toString()).openStream().close();
        } catch (IOException e) {
            error = e.toString();
        }
        final String loadError = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(frame);
                if (loadError != null) {
                    listener.onLoadError(loadError);
                    return;
                }
                duration = DURATION;
                position = 0;
                listener.onLoadSuccess();
                playVideo();
            }
        });
    }

    public void playVideo() {
        if (!playing && position < duration) {
            playing = true;
            handler.postDelayed(frame, TICK);
        }
    }

    public void pauseVideo() {
        playing = false;
        handler.removeCallbacks(frame);
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, Math.min(positionMs, duration));
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Stops the rendering, and with it the playback. */
    public void pauseRendering() {
        pauseVideo();
    }

    /** Rendering goes on; a paused video stays paused until playVideo. */
    public void resumeRendering() {
    }

    public void shutdown() {
        pauseVideo();
        handler.removeCallbacksAndMessages(null);
    }

    /** Options for loadVideo. */
    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public int inputFormat = FORMAT_DEFAULT;
    }
}
