/*
 * One star type, an id with a display name.
 */
package com.sytalor.sytalor.entity.starBaby;

public class StarBabyType {
	public String id;
	public String babyName;
	public String start;
	public String count;
	public String page;
}
