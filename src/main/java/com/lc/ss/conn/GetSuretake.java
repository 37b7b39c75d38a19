/*
 * Posts an order id to confirm receipt. Code "200" returns "1" with a success TOAST, and any other
 * code returns null with a failure TOAST. The server's own message is not used.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 确认收货
 */
@HttpInlet("Buy/suretake")
public class GetSuretake extends BaseAsyPost {

    public String id;

    //post 参数:

    //        id             订单id

    public GetSuretake(String id,  AsyCallBack back) {
        super(back);

        this.id = id;
    }

    @Override
    protected Object parser(JSONObject t) {

        if (t.optString("code").equals("200")) {
            TOAST = "确认收货成功";
            return "1";
        }else {
            TOAST = "确认收货失败";
            return null;
        }
    }
}
