/*
 * Plain bean for a pupil, with a getter and setter per field and no logic. It can be filled from a
 * reply, stored as a table row and read back unchanged. Because it is Serializable, a whole
 * Student can go into an Intent extra or a Bundle. Every field is a String, including the
 * numeric-looking ones.
 */
package com.sytalor.sytalor.entity;

import java.io.Serializable;

/**
 * A pupil: a row of t_user_student and the {@code student} object of the server replies.
 */
public class Student implements Serializable {
	private String classAlias;
	private String classId;
	private String className;
	private String count;
	private String ctime;
	private String groupId;
	private String groupName;
	private String icon;
	private String name;
	private String page;
	private String parentid;
	private String relationShip;
	private String schoolId;
	private String schoolName;
	private String sex;
	private String signFlag;
	private String start;
	private String status;
	private String studentId;

	/**
	 * classAlias and className are separate fields; nothing here derives one from the other.
	 */
	public String getClassAlias() {
		return classAlias;
	}

	public void setClassAlias(String classAlias) {
		this.classAlias = classAlias;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * count, page and start are text like the rest; code doing arithmetic on them must parse them
	 * first.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	/**
	 * Relationship text as received, with no mapping to fixed values.
	 */
	public String getRelationShip() {
		return relationShip;
	}

	public void setRelationShip(String relationShip) {
		this.relationShip = relationShip;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(String signFlag) {
		this.signFlag = signFlag;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	/**
	 * A plain String of the pupil record, unrelated to the Statu reply type.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStudentId() {
		return studentId;
	}

	/**
	 * Setters store what they are given, null included, with no checks.
	 */
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
}
