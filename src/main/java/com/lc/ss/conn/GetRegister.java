/*
 * Posts a mobile number and a password and returns an Info with the new uid on code "200", or null
 * otherwise. The password is stored as the count-2 result of UtilMD5.MD5EncodeCount.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

/**
 * 注册
 */
@HttpInlet("Login/register")
public class GetRegister extends BaseAsyPost<GetRegister.Info> {

    public String mobile,password;

    public GetRegister(String mobile, String password, AsyCallBack<Info> back) {
        super(back);
        this.mobile = mobile;
        this.password = UtilMD5.MD5EncodeCount(password,"utf-8",2);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            // uid is read from the top level of the reply, not from a nested data object. TOAST
            // takes the server message on both paths.
            info.uid = t.optString("uid");
            TOAST = t.optString("message");
            return info;
        }
        TOAST = t.optString("message");
        return null;
    }

    public static class Info {
        public String uid;
    }
}
