/*
 * Files a request to buy/pricereturn with an oid, a money amount, content text and a paynum, all
 * as strings. Code 200 yields "1" with a success message in TOAST, and anything else yields null
 * with a failure message.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("buy/pricereturn")
public class PostPricereturn  extends BaseAsyPost{
    public String oid;
    public String money;
    public String content;
    public String paynum;

    public PostPricereturn(String oid,String money,String content,String paynum,AsyCallBack callBack) {
        super(callBack);
        this.oid=oid;
        this.money=money;
        this.content=content;
        this.paynum=paynum;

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
