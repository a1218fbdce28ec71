/*
 * Pairs a Statu status with its list of group users.
 */
package com.sytalor.sytalor.entity.clazzDiscussArea;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class ClazzDiscussEntity {

	public Statu status;
	public List<ClazzDiscussMember> groupUserList;
}
