/*
 * Uploads an image file with the uid to My/updateicon. Reply code 200 returns "1" with an
 * upload-success message, and any other code returns null with a failure message.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("My/updateicon")
public class PostUpdateIcon  extends BaseAsyPost {
    public String uid;
    public File image;
    public PostUpdateIcon(String uid,File image,AsyCallBack callBack){
        super(callBack);
        this.uid=uid;
        this.image=image;
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            TOAST="上传成功";
            return "1";
        }
        TOAST="上传失败";
        return null;
    }
}
