/*
 * Fetches the profile for uid from My/info and maps the fields of the data object into a
 * MyUserInfo, returning null when code is not 200.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/info")
public class GetMyUser extends BaseAsyGet<GetMyUser.MyUserInfo> {
    public String uid;

    public GetMyUser(String uid, AsyCallBack<MyUserInfo> back) {
        super(back);
        this.uid = uid;
    }

    @Override
    protected MyUserInfo parser(JSONObject jsonObject){
        // optString turns a numeric 200 into "200" and a missing code into "", so either spelling
        // of success passes and an absent code fails.
        if (jsonObject.optString("code").equals("200")){
            MyUserInfo info = new MyUserInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.mobile = data.optString("mobile");
            info.username = data.optString("username");
            info.avatar = data.optString("avatar");
            info.sex = data.optString("sex");
            info.birthday = data.optString("birthday");
            return info;
        }else {
            return null;
        }
    }

    public static class MyUserInfo{
        /**
         * parser never sets id, so it stays null.
         */
        public String id;
        public String mobile;
        public String username;
        public String avatar;
        public String sex;
        public String birthday;
    }
}
