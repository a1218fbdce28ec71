package com.sytalor.sytalor.entity.clazzDiscussArea;

public class ClazzDiscussClass {

	/**
	 * All values, numeric ones included, are typed as String, so "0" and "" both survive
	 * deserialization without errors.
	 */
	public String start;
	public String count;
	public String page;
	public String classId;
	/**年级ID*/
	public String gradeId;
	/**年级名称*/
	public String gradeName;
	/**学校*/
	public String schoolId;
	/**	学校名称*/
	public String schoolName;
	/**班级名称*/
	public String name;
	/**编号*/
	public String alias;
	/**班级状态*/
	public String status;
	/**创建时间*/
	public String ctime;
	/**组ID*/
	public String groupId;
	/**组名称*/
	public String groupName;

}
