/*
 * Holds one media URL as text, read through its getter.
 */
package com.sytalor.sytalor.entity.growup;

/**
 * A picture (or video) of a growth record ({@code items}).
 */
public class GroupUpImage {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
