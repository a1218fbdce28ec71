/*
 * Carries its own status class rather than a shared one. The list sits next to status at the top
 * level, not under a data key. Both are filled by Gson from keys of the same names.
 */
package com.sytalor.sytalor.entity.studentParent;

import java.io.Serializable;
import java.util.List;

/**
 * A page of pupils with their parent accounts ({@code appstudent/findParentStudentByMain}).
 */
public class StudentParentInfo {
	private StatusDTO status;
	private List<ListStudentParentDTO> listStudentParent;

	public StatusDTO getStatus() {
		return status;
	}

	public List<ListStudentParentDTO> getListStudentParent() {
		return listStudentParent;
	}

	/**
	 * Status block of the reply with a numeric code: 0 is success.
	 */
	public static class StatusDTO {
		private int code;
		private String message;

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * A pupil and its parent; travels to the edit screen as an Intent extra.
	 */
	public static class ListStudentParentDTO implements Serializable {
		/**
		 * studentId and studentType are ints here, unlike the string ids used in the sign replies.
		 */
		private int studentId;
		private String studentName;
		private int studentType;
		/**
		 * Named sIcon, so Gson reads the JSON key sIcon, and the getter is getSIcon.
		 */
		private String sIcon;
		private String userName;
		/**
		 * Travels inside the Serializable object together with the other fields when it is put in
		 * an Intent.
		 */
		private String account;

		public int getStudentId() {
			return studentId;
		}

		public String getStudentName() {
			return studentName;
		}

		public int getStudentType() {
			return studentType;
		}

		public String getSIcon() {
			return sIcon;
		}

		public String getUserName() {
			return userName;
		}

		public String getAccount() {
			return account;
		}
	}
}
