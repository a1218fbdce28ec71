/*
 * Holds one comment as Strings: the itemId and itemType it targets, creator id and icon, userName,
 * content, two times, and paging values.
 */
package com.sytalor.sytalor.entity.growup;

/**
 * 成长档案评论对象
 * 
 */
public class GroupUpCommend {

	public String start;
	public String count;
	public String page;
	public String id;
	/**	说说的主键编号**/
	public String itemId;
	/**说说的类型**/
	public String itemType;
	/**创建用户的编号**/
	public String createUserId;
	/**创建用户的头像**/
	public String icon;
	/**评论时间**/		
	public String commentTime;
	public String createTime;
	public String userName;
	/**评论内容**/
	public String content;
}
