/*
 * Pairs the reply status with the exams; the rows are read-only after parsing.
 */
package com.sytalor.sytalor.entity.examScores;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * A class's exams for its teacher ({@code exam/getExamList}).
 */
public class ExamListEntity {
	private Statu status;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * An exam; {@code createTime} is "yyyy-MM-dd HH:mm:ss".
	 */
	public static class DataBean {
		/**
		 * An int here, while StuExamListEntity reads the same reply's id as a String, so code
		 * moving ids between the two must convert them.
		 */
		private int id;
		private String examName;
		private String createTime;

		public int getId() {
			return id;
		}

		public String getExamName() {
			return examName;
		}

		public String getCreateTime() {
			return createTime;
		}
	}
}
