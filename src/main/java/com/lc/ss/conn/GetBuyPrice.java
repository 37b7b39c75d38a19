/*
 * Loads one page of a user's recharge records from Conn.BUYPRICE. parser checks the code as a
 * string and copies the paging counters and a price string from data. It then computes total_page
 * and maps each record to a ChongZhiList. Any other code returns null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.ChongZhiList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.BUYPRICE)
public class GetBuyPrice extends BaseAsyGet<GetBuyPrice.Info> {
	public String uid;
	public int page;

	public GetBuyPrice(String uid, int page, AsyCallBack<Info> callBack) {
		super(callBack);
		this.uid = uid;
		this.page = page;
	}

	@Override
	protected GetBuyPrice.Info parser(JSONObject t) throws Exception {
		if (t.optString("code").equals("200")) {
			GetBuyPrice.Info info = new Info();
			JSONObject data = t.optJSONObject("data");
			info.current_page = data.optInt("current_page");
			info.total = data.optInt("total");
			info.per_page = data.optInt("per_page");
			// Rounds up the same way as the other paged requests: total 11 with per_page 5 gives
			// 10/5+1 = 3 pages. A per_page of 0 throws ArithmeticException.
			info.total_page = (info.total - 1) / info.per_page + 1;
			info.price = data.optString("price");
			JSONArray array = data.optJSONArray("data");
			ChongZhiList record;
			JSONObject obj = null;
			if (array != null) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					obj = array.optJSONObject(i);
					record = new ChongZhiList();
					record.id = obj.optString("id");
					record.ordersn = obj.optString("ordersn");
					record.price = obj.optString("price");
					record.time = obj.optString("time");
					record.paytype = obj.optString("paytype");
					record.message = obj.optString("message");
					info.list.add(record);
				}
			}
			return info;
		} else {
			return null;
		}

	}

	/**
	 * Declared static, so callers can construct an Info without a GetBuyPrice instance.
	 */
	public static class Info {
		public int total;
		public int per_page;
		public int current_page;
		public int total_page;
		public String price;
		public List<ChongZhiList> list = new ArrayList<ChongZhiList>();

	}
}
