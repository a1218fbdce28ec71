/*
 * Carries a list of leave rows whose only members are getters, so values come from parsing and do
 * not change afterwards.
 */
package com.sytalor.sytalor.entity.askforleave;

import java.io.Serializable;
import java.util.List;

/**
 * A page of teachers' leave requests ({@code leave/list}).
 */
public class AskForLeaveListEntity {
	private List<LeaveListBean> leaveList;

	public List<LeaveListBean> getLeaveList() {
		return leaveList;
	}

	/**
	 * A leave request row; travels to the detail screen as an Intent extra.
	 * {@code stauts} is 1 pending, 2 approved, 3 refused.
	 */
	public static class LeaveListBean implements Serializable {
		/**
		 * Because the row is Serializable, every field must be serializable too; all are Strings
		 * or an int, so any field of another type added here must also be Serializable.
		 */
		private String id;
		private String userName;
		private String createTime;
		/**
		 * Missing from the reply, it stays 0 and matches no state.
		 */
		private int stauts;
		private String stautsName;

		public String getId() {
			return id;
		}

		public String getUserName() {
			return userName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public int getStauts() {
			return stauts;
		}

		public String getStautsName() {
			return stautsName;
		}
	}
}
