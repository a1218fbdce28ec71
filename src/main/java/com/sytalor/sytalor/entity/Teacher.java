/*
 * Holds the teacher's school and ids as plain text, each with a getter and setter and with no
 * checks or conversion; count, page and start sit beside them as text too.
 */
package com.sytalor.sytalor.entity;

/**
 * The signed-in teacher: a row of the teacher table and of the login reply.
 */
public class Teacher {
	/**
	 * Every field, ids included, is a String, so a numeric id from elsewhere must be turned into
	 * text before it is compared with these.
	 */
	private String card;
	private String count;
	private String page;
	private String schoolId;
	private String schoolName;
	private String start;
	private String teacherId;
	private String userId;

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
