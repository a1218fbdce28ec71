/*
 * Carries the same content as ExamListEntity, but with the exam id as a String; rows are read only
 * through getters.
 */
package com.sytalor.sytalor.entity.examScores;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * A class's exams as a parent sees them ({@code exam/getExamList}).
 */
public class StuExamListEntity {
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
		 * A text id, so comparing it with ExamListEntity's int id needs String.valueOf or parsing.
		 */
		private String id;
		private String examName;
		private String createTime;

		public String getId() {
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
