/*
 * Requests one page of matching goods for a rid and fills RegoodsInfo with paging counts and a
 * Regood for each item. Each item's id, title, picurl, hits, price and yprice are copied as
 * strings. Null comes back unless code is 200, and a missing item array leaves the list empty.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Regood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 身材匹配搭配
 */
@HttpInlet("Goods/regoods")
public class GetRegoods extends BaseAsyGet<GetRegoods.RegoodsInfo> {

    public String rid;
    public int page;

    public GetRegoods(String rid,int page, AsyCallBack<RegoodsInfo> back) {
        super(back);
        this.rid = rid;
        this.page = page;
    }

    @Override
    protected RegoodsInfo parser(JSONObject t) throws Exception {
        RegoodsInfo regoodsInfo = null;
        if (t.optInt("code") == 200) {
            regoodsInfo = new RegoodsInfo();

            JSONObject data = t.optJSONObject("data");
            regoodsInfo.total = data.optInt("total");
            regoodsInfo.per_page = data.optInt("per_page");
            regoodsInfo.current_page = data.optInt("current_page");
            // Page count rounds up: total 11 with per_page 5 gives 10/5+1 = 3, and total 10 gives
            // 9/5+1 = 2. per_page must be non-zero.
            regoodsInfo.allpage = (regoodsInfo.total - 1) / regoodsInfo.per_page + 1;
            JSONArray dataarr = data.optJSONArray("data");
            if (dataarr != null) {
                for (int i = 0; i < dataarr.length(); i++) {
                    JSONObject item = dataarr.optJSONObject(i);
                    Regood regood = new Regood();
                    regood.id = item.optString("id");
                    regood.title = item.optString("title");
                    regood.picurl = item.optString("picurl");
                    regood.hits = item.optString("hits");
                    regood.price = item.optString("price");
                    regood.yprice = item.optString("yprice");

                    regoodsInfo.list.add(regood);
                }
            }
        }

        return regoodsInfo;
    }

    /**
     * This inner class starts with an empty list, so callers can iterate it without a null check
     * whenever the parser returned an instance.
     */
    public class RegoodsInfo {
        public List<Regood> list = new ArrayList<>();
        public int total,per_page,current_page,allpage;

        public RegoodsInfo() {

        }
    }


}
