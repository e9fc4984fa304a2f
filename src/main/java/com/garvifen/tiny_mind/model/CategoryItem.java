/*
 * Category entry with an id and name, plus an image resource id and info text that only the longer
 * constructors set.
 */
package com.garvifen.tiny_mind.model;

/**
 * 产品分类
 */
public class CategoryItem {
	private int id;
	
	private String name;
	
	private int imageId;
	
	private String info;
    public CategoryItem(){}
	/**
	 * The two-argument form leaves imageId at 0 and info null.
	 */
	public CategoryItem(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public CategoryItem(int id, String name, int imageId) {
		super();
		this.id = id;
		this.name = name;
		this.imageId = imageId;
	}
	public CategoryItem(int id, String name, int imageId,String info) {
		super();
		this.id = id;
		this.name = name;
		this.imageId = imageId;
		this.info=info;
	}
	public String getInfo() {
		return info;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getImageId() {
		return imageId;
	}
	
}
