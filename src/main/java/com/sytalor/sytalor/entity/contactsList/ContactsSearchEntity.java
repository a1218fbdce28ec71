/*
 * Pairs a Statu status with the matching ContactsStudent search results.
 */
package com.sytalor.sytalor.entity.contactsList;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class ContactsSearchEntity {

	
	public Statu status;
	/**搜索结果集合*/
	public List<ContactsStudent> data;
}
