/*
 * Mutable holder for one article: title, summary, author, source, time, URL, cover, a count and a
 * hidden flag, all filled through setters after construction. It always carries TypedItem type 3,
 * so getType() tells it apart from FeedItem, which uses type 2.
 */
package com.torrotec.model;

public class ArticleItem extends TypedItem {
	/**
	 * The string fields stay null until their setters run; count starts at 0 and hidden starts
	 * false.
	 */
	private String title;
	private String summary;
	private String author;
	private String source;
	private String time;
	private String url;
	private String cover;
	private int count;
	private boolean hidden;
	
	public ArticleItem() {
		super(3);
	}
	
	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getSummary() {
		return summary;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getCover() {
		return cover;
	}
	
	public int getCount() {
		return count;
	}
}
