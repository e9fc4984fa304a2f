/*
 * Serializable shopping-cart entry; only count and the selected flag can change after
 * construction.
 */
package com.garvifen.tiny_mind.model;

import java.io.Serializable;

/**
 * 购物车项
 */
@SuppressWarnings("serial")
public class CarItem implements Serializable {

	private long id;

	private String name;

	private int count;

	private double price;

	private String imageUrl;

	private boolean selected;

	private String specification;
	
	/**
	 * The no-arg form leaves the strings null, the numbers 0 and selected false.
	 */
	public CarItem() {
	}

	public CarItem(long id, String name, int count, double price,
			String imageUrl, boolean selected, String specification) {
		this.id = id;
		this.name = name;
		this.count = count;
		this.price = price;
		this.imageUrl = imageUrl;
		this.selected = selected;
		this.specification = specification;
	}
	
	public long getId() {
		return id;
	}

	/**
	 * No range check is made: zero, negative or any other int is stored as given.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public double getPrice() {
		return price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getSpecification() {
		return specification;
	}
}
