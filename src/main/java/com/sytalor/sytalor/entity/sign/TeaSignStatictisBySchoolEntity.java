/*
 * Has the same per-type total shape as the school entries of StuSignDataForHeadMasterEntity, but
 * here the totals are the top-level data list. An absent count reads as 0 through Gson's int
 * default.
 */
package com.sytalor.sytalor.entity.sign;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * The school's teacher sign totals per type on a day ({@code newSignTea/getSignStatisticsBySchool}).
 */
public class TeaSignStatictisBySchoolEntity {
	private Statu status;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * Total of one sign type.
	 */
	public static class DataBean {
		private String type;
		private String name;
		private int count;

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public int getCount() {
			return count;
		}
	}
}
