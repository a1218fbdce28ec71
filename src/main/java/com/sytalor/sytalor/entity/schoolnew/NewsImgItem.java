/*
 * One image given by URL; both news articles and school-safety posts hold lists of these.
 */
package com.sytalor.sytalor.entity.schoolnew;

public class NewsImgItem {
	public String id;
	public String newsId;
	public String imgUrl;
	public String createTime;
	public String start;
	public String count;
	public String page;
}
