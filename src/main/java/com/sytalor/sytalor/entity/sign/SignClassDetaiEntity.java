/*
 * Pairs the reply status with one row per pupil, each read only through getters.
 */
package com.sytalor.sytalor.entity.sign;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * The pupils of a class with their sign state on a day ({@code newSignStu/getStatisticsDayClass}).
 */
public class SignClassDetaiEntity {
	private Statu status;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A pupil and the sign type of the day.
	 */
	public static class DataBean {
		private String studentId;
		private String studentName;
		private String icon;
		/**
		 * The type is text and is not matched against any list here, so callers compare the raw
		 * value; it is null when the row has no such key.
		 */
		private String type;

		public String getStudentId() {
			return studentId;
		}

		public String getStudentName() {
			return studentName;
		}

		public String getIcon() {
			return icon;
		}

		public String getType() {
			return type;
		}
	}
}
