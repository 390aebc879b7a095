/*
 * Plays the video at the 'path' extra as soon as the screen opens and returns a result chosen by
 * the two buttons.
 */
package com.dalbero.fightgeek.media;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.dalbero.fightgeek.R;

/**
 * Previews the picked local video (extra "path"). Result 1 means the user takes this video, 0 that
 * they went back.
 */
public class PlayActivity extends Activity implements View.OnClickListener {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        videoView = (VideoView) findViewById(R.id.play_video);
        // VideoView prepares the path itself; calling start() before preparation makes it play
        // once ready.
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
        findViewById(R.id.play_use).setOnClickListener(this);
        findViewById(R.id.play_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_use:
                setResult(1);
                finish();
                break;
            case R.id.play_back:
                // RESULT_CANCELED is 0, which the caller reads as going back.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and releases the player when the screen goes away.
        videoView.stopPlayback();
    }
}
