/*
 * Holds one day of pupil signs as two lists read side by side: one entry per sign type for the
 * whole school, and one entry per class. Gson fills the private fields by their names. A list
 * missing from the reply stays null rather than empty, so a reader checks it before iterating.
 */
package com.sytalor.sytalor.entity.sign;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * The school's pupil sign state on a day ({@code newSignStu/getSignStatisticsBySchool}):
 * per-type totals and per-class counts.
 */
public class StuSignDataForHeadMasterEntity {
	private Statu status;
	private DataBean data;

	public Statu getStatus() {
		return status;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * School totals per type and class counts.
	 */
	public static class DataBean {
		private List<SchoolStatisticsBean> schoolStatistics;
		private List<ClassStatisticsBean> classStatistics;

		public List<SchoolStatisticsBean> getSchoolStatistics() {
			return schoolStatistics;
		}

		public List<ClassStatisticsBean> getClassStatistics() {
			return classStatistics;
		}

		/**
		 * Total of one sign type.
		 */
		public static class SchoolStatisticsBean {
			private String type;
			private String name;
			/**
			 * Gson keeps the int default, so this is 0 when the reply leaves the count out.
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
		 * A class: pupils, signed pupils and the signed share as text.
		 */
		public static class ClassStatisticsBean {
			private String classId;
			private String className;
			private int studentCount;
			private int signCount;
			/**
			 * Kept as the server's text. Nothing here derives it from signCount and studentCount.
			 */
			private String signOdds;

			public String getClassId() {
				return classId;
			}

			public String getClassName() {
				return className;
			}

			public int getStudentCount() {
				return studentCount;
			}

			public int getSignCount() {
				return signCount;
			}

			public String getSignOdds() {
				return signOdds;
			}
		}
	}
}
