/*
 * One school-safety post with title, text, author and creation time, plus its images as news image
 * items.
 */
package com.sytalor.sytalor.entity.schoolSafe;

import com.sytalor.sytalor.entity.schoolnew.NewsImgItem;

import java.util.List;

public class SchoolSafeInfo{
	public String id;
	public String schoolId;
	public String schoolName;
	public String title;
	public String userId;
	public String userName;
	public String content;
	public String ctime;
	public String start;
	public String count;
	public String page;
	
	public List<NewsImgItem> listItem;
}
