package com.sytalor.sytalor.entity.homeNotice;

public class HomeNoticeInfo {
	/**人员的编号 */
	public String userId;
	/** 人员的名称 */
	public String userName;
	/** 学校的编号 */
	public String schoolId;
	/** 学校的名称 */
	public String schoolName;
	/** 通知的编号 */
	public String id;
	/** 自定义 */
	public String typeId;
	/** 自定义名称 */
	public String typeName;
	/** 标题 */
	public String title;
	/** 创建时间 */
	public String ctime;
	/**
	 * Paging fields repeat on every item and do not give a total for the list.
	 */
	public String start;
    public String count;
    public String page;
}
