/*
 * Holds a pupil's id and name as text, read only through getters.
 */
package com.sytalor.sytalor.entity.examScores;

/**
 * A pupil in the class list of an exam ({@code listStudent} of ExamScoresTeacherEntity).
 */
public class ExamScoresStudent {
	private String studentId;
	private String studentName;

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}
}
