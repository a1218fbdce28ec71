/*
 * Holds a pupil's per-course scores for one exam together with the reply-level ranks and exam
 * time, all read through getters.
 */
package com.sytalor.sytalor.entity.examScores;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * A pupil's scores in one exam with the class and school rank ({@code exam/getStudentExamScore}).
 */
public class StudentExamScoreListEntity {
	private Statu status;
	/**
	 * The ranks are ints, so a reply without them leaves 0.
	 */
	private int classSort;
	private int schoolSort;
	private String examTime;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public int getClassSort() {
		return classSort;
	}

	public int getSchoolSort() {
		return schoolSort;
	}

	public String getExamTime() {
		return examTime;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * The score in one course.
	 */
	public static class DataBean {
		private String studentId;
		private String exam;
		private String courseId;
		private String courseName;
		/**
		 * The score is an int here but a String in TeacherExamScoreEntity; a missing score reads
		 * as 0 and cannot be told apart from a real zero.
		 */
		private int score;
		private String content;

		public String getStudentId() {
			return studentId;
		}

		public String getExam() {
			return exam;
		}

		public String getCourseId() {
			return courseId;
		}

		public String getCourseName() {
			return courseName;
		}

		public int getScore() {
			return score;
		}

		public String getContent() {
			return content;
		}
	}
}
