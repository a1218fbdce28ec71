/*
 * Holds one page of roll-call records, with the page and total counts kept as strings.
 */
package com.sytalor.sytalor.entity.rollcall;

import java.util.List;

public class RollcallEntity {
	public String allPage;
	public String count;
	public String curPage;
	public List<RollcallInfo> data;
}
