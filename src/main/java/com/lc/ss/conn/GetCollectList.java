/*
 * Requests one page of the user's favorites from goods/collectlist and turns the JSON reply into
 * an Info holding paging numbers and a list of CollectList entries. The uid and page fields are
 * set in the constructor. For code "200", parser fills Info from the data object and its nested
 * data array; for any other code it returns null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.CollectList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods/collectlist")
public class GetCollectList extends BaseAsyGet<GetCollectList.Info> {
    public String uid;
    public int page;

    /**
     * 收藏列表
     */
    public GetCollectList(String uid, int page, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.page = page;

    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // optString turns a numeric 200 into "200" as well, and gives "" when code is absent, so a
        // missing code yields null rather than an exception.
        if (object.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject jsonObject = object.optJSONObject("data");
            info.current_page = jsonObject.optInt("current_page");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("per_page");

            // Ceiling division for the page count: total 45 with per_page 10 gives 44/10+1 = 5.
            // Total 0 gives -1/10+1 = 1, because integer division truncates toward zero. A
            // per_page of 0, which is also what optInt returns for a missing key, makes this throw
            // ArithmeticException.
            info.total_page = (info.total - 1) / info.per_page + 1;
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                int i = 0;
                for (int len = jsonArray.length(); i < len; i++) {
                    // jsonObject is reused for each item, which works because the paging fields
                    // were read from the data object before the loop.
                    jsonObject = jsonArray.optJSONObject(i);
                    CollectList collectlist = new CollectList();
                    collectlist.id = jsonObject.optString("id");
                    collectlist.gid = jsonObject.optString("gid");
                    collectlist.title = jsonObject.optString("title");
                    collectlist.picurl = jsonObject.optString("picurl");
                    collectlist.price = jsonObject.optString("price");
                    collectlist.hits = jsonObject.optString("hits");
                    collectlist.seckillgood_id = jsonObject.optString("seckillgood_id");
                    collectlist.isseckill = jsonObject.optString("isseckill");
                    info.list.add(collectlist);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public List<CollectList> list = new ArrayList<>();
        public int current_page;
        public int total;
        public int per_page;
        public int total_page;


    }

}
