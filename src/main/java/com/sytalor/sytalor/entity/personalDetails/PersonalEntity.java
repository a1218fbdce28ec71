/*
 * Pairs a Statu status with one PersonalInfo record in data.
 */
package com.sytalor.sytalor.entity.personalDetails;

import com.sytalor.sytalor.entity.Statu;

public class PersonalEntity {
	public Statu status;
	public PersonalInfo data;
}
