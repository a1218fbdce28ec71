/*
 * Only setters exist; the values leave through serialisation, and any field never set stays null.
 */
package com.sytalor.sytalor.entity.examScores;

/**
 * One pupil's score in a saveExam request; serialised with Gson into {@code examList}.
 */
public class StudentEntity {
	private String studentId;
	private String score;
	private String content;

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
