/*
 * Submits a cart data string to Buy/cartconfirm. On code 200 it wraps the reply's data string as
 * the order number in an Info, and other codes give null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Buy/cartconfirm")
public class PostCartconfirm extends BaseAsyPost<PostCartconfirm.Info>{
    public String data;

    public PostCartconfirm(String data,AsyCallBack<Info> callBack) {
        super(callBack);
        this.data=data;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        // TOAST takes the server message before the code check, so it is set on success and on
        // failure.
        TOAST=jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")){
            Info info=new Info();
            info.ordernumber=jsonObject.optString("data");
            return info;
        }
        return null;
    }

    public static class Info{
        public String ordernumber;
    }
}
