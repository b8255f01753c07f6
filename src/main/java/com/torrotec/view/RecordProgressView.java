package com.torrotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Recording progress: the bar runs to max, the secondary mark shows how long this recording may
 * be, and the view is selected while audio and video are being recorded.
 */
public class RecordProgressView extends ProgressBar {

	/**
	 * Kept until setDuration is called.
	 */
	private int duration = 10150;

	public RecordProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDuration(int ms, int max) {
		// Max is set first because ProgressBar clamps secondary progress to its max.
		setMax(max);
		// Capped at max, e.g. setDuration(15000, 10000) gives 10000.
		duration = Math.min(ms, max);
		setSecondaryProgress(duration);
	}

	/** The longest recording allowed, in ms. */
	public int getDuration() {
		return duration;
	}

	public void setAVRecording(boolean recording) {
		// Selection state lets the drawable show recording.
		setSelected(recording);
	}
}
