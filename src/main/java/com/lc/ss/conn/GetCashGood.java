/*
 * Requests a bargain exchange for a goods item, carrying the user's name, phone and address, via
 * Conn.CASHGOOD. On code 200, parser copies id, title and credit from the data object into a
 * CashGoodInfo; otherwise it returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 砍一刀商品
 */
@HttpInlet(Conn.CASHGOOD)
public class GetCashGood extends BaseAsyGet<GetCashGood.CashGoodInfo> {

    public String uid;

    public String gid;

    public String username;

    public String phone;

    public String address;

    public GetCashGood(String uid, String gid, String username, String phone, String address, AsyCallBack<CashGoodInfo> back) {
        super(back);

        this.uid = uid;
        this.gid = gid;
        this.username = username;
        this.phone = phone;
        this.address = address;
    }

    @Override
    protected CashGoodInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            CashGoodInfo info = new CashGoodInfo();
            // All three values are kept as strings, so credit needs parsing before any arithmetic.
            // A 200 response must carry data as an object.
            JSONObject obj = t.optJSONObject("data");
            info.id = obj.optString("id");
            info.title = obj.optString("title");
            info.credit = obj.optString("credit");


            return info;
        } else {
            return null;
        }
    }

    public class CashGoodInfo {
        public String id;

        public String title;

        //所需积分
        public String credit;
    }
}
