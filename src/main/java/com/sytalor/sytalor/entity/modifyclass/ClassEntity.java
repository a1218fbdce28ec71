/*
 * Lists a grade's classes; each class is an id and a name kept as text and read only through
 * getters.
 */
package com.sytalor.sytalor.entity.modifyclass;

import java.util.List;

/**
 * The classes of a grade ({@code teacher/getClassList}).
 */
public class ClassEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A class.
	 */
	public static class DataBean {
		/**
		 * The id is named classId here, not id as in GradeEntity.
		 */
		private String classId;
		private String className;

		public String getClassId() {
			return classId;
		}

		public String getClassName() {
			return className;
		}
	}
}
