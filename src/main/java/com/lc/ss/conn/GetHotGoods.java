/*
 * Requests one page of hot or new goods and turns it into a NewHotInfo holding paging numbers and
 * a list of HotGood items. Page counts come from total and per_page in the data object, and each
 * entry of the nested data array is mapped field by field. A code other than 200 yields null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.HotGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热销、新品
 */
@HttpInlet("Goods/hotgoods")
public class GetHotGoods extends BaseAsyGet<GetHotGoods.NewHotInfo> {

    public GetHotGoods(int page, AsyCallBack<NewHotInfo> back) {
        super(back);
        this.page = page;
    }

    public int page;


    @Override
    protected NewHotInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            NewHotInfo info = new NewHotInfo();

            JSONObject data = t.optJSONObject("data");

            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            // Rounds up as elsewhere: total 21 with per_page 10 gives 20 / 10 + 1 = 3, and
            // per_page must be non-zero.
            info.allpage = (info.total - 1) / info.per_page + 1;
            JSONArray arr = data.optJSONArray("data");
            // Unlike most arrays here, arr is not null-checked, so the nested data array must be
            // present.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                HotGood hotGood = new HotGood();
                hotGood.id = item.optString("id");
                hotGood.title = item.optString("title");
                hotGood.picurl = item.optString("picurl");
                hotGood.hits = item.optString("hits");
                hotGood.price = item.optString("price");
                hotGood.yprice = item.optString("yprice");

                info.list.add(hotGood);
            }
            return info;
        }
        return null;
    }

    public class NewHotInfo {
        public List<HotGood> list = new ArrayList<>();

        public int total, per_page, current_page, allpage;
    }
}
