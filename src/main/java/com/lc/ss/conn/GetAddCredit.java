/*
 * Sends a user's sign-in to Conn.ADDCREDIT. A code of 200 yields an empty string and a success
 * TOAST; anything else yields null and a failure TOAST.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ADDCREDIT)
public class GetAddCredit extends BaseAsyGet<Object> {

	public String uid;

	public GetAddCredit(String uid, AsyCallBack<Object> back) {
		super(back);
		this.uid = uid;

	}

	@Override
	protected Object parser(JSONObject t) throws Exception {
		if (t.optInt("code") == 200) {
			TOAST = "签到成功";
			return "";
		} else {
			TOAST = "签到失败";
			return null;
		}
	}
}
