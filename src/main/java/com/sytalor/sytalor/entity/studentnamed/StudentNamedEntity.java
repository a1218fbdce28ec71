/*
 * signCount is sent by the server next to the list; it is not counted from the list here.
 */
package com.sytalor.sytalor.entity.studentnamed;

import java.util.List;

/**
 * A class's roll call of the day ({@code newSignStu/getSign}): the pupils and how many signed.
 */
public class StudentNamedEntity {
	private int signCount;
	private List<DataBean> data;

	public int getSignCount() {
		return signCount;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A pupil with its sign type; {@code isSelectFlag} ("true"/"false") is the tick set on the screen.
	 */
	public static class DataBean {
		private String studentId;
		private String studentName;
		private String icon;
		private int type;
		/**
		 * Kept as text, so readers compare it with "true" rather than treating it as a boolean. It
		 * is null when absent.
		 */
		private String isSelectFlag;

		public String getStudentId() {
			return studentId;
		}

		public String getStudentName() {
			return studentName;
		}

		public String getIcon() {
			return icon;
		}

		public int getType() {
			return type;
		}

		public String getIsSelectFlag() {
			return isSelectFlag;
		}

		/**
		 * The only setter among these reply classes. The screen sets the tick here, which changes
		 * the parsed object in place.
		 */
		public void setIsSelectFlag(String isSelectFlag) {
			this.isSelectFlag = isSelectFlag;
		}
	}
}
