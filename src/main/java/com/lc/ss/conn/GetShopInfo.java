/*
 * Fetches merchant info and copies id, uname, mobile, province, city, county and address from the
 * data object into a ShopInfo. The request takes no fields of its own. A code other than "200"
 * yields null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取商家的信息
 */
@HttpInlet("Index/shopinfo")
public class GetShopInfo extends BaseAsyGet<GetShopInfo.ShopInfo> {


    public GetShopInfo(AsyCallBack<ShopInfo> back) {
        super(back);
    }

    @Override
    protected ShopInfo parser(JSONObject t) {
        ShopInfo shopInfo = null;

        if (t.optString("code").equals("200")) {
            shopInfo = new ShopInfo();
            JSONObject data = t.optJSONObject("data");
            // Every field is read with optString, so a missing key becomes an empty string rather
            // than null.
            shopInfo.id = data.optString("id");
            shopInfo.uname = data.optString("uname");
            shopInfo.mobile = data.optString("mobile");
            shopInfo.province = data.optString("province");
            shopInfo.city = data.optString("city");
            shopInfo.county = data.optString("county");
            shopInfo.address = data.optString("address");


        }

        return shopInfo;
    }

    public class ShopInfo {

        public String id, uname, mobile, province, city, county, address;


        public ShopInfo() {

        }
    }
}
