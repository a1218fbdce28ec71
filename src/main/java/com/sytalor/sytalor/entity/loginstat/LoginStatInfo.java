package com.sytalor.sytalor.entity.loginstat;

public class LoginStatInfo {
	public String id;// int 编号
	public String account;// String 账号
	public String userName;// string 用户名称
	/**
	 * number and loginNumber are both documented as login counts, and the two are kept separately.
	 */
	public String number;// int 登入次数
	public String icon;// 用户头像
	public String start;// int 起始条数
	public String count;// int 共多少行
	public String page;// int 当前页数
	public String loginNumber;// 登入次数
}
