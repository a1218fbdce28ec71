/*
 * Holds a className plus start, count and page, all Strings.
 */
package com.sytalor.sytalor.entity.personalDetails;

/**
 * 班级对象转换
 * 
 *
 */
public class PersonalClass {
	public String count;
	public String page;
	public String start;
	public String className;
}
