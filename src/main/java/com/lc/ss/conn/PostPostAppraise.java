/*
 * Posts a comment made of uid, pid and content to post/postappraise. On code 200 it returns an
 * empty string rather than "1", so callers must test for non-null. Any other code returns null,
 * with a failure message in TOAST.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("post/postappraise")
public class PostPostAppraise extends BaseAsyPost<Object> {
    public String uid;
    public String pid;
    public String content;

    public PostPostAppraise(String uid,String pid,String content,AsyCallBack<Object> callBack) {
        super(callBack);
        this.uid=uid;
        this.pid=pid;
        this.content=content;
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optInt("code")==200){
            TOAST="评论成功";
            return "";
        }
        TOAST="评论失败";
        return null;
    }
}
