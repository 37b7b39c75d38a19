/*
 * Deletes order id, with the endpoint path taken from the constant Conn.DELORDER. parser sets a
 * fixed success or failure text in TOAST and returns "1" on code "200", null otherwise.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DELORDER)
public class GetDelorder extends BaseAsyPost {
    public String id;

    /**
     * 删除订单
     */
    public GetDelorder(String id, AsyCallBack back) {
        super(back);
        this.id = id;
    }

    @Override
    protected Object parser(JSONObject object) {
        if (object.optString("code").equals("200")) {
            TOAST = "删除成功";
            return "1";
        } else {
            TOAST = "删除失败";
        }
        return null;
    }

}
