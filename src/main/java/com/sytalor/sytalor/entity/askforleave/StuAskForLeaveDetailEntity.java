/*
 * Has the same shape as the teacher detail, but names the pupil by studentName and carries no user
 * or approver id, so nothing here links back to an account number.
 */
package com.sytalor.sytalor.entity.askforleave;

/**
 * A pupil's leave request in detail ({@code stuLeave/getLeave}).
 */
public class StuAskForLeaveDetailEntity {
	/**
	 * Null when the reply lacks data, so check it before reading.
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
		private String studentName;
		/**
		 * Defaults to 0 when absent, which is none of the three states.
		 */
		private int stauts;
		private String stautsName;
		private String auTime;
		private String auUserName;
		private String auContent;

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

		public String getStudentName() {
			return studentName;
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
	}
}
