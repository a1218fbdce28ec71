/*
 * Has no status block, so the whole reply parses straight into the data list, with one entry per
 * day in the server's order. operDate and the times stay strings, so any sorting or date parsing
 * is left to the reader.
 */
package com.sytalor.sytalor.entity.sign;

import java.util.List;

/**
 * A pupil's records of one sign type in a month, by day ({@code newSignStu/getSignTypeMoth}).
 */
public class StuSignTypeDataEntity {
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
			private String type;
			private String name;
			private String startTime;
			private String picUrl;

			public String getType() {
				return type;
			}

			public String getName() {
				return name;
			}

			public String getStartTime() {
				return startTime;
			}

			public String getPicUrl() {
				return picUrl;
			}
		}
	}
}
