/*
 * Sends uid and the pay password to Login/paypwd and returns "1" on code 200 or null otherwise,
 * storing the server message in TOAST either way.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet("Login/paypwd")
public class GetPayPwd extends BaseAsyGet<Object> {
    public String uid;
    public String pricepwd;

    public GetPayPwd(String uid,String pricepwd, AsyCallBack<Object> back) {
        super(back);
        this.uid = uid;
        // The field holds what UtilMD5.MD5EncodeCount returns for the argument with "utf-8" and a
        // count of 2, not the text passed in.
        this.pricepwd = UtilMD5.MD5EncodeCount(pricepwd,"utf-8",2);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            TOAST = jsonObject.optString("message");
            return "1";
        }else {
            TOAST = jsonObject.optString("message");
            return null;
        }
    }
}
