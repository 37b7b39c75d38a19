/*
 * Submits an oid and content text to Buy/salereturn. Reply code 200 gives "1" and a success
 * message, and any other code gives null and a failure message in TOAST.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Buy/salereturn")
public class PostSalereturn extends BaseAsyPost {
    public String oid;
    public String content;

    public PostSalereturn(String oid,String content,AsyCallBack callBack) {
        super(callBack);
        this.oid=oid;
        this.content=content;

    }

    @Override
    protected Object parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")){
            TOAST="申请成功";
            return "1";
        }
        TOAST="申请失败";
        return null;
    }
}
