/*
 * Sends a data string and a map of picture-file lists to Buy/appraise. On a failed reply it
 * returns the server's message instead of null. Because optString never yields null, the caller
 * gets a string either way and must compare it with "1".
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@HttpInlet("Buy/appraise")
public class PostAppraise extends BaseAsyPost {
    public String data;
    public  Map<String, List<File>> picarr;

    public PostAppraise(String data,Map<String, List<File>> picarr,AsyCallBack callBack) {
        super(callBack);
        this.data=data;
        this.picarr=picarr;
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            TOAST=jsonObject.optString("message");
            return "1";
        }
        TOAST=jsonObject.optString("message");
        return TOAST;
    }

    @Override
    protected String fieldKey(String key, int index) {
        return key + (index + 1);
    }
}
