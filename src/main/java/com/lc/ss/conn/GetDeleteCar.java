/*
 * Removes cart entry id through Buy/delcart. On code 200, parser sets a fixed success text in
 * TOAST and returns ""; any other code sets the failure text and returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Buy/delcart")
public class GetDeleteCar extends BaseAsyGet<Object> {
    public String id;

    /**
     * 删除购物车
     */
    public GetDeleteCar(String id, AsyCallBack<Object> back) {
        super(back);
        this.id = id;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            TOAST = "删除成功";
            return "";
        }
        TOAST = "删除失败";
        return null;
    }
}
