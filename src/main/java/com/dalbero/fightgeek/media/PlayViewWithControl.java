/*
 * Wraps one MediaPlayer for streamed video in a TextureView, with a seek bar and a progress bar
 * supplied from outside. reset(url) builds or resets the player, shows the progress bar and
 * prepares asynchronously; onPrepared hides it and calls start(), which also starts the
 * once-a-second seek bar loop. onInfo shows and hides the progress bar around buffering. release()
 * ends the loop and the player; the size and position getters return 0 and seekTo does nothing
 * while no player exists.
 */
package com.dalbero.fightgeek.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Video view of the course screen: a TextureView showing a MediaPlayer. The player is created by
 * the first reset(url) and handed to the onPlayerCreated callback. Playback does not wait for the
 * surface: the surface is given to the player whenever it is available (the view is then
 * activated). While playing, the seek bar follows the position once a second; the progress bar
 * shows while preparing or buffering.
 */
public class PlayViewWithControl extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {

    public interface onPlayerCreated {
        void excute(MediaPlayer mp);
    }

    public MediaPlayer mMediaPlayer;
    private Surface surface;
    private SeekBar skbProgress;
    private ProgressBar progress;
    private onPlayerCreated playerCreated;
    /**
     * Created with the view, so the progress loop runs on the thread that constructed it.
     */
    private final Handler handler = new Handler();

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself when playback stops or pauses; only start() schedules it
            // again.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                int duration = mMediaPlayer.getDuration();
                // A duration of 0 or less skips the update but keeps the loop going.
                if (skbProgress != null && duration > 0) {
                    // Scales position to the bar: max 100, position 30000 ms and duration 120000
                    // ms give 25. The long cast keeps max × position in range; with max 1000 and
                    // position 3000000 the int product would overflow.
                    skbProgress.setProgress((int) ((long) skbProgress.getMax()
                            * mMediaPlayer.getCurrentPosition() / duration));
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PlayViewWithControl(Context context) {
        this(context, null);
    }

    public PlayViewWithControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setSkbProgress(SeekBar skbProgress) {
        this.skbProgress = skbProgress;
    }

    /**
     * The progress bar given here is used by reset, onPrepared and onInfo, so this is called
     * before the first reset.
     */
    public void setOnPlayerCreated(onPlayerCreated playerCreated, ProgressBar progress) {
        this.playerCreated = playerCreated;
        this.progress = progress;
    }

    /** Loads url and prepares it asynchronously; playback starts once prepared. */
    public void reset(String url) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Listeners are set once, on creation, before the callback receives the player.
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnInfoListener(this);
            if (playerCreated != null) {
                playerCreated.excute(mMediaPlayer);
            }
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setDataSource(url);
            if (surface != null) {
                mMediaPlayer.setSurface(surface);
            }
            progress.setVisibility(VISIBLE);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progress.setVisibility(GONE);
        start();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            progress.setVisibility(VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            progress.setVisibility(GONE);
        }
        return false;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void start() {
        mMediaPlayer.start();
        // Removing first keeps a second start() from running two loops at once, which would tick
        // twice a second.
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
    }

    public void pause() {
        // Pausing leaves the loop to stop on its next tick, when isPlaying() is false.
        mMediaPlayer.pause();
    }

    /** Called from onPause and before release; the player may not exist yet. */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    public void release() {
        // The loop is removed before the player goes, and the field is nulled so the next reset
        // builds a new player.
        handler.removeCallbacks(updateProgress);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public int getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    public void seekTo(int ms) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(ms);
        }
    }

    public int getVideoWidth() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoHeight();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A player created before the surface exists gets it here; the reverse case is handled in
        // reset.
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
            // Detach from the player before releasing the Surface; returning true lets the view
            // release the SurfaceTexture.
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
