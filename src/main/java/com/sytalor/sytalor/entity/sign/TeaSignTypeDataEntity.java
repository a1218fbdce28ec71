/*
 * Mirrors StuSignTypeDataEntity, but each record holds its type in atdType and its time in
 * signTime, matching the JSON keys of this reply. Giving these fields the pupil names would leave
 * them null under Gson.
 */
package com.sytalor.sytalor.entity.sign;

import java.util.List;

/**
 * A teacher's records of one sign type in a month, by day ({@code newSignTea/getSignTypeMoth}).
 */
public class TeaSignTypeDataEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A day and its records.
	 */
	public static class DataBean {
		private String operDate;
		private List<SignsBean> signs;

		public String getOperDate() {
			return operDate;
		}

		public List<SignsBean> getSigns() {
			return signs;
		}

		/**
		 * A record.
		 */
		public static class SignsBean {
			private String atdType;
			private String name;
			private String signTime;
			private String picUrl;

			public String getAtdType() {
				return atdType;
			}

			public String getName() {
				return name;
			}

			public String getSignTime() {
				return signTime;
			}

			public String getPicUrl() {
				return picUrl;
			}
		}
	}
}
