/*
 * Holds a user's icon, userId, account, userName and studentName, plus PersonalCourse and
 * PersonalClass lists.
 */
package com.sytalor.sytalor.entity.personalDetails;

import java.util.List;

/**
 * 个人中心对象转换
 * 
 * 
 */
public class PersonalInfo {
	public String icon;
	public String userId;
	public String account;
	public String userName;
	public List<PersonalCourse> listCourse;
	public List<PersonalClass> listClass;
	public String studentName;
}
