/*
 * Requests an order number for a recharge by uid and returns an Info holding ordersn, read from
 * the top level of the reply. A code other than "200" yields null, and TOAST is not set on either
 * path.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 充值
 */
@HttpInlet("Buy/setordersn")
public class Getrecharge extends BaseAsyGet<Getrecharge.Info> {

    //get 参数:

//            uid        用户id
    public Getrecharge(String uid, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
    }
    public String uid;

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = null;
        if (t.optString("code").equals("200")) {
            info = new Info();
            info.ordersn = t.optString("ordersn");

        }
        return info;
    }

    public static class Info {

        public String ordersn;
    }
}
