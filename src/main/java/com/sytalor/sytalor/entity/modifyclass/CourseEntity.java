/*
 * Lists a class's courses; each course is an id and a name kept as text and read only through
 * getters.
 */
package com.sytalor.sytalor.entity.modifyclass;

import java.util.List;

/**
 * The courses of a class ({@code teacher/getCourseList}).
 */
public class CourseEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A course.
	 */
	public static class DataBean {
		/**
		 * The id is named courseId here, not id as in ExamCourseEntity.
		 */
		private String courseId;
		private String courseName;

		public String getCourseId() {
			return courseId;
		}

		public String getCourseName() {
			return courseName;
		}
	}
}
