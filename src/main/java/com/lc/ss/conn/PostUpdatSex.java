/*
 * Sends only a uid and sex through My/updateinfo, the endpoint PostUpdateBirth uses with a
 * birthday field. Code 200 returns "1", and any other code returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/updateinfo")
public class PostUpdatSex extends BaseAsyPost {
    public String uid;
    public String sex;
    public PostUpdatSex(String uid,String sex,AsyCallBack callBack){
        super(callBack);
        this.uid=uid;
        this.sex=sex;
    }

    @Override
    protected Object parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")){
            TOAST="修改成功";
            return "1";
        }
        TOAST="修改失败";
        return null;
    }
}
