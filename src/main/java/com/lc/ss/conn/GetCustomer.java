/*
 * Fetches customer-service contact details from index/customer. On code "200", parser copies
 * address, tel and qrcode from data into a Dian; otherwise it returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/customer")
public class GetCustomer extends BaseAsyGet<GetCustomer.Dian> {

	/**
	 * 联系客服接口
	 */

	public GetCustomer(AsyCallBack<Dian> back) {
		super(back);
	}

	@Override
	protected Dian parser(JSONObject object) {
		if(object.optString("code").equals("200")){
			Dian dian = new Dian();
			JSONObject jsonObject = object.optJSONObject("data");
			dian.address = jsonObject.optString("address");
			dian.tel = jsonObject.optString("tel");
			dian.qrcode = jsonObject.optString("qrcode");
			return dian;
		}
		return null;
	}
	/**
	 * Dian is an inner class, so its instances need an enclosing GetCustomer.
	 */
	public class Dian {
		public String address;
		public String tel;
		public String qrcode;
	}
}
