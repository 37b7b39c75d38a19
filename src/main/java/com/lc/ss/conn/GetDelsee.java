/*
 * Removes browsing-history entry id, with seckillgood_id, for user uid through My/delsee. parser
 * copies the server message into TOAST on both paths and returns "1" only when code is "200", null
 * otherwise.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/delsee")
public class GetDelsee extends BaseAsyGet {
	public String uid, id,seckillgood_id;

	/**
	 * 删除足迹
	 */
	public GetDelsee(String uid, String id,String seckillgood_id, AsyCallBack back) {
		super(back);
		this.uid = uid;
		this.id = id;
		this.seckillgood_id = seckillgood_id;
	}

	@Override
	protected Object parser(JSONObject object) {
		if (object.optString("code").equals("200")) {
			TOAST = object.optString("message");
			return "1";
		} else {
			TOAST = object.optString("message");
		}
		return null;
	}

}
