/*
 * Lists a school's grades; each grade is an id and a name kept as text and read only through
 * getters.
 */
package com.sytalor.sytalor.entity.modifyclass;

import java.util.List;

/**
 * The grades of a school ({@code teacher/getSchoolGradeList}).
 */
public class GradeEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A grade.
	 */
	public static class DataBean {
		/**
		 * The fields are plain id and name, unlike the prefixed names in ClassEntity and
		 * CourseEntity.
		 */
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
