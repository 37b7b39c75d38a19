/*
 * Posts a favourite for a goods or seckill item to Conn.ADDCOLLECT. parser compares code as a
 * string: on "200" it returns "1" with a success TOAST, and otherwise it returns null with a
 * failure TOAST.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ADDCOLLECT)
public class GetAddCollect extends BaseAsyPost {
	public String uid;
	public String gid;
	public String seckillgood_id;

	public GetAddCollect(String uid, String gid, String seckillgood_id,
			AsyCallBack back) {
		super(back);
		this.uid = uid;
		this.gid = gid;
		this.seckillgood_id = seckillgood_id;
	}

	@Override
	protected Object parser(JSONObject t) {
		if (t.optString("code").equals("200")) {
			TOAST = "添加成功";
			return "1";
		}
		TOAST = "添加失败";
		return null;
	}

}
