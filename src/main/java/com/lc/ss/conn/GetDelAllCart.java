/*
 * Clears the cart of user uid through buy/delallcart. parser stores the server message in TOAST on
 * every outcome and returns "" for code "200" or null otherwise. Callers therefore tell success
 * from failure by null, not by the content of the result.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("buy/delallcart")
public class GetDelAllCart extends BaseAsyGet<Object> {
    /**
     * 清空购物车
     */
    public String uid;

    public GetDelAllCart(String uid, AsyCallBack<Object> back) {
        super(back);
        this.uid = uid;
    }

    @Override
    protected Object parser(JSONObject object) {
        if (object.optString("code").equals("200")) {
            TOAST = object.optString("message");
            return "";
        }
        TOAST = object.optString("message");
        return null;
    }

}
