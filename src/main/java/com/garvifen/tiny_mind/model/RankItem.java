/*
 * Immutable row for the recommendation ranking. The constructor's parameters go to differently
 * named fields: given to first, counts to count, userName to name, and id to number.
 */
package com.garvifen.tiny_mind.model;

/**
 * 推荐排名列表项
 */
public class RankItem {
	private String first;

	private String count;

	private String name;

	private String number;

	public RankItem(String given, String counts, String userName, String id) {
		this.first = given;
		this.count = counts;
		this.name = userName;
		this.number = id;
	}

	public long getId() {
		// Parses number on every call; an empty or non-numeric value throws NumberFormatException.
		return Long.parseLong(number);
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	public String getFirst() {
		return first;
	}

	public String getNumber() {
		return number;
	}

}
