/*
 * Loads one page of bargain goods from Conn.GOODS_BARGAINGOOD. parser reads the paging counters
 * from the data object and derives the page count. It then maps each entry of the nested data
 * array to a GoodList. A non-200 code gives null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.GoodList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GOODS_BARGAINGOOD)
public class GetBargainGood extends
		BaseAsyGet<GetBargainGood.BargainGoodInfo> {

	public int page;

	public GetBargainGood(int page, AsyCallBack<BargainGoodInfo> back) {
		super(back);
		this.page = page;
	}

	@Override
	protected BargainGoodInfo parser(JSONObject t) throws Exception {
		if (t.optInt("code") == 200) {
			BargainGoodInfo info = new BargainGoodInfo();
			JSONObject tdata = t.optJSONObject("data");

			info.total = tdata.optInt("total");
			info.per_page = tdata.optInt("per_page");
			info.current_page = tdata.optInt("current_page");
			// Ceiling division. With total 25 and per_page 10 this gives 24/10+1 = 3. With total 0
			// it gives 1, because Java truncates -1/10 to 0. per_page must be non-zero, or the int
			// division throws ArithmeticException.
			info.allpage = (info.total - 1) / info.per_page + 1;

			JSONArray array = tdata.optJSONArray("data");
			GoodList goodList;
			JSONObject obj = null;
			if (array != null) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					obj = array.optJSONObject(i);
					goodList = new GoodList();
					goodList.id = obj.optString("id");
					goodList.title = obj.optString("title");
					goodList.picurl = obj.optString("picurl");
					goodList.price = obj.optString("price");
					goodList.yprice = obj.optString("yprice");
					goodList.hits = obj.optString("hits");
					info.list.add(goodList);
				}
			}
			return info;
		} else {
			return null;
		}
	}

	public class BargainGoodInfo {
		public int total;
		public int allpage;
		public int per_page;
		public int current_page;
		public List<GoodList> list = new ArrayList<GoodList>();
	}
}
