/*
 * Removes the favorite for goods gid and seckillgood_id of user uid through goods/delcollect.
 * parser sets a fixed success or failure text in TOAST and returns "1" on code "200", null
 * otherwise.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Extends the raw BaseAsyGet, so parser's return type is plain Object.
 */
@HttpInlet("goods/delcollect")
public class GetDelCollect extends BaseAsyGet {
    public String uid;
    public String gid;
    public String seckillgood_id;

    /**
     * 取消收藏
     */
    public GetDelCollect(String uid, String gid,String seckillgood_id, AsyCallBack back) {
        super(back);
        this.uid = uid;
        this.gid = gid;
        this.seckillgood_id = seckillgood_id;
    }

    @Override
    protected Object parser(JSONObject object) {
        if (object.optString("code").equals("200")) {
            TOAST = "取消成功";
            return "1";
        } else {
            TOAST = "取消失败";
        }
        return null;
    }

}
