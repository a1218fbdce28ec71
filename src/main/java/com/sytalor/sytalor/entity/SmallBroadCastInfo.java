/*
 * Holds one message string, read through its getter.
 */
package com.sytalor.sytalor.entity;

/**
 * A line of the small broadcast list (SmallBroadcastFragment.smallBroadCastInfos, which nothing
 * fills yet).
 */
public class SmallBroadCastInfo {
	private String message;

	public String getMessage() {
		return message;
	}
}
