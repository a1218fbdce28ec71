/*
 * Holds a list of pupil leave rows read only through getters; the list field's spelling must stay
 * as it stands for the reply's key to fill it.
 */
package com.sytalor.sytalor.entity.askforleave;

import java.io.Serializable;
import java.util.List;

/**
 * A page of pupils' leave requests ({@code stuLeave/list}).
 */
public class StuAskForLeaveEntity {
	private List<StulLaveListBean> stulLaveList;

	public List<StulLaveListBean> getStulLaveList() {
		return stulLaveList;
	}

	/**
	 * A leave request row; travels to the detail screen as an Intent extra.
	 * {@code stauts} is 1 pending, 2 approved, 3 refused.
	 */
	public static class StulLaveListBean implements Serializable {
		/**
		 * The row is Serializable so it can ride in an Intent, so any new field must also be
		 * serializable or passing the row fails.
		 */
		private String id;
		private String studentName;
		private String createTime;
		/**
		 * It is 0 when absent, matching no state.
		 */
		private int stauts;
		private String stautsName;

		public String getId() {
			return id;
		}

		public String getStudentName() {
			return studentName;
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
