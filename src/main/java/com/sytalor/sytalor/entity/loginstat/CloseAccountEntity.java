/*
 * Carries just the reply status, read through its getter.
 */
package com.sytalor.sytalor.entity.loginstat;

import com.sytalor.sytalor.entity.Statu;

/**
 * Reply to closing an account ({@code home/applogout}).
 */
public class CloseAccountEntity {
	private Statu status;

	public Statu getStatus() {
		return status;
	}
}
