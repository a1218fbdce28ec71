/*
 * Holds only url, which Gson leaves null if the upload reply lacks that key.
 */
package com.sytalor.sytalor.entity.studentParent;

/**
 * Reply to a pupil photo upload ({@code appstudent/uploadPic}): the stored photo's address.
 */
public class StudentPhoto {
	private String url;

	public String getUrl() {
		return url;
	}
}
