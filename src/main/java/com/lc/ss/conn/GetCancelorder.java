/*
 * Posts an order id to Conn.CANCELORDER. A string code of "200" returns "1" with a success TOAST;
 * anything else returns null with a failure TOAST.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.CANCELORDER)
public class GetCancelorder extends BaseAsyPost {

	public String id;

	public GetCancelorder(String id, AsyCallBack back) {
		super(back);
		this.id = id;
	}

	@Override
	protected Object parser(JSONObject t) {
		if (t.optString("code").equals("200")) {
			TOAST = "取消成功";
			return "1";
		}
		TOAST = "取消失败";
		return null;
	}

}
