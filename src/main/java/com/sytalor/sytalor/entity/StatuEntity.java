/*
 * Wraps one status block and differs from Statu only in reading the code as an int. An omitted
 * code therefore reads 0, the same as success.
 */
package com.sytalor.sytalor.entity;

/**
 * Reply that carries only a status; its code is numeric (callers compare it with 0).
 */
public class StatuEntity {
	private StatusBean status;

	public StatusBean getStatus() {
		return status;
	}

	/**
	 * Status block of the reply with a numeric code: 0 is success.
	 */
	public static class StatusBean {
		private int code;
		private String message;

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}
}
