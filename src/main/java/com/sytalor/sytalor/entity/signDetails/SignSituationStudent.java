/*
 * Student details nested in a sign-in summary; they repeat the roll-call student fields, add
 * remark, parent account and student type, and unlike that type are not Serializable.
 */
package com.sytalor.sytalor.entity.signDetails;

public class SignSituationStudent {
	public String classId;
	public String className;
	public String gradeId;
	public String gradeName;
	public String schoolId;
	public String schoolName;
	public String studentId;
	public String name;
	public String alias; //别名
	public String sex;
	public String signFlag;
	public String icon;
	public String card;
	public String status; //考勤状态
	public String remark; //备注
	public String ctime; //入学日期
	public String count;
	public String page;
	public String start;
	public String parentAccount;
	public String studentType;
	public String videoStatus;
}
