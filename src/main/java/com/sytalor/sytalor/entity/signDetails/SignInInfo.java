/*
 * One sign-in by a student, with its type and item id, creation and operation times, count, and a
 * readable type name.
 */
package com.sytalor.sytalor.entity.signDetails;

public class SignInInfo {
	public String id;
	public String schoolId;
	public String classId;
	public String studentId;
	public String atdType; //签到类型
    public String atdItemId; //签到项ID
	public String createTime; //签到时间
	public String operDate; //操作事件
	public String attendanceNum; //操作的次数
	public String atdTypeName;//签到名称;
	public String count;
	public String page;
	public String start;
}
