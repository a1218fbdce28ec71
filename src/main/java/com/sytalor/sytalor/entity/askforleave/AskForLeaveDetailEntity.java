/*
 * Wraps one leave request under data; the only members are getters, so every value comes from
 * parsing the reply and is read-only afterwards.
 */
package com.sytalor.sytalor.entity.askforleave;

/**
 * A teacher's leave request in detail ({@code leave/getLeave}).
 */
public class AskForLeaveDetailEntity {
	/**
	 * Null when the reply has no data block, so readers must check it before calling its getters.
	 */
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	/**
	 * The request; {@code stauts} is 1 pending, 2 approved, 3 refused.
	 */
	public static class DataBean {
		private String content;
		private String leaveTypeName;
		private String startTime;
		private String endTime;
		private String userName;
		private int userId;
		/**
		 * An int, so a reply without this key leaves 0, which matches none of the three states.
		 */
		private int stauts;
		private String stautsName;
		/**
		 * The au fields are filled only if the reply carries them; the Strings then stay null and
		 * auUserId falls back to 0.
		 */
		private String auTime;
		private String auUserName;
		private String auContent;
		private int auUserId;

		public String getContent() {
			return content;
		}

		public String getLeaveTypeName() {
			return leaveTypeName;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getUserName() {
			return userName;
		}

		public int getUserId() {
			return userId;
		}

		public int getStauts() {
			return stauts;
		}

		public String getStautsName() {
			return stautsName;
		}

		public String getAuTime() {
			return auTime;
		}

		public String getAuUserName() {
			return auUserName;
		}

		public String getAuContent() {
			return auContent;
		}

		public int getAuUserId() {
			return auUserId;
		}
	}
}
