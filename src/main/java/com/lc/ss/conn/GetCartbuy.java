/*
 * Loads the checkout summary for the selected cart items from Conn.CARTBUY. parser fills one Info
 * from the data object in three stages. First it reads the default address when hasaddr is "1",
 * then a ticket when hasticket is "1". Last come the money totals and the good array, mapped to
 * Good rows. A non-200 code yields null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Good;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.CARTBUY)
public class GetCartbuy extends BaseAsyGet<GetCartbuy.Info> {

	public String uid;
	public String idarr;

	public GetCartbuy(String uid, String idarr, AsyCallBack<Info> back) {
		super(back);
		this.uid = uid;
		this.idarr = idarr;

	}

	@Override
	protected Info parser(JSONObject t) throws Exception {
		if (t.optInt("code") == 200) {
			Info info = new Info();
			JSONObject tdata = t.optJSONObject("data");

			info.hasaddr = tdata.optString("hasaddr");
			// When hasaddr is anything other than "1", the address fields, including uid, stay
			// null, so callers should test hasaddr first.
			if (info.hasaddr.equals("1")) {
				JSONObject obj = tdata.optJSONObject("address");
				info.username = obj.optString("username");
				info.mobile = obj.optString("mobile");
				info.address = obj.optString("address");
				info.provinceid = obj.optString("provinceid");
				info.cityid = obj.optString("cityid");
				info.countyid = obj.optString("countyid");
				info.uid = obj.optString("uid");
			}
			info.hasticket = tdata.optString("hasticket");

			if (info.hasticket.equals("1")) {
				// This uses getJSONObject, not optJSONObject. If hasticket is "1" but ticket is
				// absent, a JSONException escapes parser instead of leaving the ticket fields
				// null.
				JSONObject obj = tdata.getJSONObject("ticket");

				info.tid = obj.optString("id");
				info.tfmoney = obj.optString("fmoney");
				info.trmoney = obj.optString("rmoney");
			}

			// optDouble yields NaN for a missing or non-numeric field, so absent totals read as
			// NaN rather than 0.
			info.toprice = tdata.optDouble("toprice");
			info.freigt = tdata.optDouble("freigt");

			info.fmoney = tdata.optDouble("fmoney");
			info.tmoney = tdata.optDouble("tmoney");

			info.havemoney = tdata.optDouble("havemoney");
			info.tomoney = tdata.optDouble("tomoney");

			info.ispost = tdata.optString("ispost");
			info.refreigt = tdata.optString("refreigt");

			Good good;
			JSONObject obj = null;
			// If the good array is missing, list stays empty while the totals above are still set.
			JSONArray array = tdata.optJSONArray("good");
			if (array != null) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					obj = array.optJSONObject(i);
					good = new Good();
					good.id = obj.optString("id");
					good.gid = obj.optString("gid");
					good.title = obj.optString("title");

					good.picurl = obj.optString("picurl");
					good.fprice = obj.optString("fprice");
					good.rprice = obj.optString("rprice");

					good.attr = obj.optString("attr");
					good.num = obj.optString("num");
					good.price = obj.optString("price");
					good.stockid = obj.optString("stockid");
					good.isseckill = obj.optString("isseckill");
					good.seckillgood_id = obj.optString("seckillgood_id");



					info.list.add(good);
				}
			}
			return info;
		} else {
			return null;
		}
	}

	/**
	 * Inner (non-static) class, so each instance is tied to the GetCartbuy that created it. Its
	 * uid comes from the address object's uid field, not from the request's uid.
	 */
	public class Info {

		public String hasaddr;
		// 地址 id
		public String uid;
		// 名字
		public String username;
		// 手机号
		public String mobile;
		public String address;
		// 省id
		public String provinceid;
		// 市id
		public String cityid;
		// 镇id
		public String countyid;

		public String hasticket;
		// 优惠券id
		public String tid;
		// 从
		public String tfmoney;
		// 减
		public String trmoney;

		public double toprice;
		// 运费
		public double freigt;

		// 满包邮
		public double fmoney;
		// 满免邮
		public double tmoney;

		// 余额
		public double havemoney;

		// 总共满免邮
		public double tomoney;
		// 是否包邮
		public String ispost;

		//是否显示折扣价 1 显示 2 不显示
		public String refreigt;

		public List<Good> list = new ArrayList<Good>();
	}
}
