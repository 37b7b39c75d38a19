/*
 * Sends a user id with the old and new price passwords and turns the reply into a success marker.
 * Each password is passed through UtilMD5.MD5EncodeCount with a count of 2, and the field holds
 * that call's result rather than the text given.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet("Login/pricepwd")
public class GetPricePwd extends BaseAsyGet<Object>{

    public GetPricePwd(String uid, String oldpwd, String pricepwd, AsyCallBack<Object> back) {
        super(back);
        this.uid = uid;
        this.oldpwd = UtilMD5.MD5EncodeCount(oldpwd,"utf-8",2);
        this.pricepwd = UtilMD5.MD5EncodeCount(pricepwd,"utf-8",2);
    }

    public String uid;
    public String oldpwd;
    public String pricepwd;

    @Override
    protected Object parser(JSONObject t) throws Exception {

        // optString turns a numeric 200 into "200" too, so either form matches. TOAST takes the
        // server message on both paths, and "1" versus null tells success from failure.
        if (t.optString("code").equals("200")) {
            TOAST=t.optString("message");
            return "1";
        }else {
            TOAST=t.optString("message");
            return null;
        }
    }
}
