/*
 * Deletes address id through My/deladdr. parser puts a fixed success or failure text into TOAST
 * and returns "1" for code "200", null otherwise.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/deladdr")
public class GetDeladdr extends BaseAsyPost {
    public String id;

    /**
     * 删除地址
     */
    public GetDeladdr(String id, AsyCallBack back) {
        super(back);
        this.id = id;
    }

    @Override
    protected Object parser(JSONObject object) {
        if (object.optString("code").equals("200")) {
            TOAST = "删除成功";
            return "1";
        } else {
            TOAST = "删除失败";
        }
        return null;
    }

}
