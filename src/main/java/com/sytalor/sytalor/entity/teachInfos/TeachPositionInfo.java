/*
 * An element of a teacher's position list. Each position also carries its group's id and name, so
 * a reader can group positions by groupId.
 */
package com.sytalor.sytalor.entity.teachInfos;

/**
 * A position that a teacher holds ({@code positionList} of TeachInfoEntity).
 */
public class TeachPositionInfo {
	private String groupId;
	private String groupName;
	private String id;
	private String positionName;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getId() {
		return id;
	}

	public String getPositionName() {
		return positionName;
	}
}
