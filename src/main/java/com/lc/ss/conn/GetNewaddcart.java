/*
 * Posts uid and ordersn to index/newaddcart and reports only success or failure: parser returns
 * "1" on code 200 and null otherwise.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/newaddcart")
public class GetNewaddcart extends BaseAsyPost {
    public String uid;
    public String ordersn;

    public GetNewaddcart(String uid, String ordersn, AsyCallBack back) {
        super(back);
        this.uid = uid;
        this.ordersn = ordersn;
    }

    @Override
    protected Object parser(JSONObject jsonObject){
        if (jsonObject.optString("code").equals("200")){
            // The server message goes into the inherited TOAST field on both branches, so callers
            // can show it after either outcome.
            TOAST = jsonObject.optString("message");
            return "1";
        }else {
            TOAST = jsonObject.optString("message");
            return null;
        }
    }
}
