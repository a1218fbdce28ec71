/*
 * Read-only row with no constructor or setters. Its getters return 0 and null unless something
 * fills the fields directly.
 */
package com.sytalor.sytalor.entity;

/**
 * A row of the "mine" grid: icon drawable, title and a count shown beside it. Nothing in the app
 * builds one yet (its adapter, MainFragmentAdapter, is unused).
 */
public class MineEntity {
	private int imageId;
	private String title;
	private String haveNum;

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public String getHaveNum() {
		return haveNum;
	}
}
