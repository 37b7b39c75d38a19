/*
 * Parses one page of the My/mysee list for uid into an Info that holds page counters and one
 * CollectList per entry of the nested data array, kept in server order. Each entry's fields,
 * including the seckill id and flag, are copied as strings. A code other than 200 gives null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.CollectList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("My/mysee")
public class GetMysee extends BaseAsyGet<GetMysee.Info> {
    public String uid;
    public int page;

    public GetMysee(String uid, int page, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.page = page;
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            Info info = new Info();
            JSONObject data = jsonObject.optJSONObject("data");
            info.current_page = data.optInt("current_page");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            // Rounds the page count up: total 31 with per_page 15 gives 30/15+1 = 3 pages.
            info.total_page =  (info.total - 1) / info.per_page + 1;
            JSONArray array = data.optJSONArray("data");
            // If data holds no array under "data", the result has an empty list rather than an
            // error.
            if (array != null){
                for (int i = 0; i < array.length();i++){
                    JSONObject obj = array.optJSONObject(i);
                    CollectList collectList = new CollectList();
                    collectList.id = obj.optString("id");
                    collectList.gid = obj.optString("gid");
                    collectList.title = obj.optString("title");
                    collectList.picurl = obj.optString("picurl");
                    collectList.price = obj.optString("price");
                    collectList.hits = obj.optString("hits");
                    collectList.seckillgood_id = obj.optString("seckillgood_id");
                    collectList.isseckill = obj.optString("isseckill");
                    info.list.add(collectList);
                }
            }
            return info;
        }else {
            return null;
        }
    }

    /**
     * Unlike the ticket and goods results, this class is static nested, so it can be created
     * without a GetMysee instance.
     */
    public static class Info{
        public int current_page;
        public int total;
        public int per_page;
        public int total_page;
        public List<CollectList> list = new ArrayList<>();
    }

}
