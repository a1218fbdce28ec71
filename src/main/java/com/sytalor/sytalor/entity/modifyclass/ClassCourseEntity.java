/*
 * Lists class-course pairs, each with its own id and the two names as text, read only through
 * getters; no class id or course id is kept.
 */
package com.sytalor.sytalor.entity.modifyclass;

import java.util.List;

/**
 * The classes and courses a teacher teaches ({@code teacher/getTeacherClassCourseList}).
 */
public class ClassCourseEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A class-course pair; {@code id} is the pair's id used to delete it.
	 */
	public static class DataBean {
		private String id;
		private String className;
		private String courseName;

		public String getId() {
			return id;
		}

		public String getClassName() {
			return className;
		}

		public String getCourseName() {
			return courseName;
		}
	}
}
