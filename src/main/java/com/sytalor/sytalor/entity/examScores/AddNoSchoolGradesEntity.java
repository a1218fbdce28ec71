/*
 * Pairs each pupil from the reply with two input fields that the reply does not fill; only those
 * two have setters, so they alone change after parsing.
 */
package com.sytalor.sytalor.entity.examScores;

import java.util.List;

/**
 * Pupils of a class still without a score for an exam ({@code exam/getStudentListNoExam});
 * the score and comment typed in on the screen are kept on each row.
 */
public class AddNoSchoolGradesEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A pupil row with the score and comment being entered.
	 */
	public static class DataBean {
		/**
		 * This studentId is an int, unlike the String studentId of StudentEntity, so it must be
		 * turned into text when it is copied into a save request.
		 */
		private int studentId;
		private String name;
		/**
		 * Null until the screen stores what was typed, so a box never touched (null) can be told
		 * apart from one left blank.
		 */
		private String inputGrade;
		private String inputComment;

		public int getStudentId() {
			return studentId;
		}

		public String getName() {
			return name;
		}

		public String getInputGrade() {
			return inputGrade;
		}

		public void setInputGrade(String inputGrade) {
			this.inputGrade = inputGrade;
		}

		public String getInputComment() {
			return inputComment;
		}

		public void setInputComment(String inputComment) {
			this.inputComment = inputComment;
		}
	}
}
