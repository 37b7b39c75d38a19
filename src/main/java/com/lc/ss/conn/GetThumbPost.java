/*
 * Sends a uid and a post id to like a post. A code of 200 returns an empty string with a success
 * TOAST, and anything else returns null with a failure TOAST; the server message is ignored.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("post/thumbpost")
public class GetThumbPost extends BaseAsyGet<Object> {

    public String uid,pid;

    public GetThumbPost(String uid, String pid, AsyCallBack<Object> back) {
        super(back);
        this.uid = uid;
        this.pid = pid;
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        if (t.optInt("code")==200) {
            TOAST="点赞成功";
            return "";
        }else {
            TOAST="点赞失败";
            return null;

        }

    }
}
