/*
 * Holds the id of the user who liked, read through its getter.
 */
package com.sytalor.sytalor.entity.growup;

/**
 * A like given to a growth record or a recipe ({@code userlike} lists).
 */
public class GroupUpLike {
	private String userId;

	public String getUserId() {
		return userId;
	}
}
