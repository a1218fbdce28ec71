/*
 * A plain reply holder with getters only and no setters. When parsed with Gson in GsonHttpRequest,
 * each private field takes the JSON key of the same name. Renaming a field therefore leaves it
 * null, or 0 for an int, without any error. The status, the two counts and the list are all filled
 * in a single parse.
 */
package com.sytalor.sytalor.entity.sign;

import java.util.List;

/**
 * The teachers' sign state on a day ({@code newSignTea/getStatisticsDay}).
 */
public class SignTeaStatisDayEntity {
	private StatusBean status;
	private DataBean data;

	public StatusBean getStatus() {
		return status;
	}

	public DataBean getData() {
		return data;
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

	/**
	 * Signed ({@code tCount}) and total teachers, and a page of teachers.
	 */
	public static class DataBean {
		/**
		 * Gson matches this field to the key tCount exactly. A reply without that key gives 0, and
		 * teacherCount behaves the same way.
		 */
		private int tCount;
		private int teacherCount;
		private List<SignListBean> signList;

		public int getTCount() {
			return tCount;
		}

		public int getTeacherCount() {
			return teacherCount;
		}

		public List<SignListBean> getSignList() {
			return signList;
		}

		/**
		 * A teacher and the sign type of the day.
		 */
		public static class SignListBean {
			private String teacherId;
			private String teacherName;
			private String icon;
			/**
			 * Kept as the raw text of the reply; it is never turned into a number here.
			 */
			private String type;

			public String getTeacherId() {
				return teacherId;
			}

			public String getTeacherName() {
				return teacherName;
			}

			public String getIcon() {
				return icon;
			}

			public String getType() {
				return type;
			}
		}
	}
}
