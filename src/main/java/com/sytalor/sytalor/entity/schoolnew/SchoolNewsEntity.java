/*
 * Pairs the reply status with the news items; newsList is null when the reply carries none.
 */
package com.sytalor.sytalor.entity.schoolnew;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * A page of school news ({@code appschool/newslist}).
 */
public class SchoolNewsEntity {
	private Statu status;
	private List<SchoolNewsInfo> newsList;

	public Statu getStatus() {
		return status;
	}

	public List<SchoolNewsInfo> getNewsList() {
		return newsList;
	}
}
