/*
 * A reply with a status and a flat list of teachers, and no counts of its own. The number of
 * teachers with the type is the size of the list. Gson leaves data null when the key is absent.
 */
package com.sytalor.sytalor.entity.sign;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * The teachers with one sign type on a day ({@code newSignTea/getTeacherSignTypeDay}).
 */
public class TeaSignDetailDayEntity {
	private Statu status;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A teacher.
	 */
	public static class DataBean {
		private String teacherId;
		private String teacherName;
		private String icon;

		public String getTeacherId() {
			return teacherId;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public String getIcon() {
			return icon;
		}
	}
}
