/*
 * Reads the "status" object of a JSON response into code, message and operation_at. code starts at
 * -1, so unparsable JSON makes isSuccess false.
 */
package com.sytalor.sytalor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
	public int code= -1;
	public String message = "";
	public String operation_at = "";
	public String json = null;

	public BaseResponse(String json){
		init(json);
	}
	public boolean isSuccess(){
		return code == 0;
	}
	public boolean isRelogin(){
		return code == 1100;
	}

	/**
	 * Fields are filled in order. If "message" is missing, code is already set while message stays
	 * "".
	 */
	public void init(String json){
		this.json = json;
		try {
			JSONObject status = new JSONObject(json).getJSONObject("status");
			code = status.getInt("code");
			message = status.getString("message");
			operation_at = status.getString("operation_at");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
