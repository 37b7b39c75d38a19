/*
 * Reads a single number from the data field of diallist/dialstatus into Info.mixprice on code
 * "200", and returns null for other codes.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("diallist/dialstatus")
public class GetDialstatus extends BaseAsyGet<GetDialstatus.Info> {

	public GetDialstatus(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject object) {
		if(object.optString("code").equals("200")){
			Info info = new Info();
			// data is a bare number here, not an object; optDouble yields NaN if it is missing or
			// not numeric.
			info.mixprice = object.optDouble("data");
			return info;
		}
		return null;
	}

	public class Info{
		public double mixprice;
	}
}
