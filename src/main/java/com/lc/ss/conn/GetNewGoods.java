/*
 * Loads one page of new goods from Goods/newgoods, and the request carries only the page number.
 * parser keeps total, per_page and current_page from data and derives allpage from them. It turns
 * each element of data.data into a NewGood whose id, title, picurl, hits and price are all
 * strings. Non-200 codes return null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.NewGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/newgoods")
public class GetNewGoods extends BaseAsyGet<GetNewGoods.NewGoodInfo> {
    public int page;

    public GetNewGoods(int page, AsyCallBack<NewGoodInfo> back) {
        super(back);
        this.page = page;
    }

    @Override
    protected NewGoodInfo parser(JSONObject jsonObject) throws Exception {
        // optInt parses a string "200" as well as a number, and a missing code reads 0 and fails.
        if (jsonObject.optInt("code") == 200){
            NewGoodInfo info = new NewGoodInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            // allpage is total divided by per_page, rounded up: 40 items at 20 per page gives
            // 39/20+1 = 2.
            info.allpage = (info.total - 1) / info.per_page + 1;
            JSONArray list = data.optJSONArray("data");
            if (list != null){
                for (int i = 0; i < list.length();i++){
                    JSONObject obj = list.optJSONObject(i);
                    NewGood good = new NewGood();
                    good.id = obj.optString("id");
                    good.title = obj.optString("title");
                    good.picurl = obj.optString("picurl");
                    good.hits = obj.optString("hits");
                    good.price = obj.optString("price");
                    info.list.add(good);
                }
            }
            return info;
        }else {
            return null;
        }
    }

    /**
     * Non-static inner class; parser creates it through the implicit enclosing instance.
     */
    public class NewGoodInfo{
        public int total;
        public int per_page;
        public int current_page;
        public int allpage;
        public List<NewGood> list = new ArrayList<>();
    }
}
