/*
 * Parses a GBK-encoded clip list file whose first two lines are a header. readHeader copies the
 * text of those two lines into a FeedItem. parseFile turns each later non-empty line of bracketed
 * time stamps into a Segment made of consecutive TimeSpans. Parsed segments go into one shared
 * list returned by getSegments, which is cleared only after both header lines have been read. A
 * lazily created shared instance is available through getInstance, though the constructor is
 * public too.
 */
package com.torrotec.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.torrotec.model.FeedItem;

public class ClipListParser {
	private static ClipListParser instance = null;
	private List segments;

	public ClipListParser() {
		segments = new ArrayList();
	}

	public static ClipListParser getInstance() {
		if (instance == null) {
			instance = new ClipListParser();
		}
		return instance;
	}

	public boolean parseFile(String filePath) {
		InputStreamReader inputstreamreader;
		BufferedReader bufferedreader;
		List list;

		inputstreamreader = null;
		list = new ArrayList();
		bufferedreader = null;
		boolean flag = false;
		try {
			inputstreamreader = new InputStreamReader(new FileInputStream(filePath), "GBK");
			bufferedreader = new BufferedReader(inputstreamreader);
			// skip the two header lines
			bufferedreader.readLine();
			bufferedreader.readLine();
			segments.clear();
			do {
				String lineString = bufferedreader.readLine();
				if (lineString == null)
					break;
				if (lineString.equals(""))
					continue;
				Segment segment = new Segment();

				// Splitting on either bracket turns "[00:12.34][00:15.00]text" into "",
				// "00:12.34", "", "00:15.00" and "text"; the empty pieces are skipped.
				String tokens[] = lineString.split("\\]|\\[");
				list.clear();
				int i = tokens.length;
				for (int j = 0; j < i; j++) {
					String token = tokens[j];
					if (token.equals(""))
						continue;
					try {
						// substring(3) drops the first three characters, so "00:12.34" becomes 12
						// seconds and 34 hundredths, which is 12340 ms. A token that fails to
						// parse lands in the catch and is kept as rawToken; if several fail, the
						// last one is kept.
						String parts[] = token.substring(3).split("\\.");
						int seconds = Integer.valueOf(parts[0]).intValue();
						int hundredths = Integer.valueOf(parts[1]).intValue();
						int millis = 1000 * seconds + 10 * hundredths;
						list.add(Integer.valueOf(millis));
					} catch (Exception e) {

						segment.rawToken = token;
					}
				}

				// Each pair of neighbouring stamps makes one span, so n stamps give n - 1 spans:
				// 12340 and 15000 give a span of length 2660. A line with one stamp or none gets
				// no spans.
				for (int k = 0; k < -1 + list.size(); k++) {
					TimeSpan span = new TimeSpan();
					span.startTime = ((Integer) list.get(k)).intValue();
					span.endTime = ((Integer) list.get(1 + k)).intValue();
					span.length = span.endTime - span.startTime;

					segment.spans.add(span);
				}

				// With no stamps, startTime and endTime stay 0, but the segment is still added.
				if (list.size() > 0) {
					segment.startTime = ((Integer) list.get(0)).intValue();
					segment.endTime = ((Integer) list.get((-1 + list.size()))).intValue();
				}

				segments.add(segment);
			} while (true);

			bufferedreader.close();
			inputstreamreader.close();
			// Becomes true only when the whole file was read; any exception, including a missing
			// file, is printed and the method returns false.
			flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			try {
				if (bufferedreader != null)
					bufferedreader.close();
				if (inputstreamreader != null)
					inputstreamreader.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		
		return flag;
	}

	/**
	 * 读取header数据
	 * 
	 * @param strFilePath
	 */
	public boolean readHeader(String strFilePath, FeedItem item) {
		BufferedReader bufferedreader = null;
		InputStreamReader inputstreamreader = null;
		try {
			inputstreamreader = new InputStreamReader(new FileInputStream(strFilePath), "GBK");
			bufferedreader = new BufferedReader(inputstreamreader);
			String titleLine = bufferedreader.readLine();
			// Drops the first four characters and the last one of each header line. A missing or
			// too-short line throws and is reported as false.
			item.setTitle(titleLine.substring(4, titleLine.length() - 1));
			String contentLine = bufferedreader.readLine();
			item.setContent(contentLine.substring(4, contentLine.length() - 1));
			bufferedreader.close();
			inputstreamreader.close();
		} catch (Exception ex) {
			return false;
		} finally {
			try {
				if (bufferedreader != null)
					bufferedreader.close();
				if (inputstreamreader != null)
					inputstreamreader.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		return true;
	}

	public List getSegments() {
		return segments;
	}

	public class Segment {
		public int startTime;
		public int endTime;
		public String rawToken;
		public List spans;

		public Segment() {
			spans = new ArrayList();
		}
	}

	public class TimeSpan {
		public int startTime;
		public int endTime;
		public int length;

		public TimeSpan() {
		}
	}

}
