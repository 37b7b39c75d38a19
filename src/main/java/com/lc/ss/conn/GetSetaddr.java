/*
 * Posts a uid and an address id to make that address the default. It returns "1" on code "200" or
 * null otherwise, and sets TOAST to a fixed message chosen by the code.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 设为默认收货地址
 */
@HttpInlet("My/setaddr")
public class GetSetaddr extends BaseAsyPost {

    public String uid,id;

    public GetSetaddr(String uid,String id,AsyCallBack back) {
        super(back);
        this.uid = uid;
        this.id = id;
    }

    @Override
    protected Object parser(JSONObject t) {

        if (t.optString("code").equals("200")) {
            TOAST = "设置成功";
            return "1";
        }else {
            // Code "401" gets its own monthly-limit message; every other failure gets the generic
            // one.
            if (t.optString("code").equals("401")) {
                TOAST = "本月已经修改或添加10次";
            }else {
                TOAST = "设置失败";
            }
            return null;
        }
    }
}
