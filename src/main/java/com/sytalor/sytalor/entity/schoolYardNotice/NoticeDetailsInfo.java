/*
 * One notice with a single picture URL and the publishing user's id and name, all kept as strings.
 */
package com.sytalor.sytalor.entity.schoolYardNotice;

public class NoticeDetailsInfo {
	public String id;
	public String schoolId;
	public String schoolName;
	public String dataTime;
	public String title;
	public String content;
	public String picUrl;
	public String userId;
	public String userName;
	public String ctime;
	public String start;
	public String count;
	public String page;
}
