package com.torrotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrotec.util.ClipListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Karaoke line: shows the lyric line of a [ti:]/[ar:] lyrics file that is due at the current
 * play time.
 */
public class LyricsView extends TextView {

	/**
	 * Start time of each line in ms, in file order, index-aligned with lines.
	 */
	private final List<Integer> times = new ArrayList<Integer>();
	private final List<String> lines = new ArrayList<String>();

	public LyricsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the lines of a lyrics file; "" clears them. */
	public void setLyricsPath(String path) {
		// Cleared first, so a path that fails to parse leaves no lines from the previous file.
		times.clear();
		lines.clear();
		ClipListParser parser = ClipListParser.getInstance();
		if (path != null && path.length() > 0 && parser.parseFile(path)) {
			for (Object o : parser.getSegments()) {
				ClipListParser.Segment segment = (ClipListParser.Segment) o;
				times.add(segment.startTime);
				// A segment without text becomes an empty line.
				lines.add(segment.rawToken == null ? "" : segment.rawToken);
			}
		}
		reset();
	}

	/** Shows the last line whose time has come. */
	public void updateTime(int ms) {
		String line = "";
		// Stops at the first later line, so times must ascend. Times 0, 2000 and 5000 at ms 3000
		// show the line at 2000; before the first time, "" shows.
		for (int i = 0; i < times.size() && times.get(i) <= ms; i++) {
			line = lines.get(i);
		}
		setText(line);
	}

	public void reset() {
		// Shows the first line whatever its time.
		setText(lines.isEmpty() ? "" : lines.get(0));
	}
}
