/*
 * Reply holder with getters only: status carries the result code and data the account. Which
 * DataBean lists are present depends on the account's role. Fields the reply leaves out stay null.
 */
package com.sytalor.sytalor.entity.Login;

import com.sytalor.sytalor.entity.Statu;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.Teacher;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;

import java.util.List;

/**
 * Reply of the password login (home/login) and of the SMS-code login (aliyunsms/validitysms):
 * the session token and everything the app keeps about the account, in the shapes its tables
 * store (DBMaster, DBTeacher, DBTeacherClass, DBTeacherRole, DBStudent, DBSkyItem).
 */
public class LoginEntity {
	private Statu status;
	private DataBean data;

	public Statu getStatus() {
		return status;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * The signed-in account. teacher, classList, roles and teacherWork are set only when the
	 * account is a teacher (or headmaster); students and parentWork only when it is a parent.
	 */
	public static class DataBean {
		/** Session token: pref login_token and BaseHttpParams.token. */
		private String token;
		/** "1" for the headmaster: pref is_Principal. */
		private String isPrincipal;
		/** 1 hides the growth-archive tab: pref isGrowArchives. */
		private int isGrowArchives;
		/** The account (DBMaster): prefs user_id, user_phone, user_name, user_icon. */
		private User user;
		/** The teacher record (DBTeacher): prefs teacher_id, teacher_school_id. */
		private Teacher teacher;
		/** Classes the teacher teaches (DBTeacherClass). */
		private List<TeachClassInfo> classList;
		/** The teacher's roles (DBTeacherRole). */
		private List<Role> roles;
		/** Space-tab tiles of the teacher identity (DBSkyItem, isTeacher "1", position "-1"). */
		private List<ItemEntity> teacherWork;
		/** The parent's pupils (DBStudent). */
		private List<Student> students;
		/** Space-tab tiles of the parent identity, one entry per school of the pupils (DBSkyItem, isTeacher "0"). */
		private List<ParentWorkEntity> parentWork;

		public String getToken() {
			return token;
		}

		/**
		 * Text compared with "1". null or any other value means not the headmaster.
		 */
		public String getIsPrincipal() {
			return isPrincipal;
		}

		/**
		 * A primitive, so it reads 0, which shows the tab, when the reply omits it.
		 */
		public int getIsGrowArchives() {
			return isGrowArchives;
		}

		public User getUser() {
			return user;
		}

		public Teacher getTeacher() {
			return teacher;
		}

		public List<TeachClassInfo> getClassList() {
			return classList;
		}

		public List<Role> getRoles() {
			return roles;
		}

		public List<ItemEntity> getTeacherWork() {
			return teacherWork;
		}

		public List<Student> getStudents() {
			return students;
		}

		public List<ParentWorkEntity> getParentWork() {
			return parentWork;
		}
	}
}
