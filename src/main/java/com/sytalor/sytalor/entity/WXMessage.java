package com.sytalor.sytalor.entity;

/**
 * Data for one message row: an icon resource id plus the title, time and body text.
 */
public class WXMessage {

	public WXMessage(){
		
	}
	
	public int icon_id;//显示的小图标
	public String title;//显示的题目
	public String time;//显示的时间
	public String msg;//显示的消息主体
	
}
