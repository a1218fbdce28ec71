/*
 * Holds a news item's id, school, title, picture and date as text, read only through getters; the
 * date is not parsed here.
 */
package com.sytalor.sytalor.entity.schoolnew;

/**
 * A news item of the list.
 */
public class SchoolNewsInfo {
	private String id;
	private String schoolId;
	private String title;
	private String icon;
	private String dateTime;

	public String getId() {
		return id;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getDateTime() {
		return dateTime;
	}
}
