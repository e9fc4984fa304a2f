/*
 * Product or banner entry that cannot change after construction. ProductSearchResponseHandler
 * builds it with id, name, image URL, an empty subtitle, price text and an integer score.
 */
package com.garvifen.tiny_mind.model;

/**
 * 列表项数据
 */
public class BannerItem {
	private long id;

	private String name;

	private String imageUrl;

	private String subtitle;

	private String price;

	private int score;

	public BannerItem() {
	}

	public BannerItem(long id, String name, String imageUrl, String subtitle,
			String price, int score) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.subtitle = subtitle;
		this.price = price;
		this.score = score;
	}

	/**
	 * This image-and-price form leaves id and score at 0 and name and subtitle null.
	 */
	public BannerItem(String imageUrl, String price) {
		this.imageUrl = imageUrl;
		this.price = price;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getScore() {
		return score;
	}

	public String getPrice() {
		return price;
	}

}
