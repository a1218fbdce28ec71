/*
 * Holds a typeGroup, a userName, a String count and a ContactsTeacher list.
 */
package com.sytalor.sytalor.entity.contactsList;

import java.util.List;

public class ContactsTeacherGroup {

	public String typeGroup;
	/**班主任集合的数量*/
	public String number;
	public String userName;
	public List<ContactsTeacher> listTeacher;
}
