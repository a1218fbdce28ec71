/*
 * Holds one public status field of type Statu, and nothing more.
 */
package com.sytalor.sytalor.entity;

public class BaseStatu {
	public Statu status;
}
