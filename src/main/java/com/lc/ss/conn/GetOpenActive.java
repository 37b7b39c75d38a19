/*
 * Asks My/openactive whether the shop is open and returns an OpenActiveInfo, or null when code is
 * not 200. The request itself carries no fields.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/openactive")
public class GetOpenActive extends BaseAsyGet<GetOpenActive.OpenActiveInfo> {

    public GetOpenActive(AsyCallBack<OpenActiveInfo> back) {
        super(back);
    }

    @Override
    protected OpenActiveInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optInt("code") == 200){
            OpenActiveInfo info = new OpenActiveInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.isopen = data.optString("isopen");
            // The web link comes from the "nopen" key, not from a key named after the field.
            info.webUrl = data.optString("nopen");
            JSONObject yopen = data.optJSONObject("yopen");
            // yopen is optional. When it is absent, content and picurl stay null, while isopen and
            // webUrl are still filled.
            if (yopen != null){
                info.content = yopen.optString("content");
                info.picurl = yopen.optString("picurl");
            }
            return info;
        }else
            return null;
    }

    public class OpenActiveInfo{
        /**是否开业, 1:已开业,2:未开业*/
        public String isopen;
        /**未开业的时候跳转的web,isopen = 2有值，他的值是一个链接地址*/
        public String webUrl;

        /**isopen = 1还用下面两个字段
         * picurl	图片
         * content	文字描述*/
        public String content;
        public String picurl;
    }
}
