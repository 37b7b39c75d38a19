/*
 * Updates a cart entry by id with a new num and typename, both passed as strings. Code 200 returns
 * an empty string with a success TOAST, and other codes return null with a failure TOAST.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改购物车
 */
@HttpInlet("Buy/upcart")
public class GetUpdateCar extends BaseAsyGet<Object> {

    public String id,num,typename;

    public GetUpdateCar(String id, String num,String typename, AsyCallBack<Object> back) {
        super(back);
        this.id = id;
        this.num = num;
        this.typename = typename;
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {

        if (t.optInt("code")==200) {
            TOAST="修改成功";
            return "";
        }else {
            TOAST="修改失败";
            return null;

        }

    }
}
