/*
 * Clears all favorites of user uid through Goods/destrycoll. parser sets a fixed success or
 * failure text in TOAST and returns "1" on code "200", null otherwise.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Goods/destrycoll")
public class GetDestrycoll extends BaseAsyGet {
	public String uid;

	/**
	 * 清空收藏
	 */
	public GetDestrycoll(String uid, AsyCallBack back) {
		super(back);
		this.uid = uid;
	}

	@Override
	protected Object parser(JSONObject object) {
		if (object.optString("code").equals("200")) {
			TOAST = "清空成功";
			return "1";
		} else {
			TOAST = "清空失败";
		}
		return null;
	}

}
