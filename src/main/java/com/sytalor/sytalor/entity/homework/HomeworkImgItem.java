/*
 * Holds one homework image: its id, owning homeworkId, imgUrl, createTime and paging values.
 */
package com.sytalor.sytalor.entity.homework;

public class HomeworkImgItem {
	public String start;
	public String count;
	public String page;
	/** 主键ID */
	public String id;
	/** 作业编号 */
	public String homeworkId;
	/** 作业图片 */
	public String imgUrl;
	/** 创建时间 */
	public String createTime;

}
