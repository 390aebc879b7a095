/*
 * Converts seek bar drags into player seeks, seeking only once the touch ends.
 */
package com.dalbero.fightgeek.media;

import android.widget.SeekBar;

public class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
	int progress;

	PlayViewWithControl playView;

	public SeekBarChangeEvent(PlayViewWithControl playView) {
		this.playView = playView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Scales the bar position to the duration: duration 60000, progress 25 and max 100 give
		// 15000. Multiplying before dividing keeps integer precision.
		this.progress = playView.getDuration() * progress / seekBar.getMax();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		playView.seekTo(progress);
	}
}
