/*
 * Fetches one page of a uid's balance history and returns paging counts plus a YuEList per entry.
 * Each entry carries id, price, time, status and message. Null is returned unless code is "200".
 */
package com.lc.ss.conn;

import com.lc.ss.model.YuEList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 余额记录
 */
@HttpInlet("My/balance")
public class GetYuERecord extends BaseAsyGet<GetYuERecord.Info> {

    public String uid;
    public int page;

    public GetYuERecord(String uid, int page, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.page = page;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = null;
        if (t.optString("code").equals("200")) {
            info = new Info();

            JSONObject data = t.optJSONObject("data");
            info.current_page = data.optInt("current_page");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            // Page count rounds up and is stored as total_page: total 21 with per_page 20 gives
            // 20/20+1 = 2. Total 0 gives 1 when per_page is 2 or more. per_page must be non-zero.
            info.total_page = (info.total-1) / info.per_page + 1;

            JSONArray dataarr = data.optJSONArray("data");
            if (dataarr != null) {
                for (int i = 0; i < dataarr.length(); i++) {
                    JSONObject item = dataarr.optJSONObject(i);
                    YuEList yuEList = new YuEList();

                    yuEList.id = item.optString("id");
                    yuEList.price = item.optString("price");
                    yuEList.time = item.optString("time");
                    // The server key state is stored in the status field.
                    yuEList.status = item.optString("state");
                    yuEList.message = item.optString("message");

                    info.list.add(yuEList);
                }
            }
        }
        return info;
    }


    public static class Info {
        public int current_page, per_page, total,total_page;
        public List<YuEList> list = new ArrayList<>();
    }
}
