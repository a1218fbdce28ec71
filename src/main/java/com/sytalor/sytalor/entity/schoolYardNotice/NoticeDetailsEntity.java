/*
 * Pairs a list of notice details with a status and no paging totals.
 */
package com.sytalor.sytalor.entity.schoolYardNotice;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class NoticeDetailsEntity {
	public List<NoticeDetailsInfo> cmslist;
	public Statu status;
}
