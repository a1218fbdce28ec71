/*
 * A contract for objects that give a string id and that read from or write to a JSONObject.
 */
package com.sytalor.sytalor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public interface IListSave {
	public String getId();
	public void onCreate(String key,JSONObject o) throws JSONException;
	public JSONObject onSave(JSONObject o) throws JSONException;
}
