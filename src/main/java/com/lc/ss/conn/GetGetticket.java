/*
 * Posts a mobile number to My/getticket. parser returns "1" when the code is "200" and null
 * otherwise, putting the server message in TOAST in both cases. The raw BaseAsyGet and AsyCallBack
 * types leave the result untyped.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/getticket")
public class GetGetticket extends BaseAsyGet{
    public String mobile;
    public GetGetticket(String mobile, AsyCallBack back) {
        super(back);
        this.mobile = mobile;
    }

    @Override
    protected Object parser(JSONObject t) {
        if(t.optString("code").equals("200")){
            TOAST = t.optString("message");
            return "1";
        }
        TOAST = t.optString("message");
        return null;
    }
}
