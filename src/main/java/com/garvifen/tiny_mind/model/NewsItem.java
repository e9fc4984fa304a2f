/*
 * Immutable row for the news list. Its id, title, time text and image URL are set once in the
 * constructor and returned unchanged by the getters.
 */
package com.garvifen.tiny_mind.model;

/**
 * 新闻列表项
 */
public class NewsItem {
	private long id;

	private String title;

	private String time;

	private String imageUrl;

	public NewsItem(long id, String title, String time, String imageUrl) {
		this.id = id;
		this.title = title;
		this.time = time;
		this.imageUrl = imageUrl;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
