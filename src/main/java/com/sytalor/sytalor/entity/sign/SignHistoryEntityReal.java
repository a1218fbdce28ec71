/*
 * Keeps its own status block instead of Statu, plus one row per pupil; each sign type appears
 * twice, as a name string and an int count.
 */
package com.sytalor.sytalor.entity.sign;

import java.util.List;

/**
 * Month sign totals of a class's pupils ({@code newSignStu/getSignStatisticsMoth}); the
 * type names ({@code normal}, {@code late}...) come with their day counts.
 */
public class SignHistoryEntityReal {
	/**
	 * This is a StatusBean of this class, not Statu, so code that reads the status of other
	 * replies cannot take this one unchanged.
	 */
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
		 * code is an int, so a reply without it also reads as 0 and looks like success.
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
	 * A pupil's totals for the month.
	 */
	public static class DataBean {
		private String studentId;
		private String studentName;
		private String icon;
		private String position;
		/**
		 * total and the counts are ints, so absent keys read as 0; nothing here checks that total
		 * matches the per-type counts.
		 */
		private int total;
		private String normal;
		private int normalCount;
		private String late;
		private int lateCount;
		private String tardy;
		private int tardyCount;
		/**
		 * The name field is leaves but its count is leaveCount, the one pair not named alike.
		 */
		private String leaves;
		private int leaveCount;

		public String getStudentId() {
			return studentId;
		}

		public String getStudentName() {
			return studentName;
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
