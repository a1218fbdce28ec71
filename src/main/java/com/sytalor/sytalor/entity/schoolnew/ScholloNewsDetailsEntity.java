/*
 * Wraps a page of news articles with a status; the paging numbers stay strings, so callers must
 * parse them.
 */
package com.sytalor.sytalor.entity.schoolnew;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class ScholloNewsDetailsEntity {
	
	public List<NewsContentInfo> newsList;
	public Statu status;
	public String curPage;//当前页;
	public String count;//总条数;
	public String allPage;
}
