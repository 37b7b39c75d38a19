/*
 * Sends a uid and mobile number to My/binding. The server's own message goes into TOAST on both
 * paths, and the result is "1" for code 200 or null otherwise.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/binding")
public class PostBinding extends BaseAsyPost {
    public String uid;
    public String mobile;


    public PostBinding(String uid,String mobile,AsyCallBack callBack) {
        super(callBack);
        this.uid=uid;
        this.mobile=mobile;

    }

    @Override
    protected Object parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")){
            TOAST=jsonObject.optString("message");
            return "1";
        }
        TOAST=jsonObject.optString("message");
        return null;
    }
}
