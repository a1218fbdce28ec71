/*
 * Pairs the reply status with one row per pupil; the rows are read only through getters and are
 * Serializable, so a row can be handed on whole.
 */
package com.sytalor.sytalor.entity.examScores;

import com.sytalor.sytalor.entity.Statu;

import java.io.Serializable;
import java.util.List;

/**
 * The pupils' scores for one course of an exam ({@code exam/getExamScoreList}).
 */
public class TeacherExamScoreEntity {
	private Statu status;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A pupil's score; travels to the score detail screen as an Intent extra.
	 */
	public static class DataBean implements Serializable {
		private String id;
		/**
		 * studentId is an int, while id and the remaining fields are text.
		 */
		private int studentId;
		private String studentName;
		private String icon;
		private String exam;
		private String examName;
		/**
		 * exam_time keeps its underscore, and its getter follows it as getExam_time.
		 */
		private String exam_time;
		private String courseId;
		/**
		 * Kept as text, so a missing score stays null rather than 0, and it must be parsed before
		 * any arithmetic.
		 */
		private String score;
		private String content;

		public String getId() {
			return id;
		}

		public int getStudentId() {
			return studentId;
		}

		public String getStudentName() {
			return studentName;
		}

		public String getIcon() {
			return icon;
		}

		public String getExam() {
			return exam;
		}

		public String getExamName() {
			return examName;
		}

		public String getExam_time() {
			return exam_time;
		}

		public String getCourseId() {
			return courseId;
		}

		public String getScore() {
			return score;
		}

		public String getContent() {
			return content;
		}
	}
}
