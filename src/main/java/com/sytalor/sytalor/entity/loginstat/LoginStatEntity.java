/*
 * Pairs a Statu status with a list of LoginStatInfo rows.
 */
package com.sytalor.sytalor.entity.loginstat;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

// 登录统计信息
public class LoginStatEntity {
	public Statu status;
	public List<LoginStatInfo> data;
}
