/*
 * Pairs the reply status with the approver list; both are read through getters after parsing.
 */
package com.sytalor.sytalor.entity.askforleave;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * Teachers who can approve a leave request ({@code leave/auUserList}, {@code stuLeave/auUserList}).
 */
public class PersonApproveEntity {
	private Statu status;
	private List<TeacherListBean> teacherList;

	public Statu getStatus() {
		return status;
	}

	public List<TeacherListBean> getTeacherList() {
		return teacherList;
	}

	/**
	 * An approver; read through its public fields.
	 */
	public static class TeacherListBean {
		/**
		 * Unlike the getters of the other beans, these fields are public and mutable, so any
		 * holder can change them.
		 */
		public String userId;
		public String userName;
	}
}
