/*
 * One image attached to a star-baby record, given by URL and creation time.
 */
package com.sytalor.sytalor.entity.starBaby;

public class StarBabyDetailsItems {
	public String id;
	public String starBabyId;
	public String imgUrl;
	public String createTime;
	public String start;
	public String count;
	public String page;
}
