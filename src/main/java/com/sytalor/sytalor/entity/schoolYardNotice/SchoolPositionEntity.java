/*
 * Pairs the reply status with the positions; each position is an id and a name kept as text and
 * read only through getters.
 */
package com.sytalor.sytalor.entity.schoolYardNotice;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * The positions (staff groups) a notice can be sent to ({@code position/list}).
 */
public class SchoolPositionEntity {
	private Statu status;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A position.
	 */
	public static class DataBean {
		/**
		 * Only the id and name are kept, and any other keys in a row are ignored when it is
		 * parsed.
		 */
		private String id;
		private String positionName;

		public String getId() {
			return id;
		}

		public String getPositionName() {
			return positionName;
		}
	}
}
