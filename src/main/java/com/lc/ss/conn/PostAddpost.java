/*
 * Bundles a user id, content text, a number and a list of picture files for post/addpost. The
 * reply yields "1" on code 200 and null otherwise, and TOAST is set on both paths.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("post/addpost")
public class PostAddpost extends BaseAsyPost<Object> {
    public String uid;
    public String content;
    public String number;

    public List<File> picarr;

    public PostAddpost(String uid, String content, String number,List<File> picarr, AsyCallBack<Object> callBack) {
        super(callBack);
        this.uid = uid;
        this.content = content;
        this.number=number;

        this.picarr=picarr;
    }

    @Override
    protected Object parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")){
            TOAST="提交成功";
            return "1";
        }
        TOAST="提交失败";
        return null;
    }

    @Override
    protected String fieldKey(String key, int index) {
        return key + (index + 1);
    }
}
