/*
 * Changes a password through Login/updatepwd. The old and new passwords both go through the same
 * UtilMD5.MD5EncodeCount call PostLogin makes, with UTF-8 and a count of 2, so all three store the
 * same form. The server message fills TOAST, and code 200 returns "1" while other codes return
 * null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet("Login/updatepwd")
public class PostUpdatePwd extends BaseAsyPost<Object> {
    public String uid;
    public String oldpwd;
    public String password;
    public PostUpdatePwd(String uid,String oldpwd,String password,AsyCallBack<Object> callBack){
        super(callBack);
        this.uid=uid;
        this.oldpwd=UtilMD5.MD5EncodeCount(oldpwd,"utf-8",2);
        this.password=UtilMD5.MD5EncodeCount(password,"utf-8",2);
    }

    @Override
    protected Object parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")){
            TOAST=jsonObject.optString("message");
            return "1";
        }
        TOAST=jsonObject.optString("message");
        return null;


    }
}
