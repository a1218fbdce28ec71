/*
 * Unlike StatuEntity.StatusBean, the code here is text, so success is a comparison with "0".
 */
package com.sytalor.sytalor.entity;

/**
 * Status block of a server reply: code 0 is success, other codes name the failure.
 */
public class Statu {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
