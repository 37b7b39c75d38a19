/*
 * Holds the arguments of one call to the My/addoption endpoint in public fields and maps the JSON
 * reply to a result. Code 200 gives the string "1" with a success message in TOAST. Any other code
 * gives null with a failure message.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/addoption")
public class PostAddOption extends BaseAsyPost {
    public String uid;
    public String mobile;
    public String content;
    public String type;

    public PostAddOption(String uid,String mobile,String content,String type,AsyCallBack callBack) {
        super(callBack);
        this.uid=uid;
        this.mobile=mobile;
        this.content=content;
        this.type=type;
    }

    @Override
    protected Object parser(JSONObject jsonObject) {
        // optString yields an empty string when code is absent, so a missing code counts as a
        // failure.
        if (jsonObject.optString("code").equals("200")){
            TOAST="反馈成功";
            return "1";
        }
        TOAST="反馈失败";
        return null;
    }
}
