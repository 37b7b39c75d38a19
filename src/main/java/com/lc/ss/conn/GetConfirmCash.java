/*
 * Loads the order-confirmation data for redeeming goods gid for user uid from Goods/confirmcash.
 * On code 200, parser reads the data object's type and wraps the single good object into a
 * one-element list. It copies the address fields when an addr object is present. Other codes
 * return null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("Goods/confirmcash")
public class GetConfirmCash extends BaseAsyGet<GetConfirmCash.ConfirmCashInfo> {
    public String uid;
    public String gid;

    /**
     * 兑换商品提交订单确认页
     */

    public GetConfirmCash(String uid, String gid, AsyCallBack<ConfirmCashInfo> callBack) {
        super(callBack);
        this.uid = uid;
        this.gid = gid;
    }

    @Override
    protected ConfirmCashInfo parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            ConfirmCashInfo info = new ConfirmCashInfo();
            JSONObject jsonObject = object.optJSONObject("data");
            info.type = jsonObject.optString("type");
            JSONObject goodObject = jsonObject.optJSONObject("good");
            // A missing good object leaves list empty.
            if (goodObject != null) {

                // The loop runs exactly once, so list gets one CashGood built from the single good
                // object and never more.
                for (int i = 0; i < 1; i++) {
                    CashGood good = new CashGood();
                    good.id = goodObject.optString("id");
                    good.title = goodObject.optString("title");
                    good.credit = goodObject.optString("credit");
                    good.picurl = goodObject.optString("picurl");
                    // hits is read as an int and then turned into a string, so a missing hits
                    // becomes "0" rather than "".
                    good.hits = goodObject.optInt("hits") + "";
                    info.list.add(good);
                }
            }

            JSONObject addr = jsonObject.optJSONObject("addr");
            // Without an addr object every address field stays null, unlike the "" that optString
            // gives for a field missing inside a present addr.
            if (addr != null) {
                info.username = addr.optString("username");
                info.mobile = addr.optString("mobile");
                info.address = addr.optString("address");
                info.addresstype = addr.optString("addresstype");
                info.provinceid = addr.optString("provinceid");
                info.cityid = addr.optString("cityid");
                info.countyid = addr.optString("countyid");
                info.province = addr.optString("province");
                info.city = addr.optString("city");
                info.county = addr.optString("county");
            }
            return info;
        }
        return null;
    }

    /**
     * Inner classes, so instances belong to a GetConfirmCash object.
     */
    public class ConfirmCashInfo {
        public List<CashGood> list = new ArrayList<>();

        public String type;
        public String username;
        public String mobile;
        public String address;
        public String addresstype;
        public String provinceid;
        public String cityid;
        public String countyid;
        public String province;
        public String city;
        public String county;
    }

    public class CashGood {
        public String id;
        public String title;
        public String credit;
        public String picurl;
        public String hits;
    }
}
