/*
 * Requests a verification code for a phone number and type. It returns an Info whose code is read
 * from the nested data object, not from the top-level code.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/get_code")
public class GetSmsRegSms extends BaseAsyGet<GetSmsRegSms.Info> {

    public String phone,type;

    public GetSmsRegSms(String phone,String type, AsyCallBack back) {

        super(back);
        this.phone=phone;
        this.type=type;

    }

    @Override
    protected Info parser(JSONObject t) {
        // TOAST is set before the code check, so it carries the server message on failure as well
        // as on success. Replies other than "200" return null.
        TOAST=t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject data=t.optJSONObject("data");
            info.code = data.optString("code");
            return info;
        }else{
            return null;
        }
    }


    public static class Info {

        public String code;
    }
}
