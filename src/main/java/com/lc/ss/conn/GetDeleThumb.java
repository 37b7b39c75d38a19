/*
 * Withdraws the like of user uid on post pid through post/delethumb. parser compares code as an
 * int, so both 200 and "200" match. Success sets a fixed message and returns ""; failure sets
 * another and returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("post/delethumb")
public class GetDeleThumb extends BaseAsyGet<Object> {
    public String uid;
    public String pid;

    /**
     * 取消点赞
     */
    public GetDeleThumb(String uid, String pid, AsyCallBack<Object> back) {
        super(back);
        this.uid = uid;
        this.pid = pid;
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            TOAST = "取消成功";
            return "";
        }
        TOAST = "取消失败";
        return null;
    }
}
