/*
 * Wraps the month's list of per-pupil rows behind one getter; it is null if the reply has none.
 */
package com.sytalor.sytalor.entity.rollcall;

import java.util.List;

/**
 * Sign-in totals of a class's pupils for a month ({@code signin/signHistory}).
 */
public class RollcallRecordEntity {
	private List<RollcallRecordInfo> data;

	public List<RollcallRecordInfo> getData() {
		return data;
	}
}
