/*
 * Describes one class: ids and names of its group, grade and school, status, ctime, classCount,
 * and the ContactsStudent entries in listStudent.
 */
package com.sytalor.sytalor.entity.contactsList;

import java.util.List;

public class ContactsClass {

	public String start;
	public String count;
	public String page;
	public String classId;
	public String groupId;
	public String gradeId;
	public String schoolId;
	public String status;
	public String groupName;
	public String gradeName;
	public String schoolName;
	public String name;
	public String alias;
	public String ctime;
	public String classCount;
	public List<ContactsStudent> listStudent;
}
