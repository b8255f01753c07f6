/*
 * Mutable holder for one content entry: title, description, label, footer, URL, a checked flag and
 * an integer priority. Unlike ArticleItem and FeedItem, the caller chooses its TypedItem type at
 * construction, and it cannot be changed afterwards.
 */
package com.torrotec.model;

public class ContentItem extends TypedItem {
	/**
	 * The strings default to null rather than empty, so readers must handle null until the setters
	 * are called.
	 */
	private String title = null;
	private String description = null;
	private String label = null;
	private String footer = null;
	private String url = null;
	private boolean checked = false;
	/**
	 * Priority starts at 0 and is only stored here; no ordering is applied.
	 */
	private int priority = 0;
	
	public ContentItem(int type){
		super(type);
	}
	
	public int getPriority() {
		return priority;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getDescription() {
		return description;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFooter() {
		return footer;
	}

	public String getLabel() {
		return label;
	}
}
