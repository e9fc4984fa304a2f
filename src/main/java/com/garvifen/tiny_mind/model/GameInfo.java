/*
 * Serializable row for the game, video and experience lists, so it can be carried in Intent extras
 * or Bundles. Values are set only by the constructors and never change.
 */
package com.garvifen.tiny_mind.model;

import java.io.Serializable;

/**
 * 游戏、视频、体验类型的列表项
 */
public class GameInfo implements Serializable {
	private long id;

	private String title;

	private String info;

	private boolean dot;

	private String imageUrl;

	private String url;

	private String shopType;

	/**
	 * Leaves url and shopType null; callers that need them use the seven-argument form.
	 */
	public GameInfo(long id, String title, String info, boolean dot,
			String imageUrl) {
		this.id = id;
		this.title = title;
		this.info = info;
		this.dot = dot;
		this.imageUrl = imageUrl;
	}

	/**
	 * VideoListCallback passes the stream address as url and an empty shopType.
	 */
	public GameInfo(long id, String title, String info, boolean dot,
			String imageUrl, String url, String shopType) {
		this(id, title, info, dot, imageUrl);
		this.url = url;
		this.shopType = shopType;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public boolean hasDot() {
		return dot;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getShopType() {
		return shopType;
	}

}
