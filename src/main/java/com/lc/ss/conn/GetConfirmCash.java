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
            // A 200 response must carry data, because type is read without a null check.
            info.type = jsonObject.optString("type");
            JSONObject jsonObject1 = jsonObject.optJSONObject("good");
            if (jsonObject1 != null) {

                // This loop runs exactly once, because good is a single object wrapped into a
                // one-element list. The list stays empty when good is absent.
                for (int i = 0; i < 1; i++) {
                    CashGood good = new CashGood();
                    good.id = jsonObject1.optString("id");
                    good.title = jsonObject1.optString("title");
                    good.credit = jsonObject1.optString("credit");
                    good.picurl = jsonObject1.optString("picurl");
                    // optInt yields 0 when hits is absent or non-numeric, so hits becomes "0" and
                    // is never empty.
                    good.hits = jsonObject1.optInt("hits") + "";
                    info.list.add(good);
                }
            }

            // Address fields stay null when addr is absent, so callers must handle a missing
            // address.
            JSONObject jsonObject2 = jsonObject.optJSONObject("addr");
            if (jsonObject2 != null) {
                info.username = jsonObject2.optString("username");
                info.mobile = jsonObject2.optString("mobile");
                info.address = jsonObject2.optString("address");
                info.addresstype = jsonObject2.optString("addresstype");
                info.provinceid = jsonObject2.optString("provinceid");
                info.cityid = jsonObject2.optString("cityid");
                info.countyid = jsonObject2.optString("countyid");
                info.province = jsonObject2.optString("province");
                info.city = jsonObject2.optString("city");
                info.county = jsonObject2.optString("county");
            }
            return info;
        }
        return null;
    }

    /**
     * Inner, not static, like CashGood, so both are created only through a GetConfirmCash
     * instance.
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
