/*
 * Sends a uid and a birthday string to My/updateinfo. PostUpdatSex uses the same endpoint and
 * differs only in the field it carries. Code 200 yields "1" and a success message, and other codes
 * yield null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/updateinfo")
public class PostUpdateBirth extends BaseAsyPost {
    public String uid;
    public String birthday;
    public PostUpdateBirth(String uid,String birthday,AsyCallBack callBack){
        super(callBack);
        this.uid=uid;
        this.birthday=birthday;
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
