/*
 * Loads one page of seckill goods for a given id and builds a MiaoShaListInfo with paging numbers
 * and MiaoSha items. parser reads total, per_page and current_page from the data object, derives
 * allpage, then maps each entry of the nested data array. The goods fields come from each entry,
 * but the countdown, hour state and seckill id come from the page-level object, so every item on a
 * page shares them. A code other than 200 returns null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.MiaoSha;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 秒杀列表
 */
@HttpInlet("Seckill/Seckill")
public class GetMiaoShaList extends BaseAsyGet<GetMiaoShaList.MiaoShaListInfo> {

    public GetMiaoShaList(String id, int page, AsyCallBack<MiaoShaListInfo> back) {
        super(back);
        this.id = id;
        this.page = page;
    }

    public String id;
    public int page;


    @Override
    protected MiaoShaListInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            MiaoShaListInfo info = new MiaoShaListInfo();
            JSONObject data = t.optJSONObject("data");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            info.allpage = (info.total - 1) / info.per_page + 1;
            JSONArray array = data.optJSONArray("data");
            if (array != null)
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    MiaoSha goods = new MiaoSha();
                    // The entry's own id is stored as seckillgood_id, while goods_id holds the id
                    // of the underlying product.
                    goods.seckillgood_id = item.optString("id");
                    goods.price = item.optString("price");
                    goods.sell = item.optString("sell");

                    goods.stock_id = item.optString("stock_id");
                    goods.stockarr = item.optString("stockarr");
                    goods.yprice = item.optString("yprice");
                    goods.goods_id = item.optString("goods_id");
                    goods.goods_title = item.optString("title");
                    goods.picurl = item.optString("picurl");
                    // Missing keys fall back to the given defaults: countdown 0, and empty strings
                    // for hourstate and seckill_id.
                    goods.second = data.optInt("countdown", 0);
                    goods.hourstate = data.optString("hourstate", "");

                    goods.typeid = data.optString("seckill_id", "");
                    info.list.add(goods);
                }

            return info;
        }
        return null;
    }

    public static class MiaoShaListInfo {
        public List<MiaoSha> list = new ArrayList<>();

        public int total, per_page, current_page, allpage;
    }
}
