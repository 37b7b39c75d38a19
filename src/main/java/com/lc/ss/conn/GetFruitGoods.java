/*
 * Fetches one page of goods from goods/fruitgoods into a FruitGoodInfo with paging counts and a
 * list of TYGood. The page number given to the constructor is kept in a public field. parser
 * returns null unless the code is 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.TYGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：水果新鲜销售
 */
@HttpInlet("goods/fruitgoods")
public class GetFruitGoods extends BaseAsyGet<GetFruitGoods.FruitGoodInfo> {
    public GetFruitGoods(int page, AsyCallBack<FruitGoodInfo> back) {
        super(back);
        this.page = page;
    }

    public int page;

    @Override
    protected FruitGoodInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            FruitGoodInfo fruitGoodInfo = new FruitGoodInfo();
            JSONObject data = t.optJSONObject("data");
            fruitGoodInfo.total = data.optInt("total");
            fruitGoodInfo.per_page = data.optInt("per_page");
            fruitGoodInfo.current_page = data.optInt("current_page");
            // Takes the ceiling of total/per_page. Total 7 with per_page 10 gives 6/10+1 = 1, and
            // total 20 gives 19/10+1 = 2. A per_page of 0 makes this throw ArithmeticException.
            fruitGoodInfo.allpage = (fruitGoodInfo.total - 1) / fruitGoodInfo.per_page + 1;
            JSONArray array = data.optJSONArray("data");
            // The null test sits in the loop condition, so a missing array skips the loop and list
            // stays empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                TYGood tyGood = new TYGood();
                tyGood.id = object.optString("id");
                tyGood.title = object.optString("title");
                tyGood.picurl = object.optString("picurl");
                tyGood.hits = object.optString("hits");
                tyGood.price = object.optString("price");
                tyGood.yprice = object.optString("yprice");
                fruitGoodInfo.list.add(tyGood);
            }

            return fruitGoodInfo;
        }
        return null;
    }

    /**
     * Result holder. list keeps items in the order they arrive.
     */
    public class FruitGoodInfo {
        public int total;
        public int per_page;
        public int current_page;
        public int allpage;
        public List<TYGood> list = new ArrayList<>();
    }
}
