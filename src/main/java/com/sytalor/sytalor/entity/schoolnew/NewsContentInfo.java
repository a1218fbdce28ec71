/*
 * One news article with date, title, text and author, its images held as a list of NewsImgItem
 * entries next to the usual paging strings.
 */
package com.sytalor.sytalor.entity.schoolnew;

import java.util.List;

public class NewsContentInfo {
	
	public String id;
	public String schoolId;
	public String schoolName;
	public String dateTime;
	public String title;//新闻标题;
	public String content;//新闻内容;
	public String userId;//发布新闻老师id;
	public String userName;
	public String ctime;
	public String count;
	public String page;
	public String start;
	
	
	public List<NewsImgItem> listNewsItem;//新闻图片列表;
}
