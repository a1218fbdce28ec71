/*
 * One school-security entry that carries a single icon string instead of an image list.
 */
package com.sytalor.sytalor.entity.schoolSecurity;

public class SchoolSecurityInfo {
	public String id;
	public String schoolId;
	public String schoolName;
	public String title;
	public String content;
	public String icon;
	public String userId;
	public String userName;
	
	public String ctime;
	public String count;
	public String page;
	public String start;
}
