/*
 * Adds an item to the cart via Conn.ADDCART. parser reports the outcome through the inherited
 * TOAST text and returns an empty string on success or null on failure.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ADDCART)
public class GetAddCart extends BaseAsyGet<Object> {

	public String data;

	public GetAddCart(String data, AsyCallBack<Object> back) {
		super(back);
		this.data = data;

	}

	@Override
	protected Object parser(JSONObject t) throws Exception {
		if (t.optInt("code") == 200) {
			TOAST = "添加成功";
			return "";

		} else {
			// A stock-shortage message from the server is shown as is; any other failure gets the
			// generic failure text.
			if (t.optString("message").equals("库存不足")) {
				TOAST = "库存不足";
			} else {
				TOAST = "添加失败";
			}
			return null;
		}
	}
}
