/*
 * Logs in with a mobile number and password through Login/login. The constructor stores the
 * password only after passing it through UtilMD5.MD5EncodeCount with UTF-8 and a count of 2, so
 * the field never holds the raw text. On code 200 the reply's data object fills an Info with id,
 * username, avatar and ishas. Otherwise the result is null and TOAST carries the server message.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet("Login/login")
public class PostLogin extends BaseAsyPost<PostLogin.Info>{
    public String mobile;
    public String password;

    public PostLogin(String mobile,String pwd,AsyCallBack<Info> callBack) {
        super(callBack);
        this.mobile=mobile;
        this.password= UtilMD5.MD5EncodeCount(pwd,"utf-8",2);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            JSONObject data = jsonObject.optJSONObject("data");
            Info info=new Info();
            info.id=data.optString("id");
            info.username=data.optString("username");
            info.avatar=data.optString("avatar");
            info.ishas=data.optString("ishas");
            TOAST=jsonObject.optString("message");
            return info;
        }
        TOAST=jsonObject.optString("message");
        return null;
    }

    public static class Info{
        public String id;
        public String username;
        public String avatar;
        public String ishas;
    }
}
