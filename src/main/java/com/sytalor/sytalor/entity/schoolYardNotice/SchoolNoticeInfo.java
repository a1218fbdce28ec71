/*
 * Holds the same notice fields as the detail type, but names the publisher by one issuer string
 * and adds a link target.
 */
package com.sytalor.sytalor.entity.schoolYardNotice;

public class SchoolNoticeInfo {
	public String id;
	public String schoolId;
	public String schoolName;
	public String dataTime;
	public String title;
	public String content;
	public String picUrl;
	public String issuer;
	public String ctime;
	public String count;
	public String page;
	public String start;
	public String url; //跳转的地址
}
