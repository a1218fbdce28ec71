/*
 * Tab record set only through the constructor. Only the label can be read back; id, order and the
 * selected flag have no getters.
 */
package com.sytalor.sytalor.entity;

/**
 * A tab of a column strip (weekdays of the recipes, sections of the user page): id, label,
 * display order and a selected flag.
 */
public class ChannelItem {
	private int id;
	private String name;
	private int orderId;
	private int selected;

	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}
}
