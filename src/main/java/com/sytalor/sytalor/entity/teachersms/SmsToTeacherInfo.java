/*
 * A plain element with three strings read through getters. Any field absent from the reply stays
 * null.
 */
package com.sytalor.sytalor.entity.teachersms;

/**
 * A teacher that a parent can write to ({@code data} of SmsToTeacherEntity).
 */
public class SmsToTeacherInfo {
	private String account;
	private String icon;
	private String userName;

	public String getAccount() {
		return account;
	}

	public String getIcon() {
		return icon;
	}

	public String getUserName() {
		return userName;
	}
}
