/*
 * Lists the kinds of post; each kind is a code and a name as text, read only through getters.
 */
package com.sytalor.sytalor.entity.schoolSafe;

import java.util.List;

/**
 * The kinds of campus-safety post ({@code datadic/getDatadicList}).
 */
public class CompusSafeEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A kind: its code and name.
	 */
	public static class DataBean {
		/**
		 * Nothing here checks that codes are unique.
		 */
		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	}
}
