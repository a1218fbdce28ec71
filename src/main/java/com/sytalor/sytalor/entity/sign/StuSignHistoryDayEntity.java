/*
 * A single class serves both the pupil history and the teacher history of a day. A reply may fill
 * student, teacher or both, and whichever object is absent stays null. A reader therefore checks
 * which one is present before showing the person above signList. Gson fills every field by its
 * name, and type and status stay the raw codes of the reply.
 */
package com.sytalor.sytalor.entity.sign;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * The sign records of one person on a day ({@code newSignStu/getSignHistoryDay},
 * {@code newSignTea/getSignHistoryDay}): a pupil's or a teacher's.
 */
public class StuSignHistoryDayEntity {
	private Statu status;
	private DataBean data;

	public Statu getStatus() {
		return status;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * The person and the records of the day.
	 */
	public static class DataBean {
		/**
		 * Null when the reply has no student object; teacher below follows the same rule.
		 */
		private StudentBean student;
		private TeacherBean teacher;
		private List<SignListBean> signList;

		public StudentBean getStudent() {
			return student;
		}

		public TeacherBean getTeacher() {
			return teacher;
		}

		public List<SignListBean> getSignList() {
			return signList;
		}

		/**
		 * The pupil.
		 */
		public static class StudentBean {
			private String name;
			private String icon;

			public String getName() {
				return name;
			}

			public String getIcon() {
				return icon;
			}
		}

		/**
		 * The teacher.
		 */
		public static class TeacherBean {
			private String name;
			private String icon;

			public String getName() {
				return name;
			}

			public String getIcon() {
				return icon;
			}
		}

		/**
		 * A record: sign in/out, late, leave (type 5 with start and end), with photo and place.
		 */
		public static class SignListBean {
			/**
			 * Compared as text, so a reader matches it against strings rather than int constants.
			 */
			private String type;
			private String name;
			private String startTime;
			private String endTime;
			private String picUrl;
			private String signAddress;
			private String content;
			/**
			 * Null unless the reply attaches a proxy pick-up to this record, so a reader checks it
			 * before calling its getters.
			 */
			private ReplaceTakeBean replaceTake;

			public String getType() {
				return type;
			}

			public String getName() {
				return name;
			}

			public String getStartTime() {
				return startTime;
			}

			public String getEndTime() {
				return endTime;
			}

			public String getPicUrl() {
				return picUrl;
			}

			public String getSignAddress() {
				return signAddress;
			}

			public String getContent() {
				return content;
			}

			public ReplaceTakeBean getReplaceTake() {
				return replaceTake;
			}

			/**
			 * A proxy pick-up request; {@code status} 1 waits for the parent's confirmation.
			 */
			public static class ReplaceTakeBean {
				private String id;
				/**
				 * Gson leaves this at 0 when the key is absent, which is different from the
				 * waiting value 1.
				 */
				private int status;
				private String userName;
				/**
				 * Read as text, so leading zeros and separators in the number are kept as sent.
				 */
				private String teacherTel;

				public String getId() {
					return id;
				}

				public int getStatus() {
					return status;
				}

				public String getUserName() {
					return userName;
				}

				public String getTeacherTel() {
					return teacherTel;
				}
			}
		}
	}
}
