/*
 * Sends uid, id, username, mobile, province, city, county and address to My/updateaddr. Unlike
 * PostAddaddr, it carries id and has no state field. Code 200 returns "1", and other codes return
 * null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/updateaddr")
public class PostUpdateaddr  extends BaseAsyPost {
    public String uid;
    public String username;
    public String mobile;
    public String id;
    public String province;
    public String city;
    public String county;
    public String address;
    public PostUpdateaddr(String uid,String username,String mobile,String id,String province,String city,String county,String address,AsyCallBack callBack){
        super(callBack);
        this.uid=uid;
        this.username=username;
        this.mobile=mobile;
        this.id=id;
        this.province=province;
        this.city=city;
        this.county=county;
        this.address=address;
    }

    @Override
    protected Object parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")){
            TOAST="修改成功";
            return "1";
        }else if (jsonObject.optString("code").equals("401")){
            TOAST="本月已经修改或添加10次";
        }else{
            TOAST="修改失败";
        }
        return null;
    }
}
