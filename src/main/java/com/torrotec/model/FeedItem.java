/*
 * Mutable holder for one feed entry: title, content, image URL, date, tag, a selection flag and an
 * integer status, with TypedItem type fixed at 2.
 */
package com.torrotec.model;

public class FeedItem extends TypedItem {
	/**
	 * Status starts at -1 rather than 0 until setStatus is called; the string fields start null.
	 */
	private int status = -1;
	private String title = null;
	private String content = null;
	private String imageUrl = null;
	private String date = null;
	private String tag = null;
	private boolean selected = false;
	
	public FeedItem() {
		// Type 2 is fixed here in the same way that ArticleItem fixes type 3.
		super(2);
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getTag() {
		return tag;
	}
	
	public int getStatus() {
		return status;
	}
}
