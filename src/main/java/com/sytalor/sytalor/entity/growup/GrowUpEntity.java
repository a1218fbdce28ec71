/*
 * Pairs the reply status with the record list; when the reply carries no list the getter returns
 * null, so check it before iterating.
 */
package com.sytalor.sytalor.entity.growup;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * Growth records ({@code growarchives/list}, {@code growarchives/detail}); also the reply to a
 * comment or a like.
 */
public class GrowUpEntity {
	private Statu status;
	private List<GrowUpInfo> growArchivesList;

	public Statu getStatus() {
		return status;
	}

	public List<GrowUpInfo> getGrowArchivesList() {
		return growArchivesList;
	}
}
