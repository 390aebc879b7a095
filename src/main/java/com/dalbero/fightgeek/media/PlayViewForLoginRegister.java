/*
 * Wraps one MediaPlayer in a TextureView. reset(afd) creates the player on first use, or resets
 * the existing one to idle, then sets the descriptor range, looping and any current surface and
 * prepares asynchronously; onPrepared starts playback. The TextureView callbacks attach the
 * Surface to the player when it appears and detach it when it goes. release() drops the player, so
 * the next attach with a descriptor or the next reset builds a new one.
 */
package com.dalbero.fightgeek.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Looping background video of the login screen, played from an asset descriptor. The video
 * starts when the view is attached to the window with a descriptor set, and again on each
 * reset(afd). Playback does not wait for the surface: the surface is given to the player whenever
 * it is available (the view is then activated).
 */
public class PlayViewForLoginRegister extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener {

    public interface onPlayerCreated {
        void excute(MediaPlayer mp);
    }

    private MediaPlayer mMediaPlayer;
    private Surface surface;
    private AssetFileDescriptor afd;
    private onPlayerCreated playerCreated;

    public PlayViewForLoginRegister(Context context) {
        this(context, null);
    }

    public PlayViewForLoginRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own SurfaceTexture, so the surface field changes only through
        // the callbacks below.
        setSurfaceTextureListener(this);
    }

    public void setOnPlayerCreated(onPlayerCreated playerCreated) {
        this.playerCreated = playerCreated;
    }

    /** The descriptor to play; null marks the video as stopped and to be reloaded. */
    public void setAfd(AssetFileDescriptor afd) {
        this.afd = afd;
    }

    public AssetFileDescriptor getAfd() {
        return afd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only when no player exists, so re-attaching after release() restarts the video
        // while a live player is left alone.
        if (afd != null && mMediaPlayer == null) {
            reset(afd);
        }
    }

    /**
     * Loads the descriptor, loops it and starts once prepared. The screen passes null when the
     * asset could not be opened; nothing is played then.
     */
    public void reset(AssetFileDescriptor afd) {
        this.afd = afd;
        if (afd == null) {
            return;
        }
        // The callback gets the new player before any data source is set, so it can add its own
        // listeners first.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            if (playerCreated != null) {
                playerCreated.excute(mMediaPlayer);
            }
        } else {
            // reset() returns the used player to the idle state, where setDataSource is allowed
            // again.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mMediaPlayer.setLooping(true);
            if (surface != null) {
                mMediaPlayer.setSurface(surface);
            }
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public void start() {
        mMediaPlayer.start();
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
        setActivated(true);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        setActivated(false);
        if (mMediaPlayer != null) {
            // The player loses its surface before the Surface is released, so it never draws to a
            // released one; returning true lets the view release the SurfaceTexture.
            mMediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
