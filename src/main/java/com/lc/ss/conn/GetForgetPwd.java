/*
 * Sends a password reset to Login/forgetpwd and reports success as the string "1" or failure as
 * null. The server message is stored in TOAST either way.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet("Login/forgetpwd")
public class GetForgetPwd extends BaseAsyGet<Object> {
    public String phone;
    public String password;
    public GetForgetPwd(String phone,String pwd,AsyCallBack<Object> back){
        super(back);
        this.phone = phone;
        // Only the output of UtilMD5.MD5EncodeCount, with charset utf-8 and count 2, is kept. The
        // plain password is not stored in any field.
        password = UtilMD5.MD5EncodeCount(pwd,"utf-8",2);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        if(t.optString("code").equals("200")){
            TOAST = t.optString("message");
            return "1";
        }
        TOAST = t.optString("message");
        return null;
    }
}
