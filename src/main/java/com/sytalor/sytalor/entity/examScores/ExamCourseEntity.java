/*
 * Pairs the reply status with the exam's courses; each course is an id and a name kept as text and
 * read only through getters.
 */
package com.sytalor.sytalor.entity.examScores;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * The courses of an exam ({@code exam/getExamCourseList}).
 */
public class ExamCourseEntity {
	private Statu status;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A course.
	 */
	public static class DataBean {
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
