/*
 * Immutable row for the order list, holding one order's values exactly as given to the
 * constructor. Every field except id stays a string, so nothing here parses or formats them.
 */
package com.garvifen.tiny_mind.model;

/**
 * 订单列表项
 */
public class OrderItem {
	private long id;

	private String orderId;

	private String title;

	private String time;

	/**
	 * count and money are kept as the text passed in; nothing here checks that they are numeric.
	 */
	private String count;

	private String money;

	private String imageUrl;

	private String state;

	public OrderItem(long id, String orderId, String title, String time,
			String count, String money, String imageUrl, String state) {
		this.id = id;
		this.orderId = orderId;
		this.title = title;
		this.time = time;
		this.count = count;
		this.money = money;
		this.imageUrl = imageUrl;
		this.state = state;
	}

	public long getId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getCount() {
		return count;
	}

	public String getMoney() {
		return money;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getState() {
		return state;
	}

}
