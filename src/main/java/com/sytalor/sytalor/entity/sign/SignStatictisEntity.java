/*
 * Nests the day's numbers in data: two class totals, one total per sign type, and the pupil rows,
 * reached as SignStatictisEntity.DataBean.StatisticsBean and
 * SignStatictisEntity.DataBean.SignListBean.
 */
package com.sytalor.sytalor.entity.sign;

import java.util.List;

/**
 * A class's sign state on a day ({@code newSignStu/getSignStatistics}): totals per type and
 * the pupils of the chosen type.
 */
public class SignStatictisEntity {
	/**
	 * Null when the reply lacks data, in which case no count below can be read at all, rather than
	 * being zero.
	 */
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	/**
	 * Expected and signed counts, the per-type totals and a page of pupils.
	 */
	public static class DataBean {
		/**
		 * The ints default to 0 when absent; nothing here derives signCount from the rows or from
		 * the per-type counts.
		 */
		private int studentCount;
		private int signCount;
		private List<StatisticsBean> statistics;
		private List<SignListBean> signList;

		public int getStudentCount() {
			return studentCount;
		}

		public int getSignCount() {
			return signCount;
		}

		public List<StatisticsBean> getStatistics() {
			return statistics;
		}

		public List<SignListBean> getSignList() {
			return signList;
		}

		/**
		 * Total of one sign type.
		 */
		public static class StatisticsBean {
			private String type;
			private String name;
			/**
			 * Also 0 when absent, while type and name stay null.
			 */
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

		/**
		 * A pupil's sign record.
		 */
		public static class SignListBean {
			private String studentId;
			private String studentName;
			private String account;
			private String className;
			private String icon;
			/**
			 * signTime is text and is not parsed here; timeType and timeName come as a text pair
			 * on each row.
			 */
			private String signTime;
			private String timeType;
			private String timeName;

			public String getStudentId() {
				return studentId;
			}

			public String getStudentName() {
				return studentName;
			}

			public String getAccount() {
				return account;
			}

			public String getClassName() {
				return className;
			}

			public String getIcon() {
				return icon;
			}

			public String getSignTime() {
				return signTime;
			}

			public String getTimeType() {
				return timeType;
			}

			public String getTimeName() {
				return timeName;
			}
		}
	}
}
