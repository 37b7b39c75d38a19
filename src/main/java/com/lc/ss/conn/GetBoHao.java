/*
 * Fetches contact details from Conn.CONTACTUS. When the string code is "200", parser copies qq and
 * mobile from the data object into a Dian; otherwise it returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 联系我们的接口
 *
 */
@HttpInlet(Conn.CONTACTUS)
public class GetBoHao extends BaseAsyGet<GetBoHao.Dian> {

	public GetBoHao(AsyCallBack<Dian> back) {
		super(back);
	}

	@Override
	protected GetBoHao.Dian parser(JSONObject t) {
		if (t.optString("code").equals("200")) {
			GetBoHao.Dian dian = new Dian();
			JSONObject obj = t.optJSONObject("data");
			dian.qq = obj.optString("qq");
			dian.mobile = obj.optString("mobile");
			return dian;
		}
		return null;
	}

	public class Dian {
		public String qq;
		public String mobile;
	}
}
