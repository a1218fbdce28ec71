/*
 * Tile record set once in the constructor. iconId is a drawable resource id, passed on as given.
 */
package com.sytalor.sytalor.entity;

/**
 * A tile of the campus grid: icon drawable and title.
 */
public class FirstItemInfo {
	private int iconId;
	private String title;

	public FirstItemInfo(int iconId, String title) {
		this.iconId = iconId;
		this.title = title;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTitle() {
		return title;
	}
}
