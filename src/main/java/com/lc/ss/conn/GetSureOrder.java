/*
 * Confirms receipt of an order by id. Code 200 returns an empty string with a success TOAST, and
 * any other code returns null with a failure TOAST.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *  确认收货
 */
@HttpInlet("My/sureorder")
public class GetSureOrder extends BaseAsyGet<Object> {

    /**
     * @param id 订单id
     */
    public GetSureOrder(String id, AsyCallBack<Object> back) {
        super(back);
        this.id = id;
    }

    public String id;

    @Override
    protected Object parser(JSONObject t) throws Exception {
        if (t.optInt("code")==200) {
            TOAST="成功";
            // The empty string still differs from null, so it is what marks success here.
            return "";
        }else {
            TOAST="失败";
            return null;

        }

    }
}
