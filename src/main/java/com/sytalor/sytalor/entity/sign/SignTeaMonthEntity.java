/*
 * Has the same layout as SignHistoryEntityReal but keys each row by teacher id and name; its
 * StatusBean is a separate class, so neither status can be passed for the other.
 */
package com.sytalor.sytalor.entity.sign;

import java.util.List;

/**
 * Month sign totals of the school's teachers ({@code newSignTea/getSignStatisticsMoth}).
 */
public class SignTeaMonthEntity {
	private StatusBean status;
	private List<DataBean> data;

	public StatusBean getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * Status block of the reply with a numeric code: 0 is success.
	 */
	public static class StatusBean {
		/**
		 * An int code, so a reply missing it reads as 0, the success value.
		 */
		private int code;
		private String message;

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * A teacher's totals for the month.
	 */
	public static class DataBean {
		private String teacherId;
		private String teacherName;
		private String icon;
		private String position;
		/**
		 * Absent counts read as 0, and total is not checked against them here.
		 */
		private int total;
		private String normal;
		private int normalCount;
		private String late;
		private int lateCount;
		private String tardy;
		private int tardyCount;
		/**
		 * leaves holds the name and leaveCount the days, the one pair named differently.
		 */
		private String leaves;
		private int leaveCount;

		public String getTeacherId() {
			return teacherId;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public String getIcon() {
			return icon;
		}

		public String getPosition() {
			return position;
		}

		public int getTotal() {
			return total;
		}

		public String getNormal() {
			return normal;
		}

		public int getNormalCount() {
			return normalCount;
		}

		public String getLate() {
			return late;
		}

		public int getLateCount() {
			return lateCount;
		}

		public String getTardy() {
			return tardy;
		}

		public int getTardyCount() {
			return tardyCount;
		}

		public String getLeaves() {
			return leaves;
		}

		public int getLeaveCount() {
			return leaveCount;
		}
	}
}
