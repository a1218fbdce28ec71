/*
 * Pairs the reply status with the notices under cmslist; the list is null when the reply has none.
 */
package com.sytalor.sytalor.entity.schoolYardNotice;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * A page of school notices ({@code notify/schoolnotify/list}).
 */
public class SchoolNoticeEntity {
	private Statu status;
	private List<SchoolNoticeInfo> cmslist;

	public Statu getStatus() {
		return status;
	}

	public List<SchoolNoticeInfo> getCmslist() {
		return cmslist;
	}
}
