/*
 * Tracks at most four download tasks keyed by video URL, next to a fixed pool of four threads that
 * getExecutor creates on first use. removeTask forgets a task without cancelling it, while
 * cancelTask and cancelAll cancel before forgetting.
 */
package com.torrotec.util;

import android.text.TextUtils;

import com.torrotec.task.VideoDownloadTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoDownloadPool {
	private static HashMap tasks = new HashMap();
	private static ExecutorService executor = null;

	public synchronized static ExecutorService getExecutor() {
		if(executor == null) {
			executor = Executors.newFixedThreadPool(4);
		}
		
		return executor;
	}
	
	public static void removeTask(String videoUrl) {
		if(!tasks.isEmpty()) {
			if(TextUtils.isEmpty(videoUrl) || !tasks.containsKey(videoUrl)) {
				return;
			}
			
			tasks.remove(videoUrl);
		}
	}
	
	public static void addTask(String videoUrl, VideoDownloadTask task) {
		// Empty URLs and URLs already held are ignored, so the task passed in for a duplicate is
		// not stored.
		if(TextUtils.isEmpty(videoUrl)) {
			return;
		}
		
		if(tasks.containsKey(videoUrl)) {
			return;
		} else {
			// When four tasks are already held, the first key the HashMap iterator yields is
			// cancelled and replaced, which is not necessarily the oldest task. Example: a fifth
			// URL evicts one of the four, and the count stays at four.
			if(tasks.size() < 4) {
				tasks.put(videoUrl, task); 
			} else {
				Iterator iter = tasks.keySet().iterator();
				while(iter.hasNext()) {
					String key = (String)iter.next();
					VideoDownloadTask evicted = (VideoDownloadTask)tasks.get(key);
					evicted.cancel();
					iter.remove();
					tasks.put(videoUrl, task);
					break;
				}
			}
		}
	}
	
	public static void cancelAll() {
		if(!tasks.isEmpty()) {
			Iterator iter = tasks.keySet().iterator();
			while(iter.hasNext()) {
				String key = (String)iter.next();
				VideoDownloadTask task = (VideoDownloadTask)tasks.get(key);
				task.cancel();
			}
		    
			clearTasks();
		} else {
			return;
		}
	}
	
	public static void cancelTask(String videoUrl) {
		if(!tasks.isEmpty()) {
			if(TextUtils.isEmpty(videoUrl) || !tasks.containsKey(videoUrl)) {
				return;
			}
			
			VideoDownloadTask task = (VideoDownloadTask)tasks.get(videoUrl);
			task.cancel();
			tasks.remove(videoUrl);
		} else {
			return;
		}
	}
	
	private static void clearTasks() {
		tasks.clear();
	}
}
