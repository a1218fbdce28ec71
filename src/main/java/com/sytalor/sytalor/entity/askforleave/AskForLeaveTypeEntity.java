/*
 * Lists the kinds of leave; only each kind's name is kept, and the list keeps the order of the
 * reply.
 */
package com.sytalor.sytalor.entity.askforleave;

import java.util.List;

/**
 * The kinds of leave ({@code datadic/getDatadicList}).
 */
public class AskForLeaveTypeEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A kind of leave.
	 */
	public static class DataBean {
		private String name;

		public String getName() {
			return name;
		}
	}
}
