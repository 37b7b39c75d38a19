/*
 * Fetches one page of goods from goods/giftgoods and parses it into a GiftGoodsInfo with paging
 * counts and a list of TYGood, the same shape as the fruit goods reply. The constructor stores
 * pagenum in the public page field. parser returns null unless the code is 200.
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
 * 功能：整点好礼商品
 */
@HttpInlet("goods/giftgoods")
public class GetGiftGoods extends BaseAsyGet<GetGiftGoods.GiftGoodsInfo>{

    public int page;

    public GetGiftGoods(int pagenum, AsyCallBack<GetGiftGoods.GiftGoodsInfo> back) {
        super(back);
        this.page = pagenum;

    }

    @Override
    protected GetGiftGoods.GiftGoodsInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            GetGiftGoods.GiftGoodsInfo giftGoodsInfo = new GetGiftGoods.GiftGoodsInfo();
            JSONObject data = t.optJSONObject("data");
            giftGoodsInfo.total = data.optInt("total");
            giftGoodsInfo.per_page = data.optInt("per_page");
            giftGoodsInfo.current_page = data.optInt("current_page");
            // Uses the same rounding up: total 31 with per_page 10 gives 30/10+1 = 4 pages.
            // per_page must be nonzero for the division.
            giftGoodsInfo.allpage = (giftGoodsInfo.total - 1) / giftGoodsInfo.per_page + 1;
            JSONArray array = data.optJSONArray("data");
            // Each element becomes one TYGood with id, title, picurl, hits, price and yprice,
            // added in server order.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                TYGood tyGood = new TYGood();
                tyGood.id = object.optString("id");
                tyGood.title = object.optString("title");
                tyGood.picurl = object.optString("picurl");
                tyGood.hits = object.optString("hits");
                tyGood.price = object.optString("price");
                tyGood.yprice = object.optString("yprice");
                giftGoodsInfo.list.add(tyGood);
            }

            return giftGoodsInfo;
        }
        return null;
    }

    /**
     * This is an inner class, so creating one needs an enclosing GetGiftGoods, which parser has as
     * this.
     */
    public class GiftGoodsInfo {
        public int total;
        public int per_page;
        public int current_page;
        public int allpage;
        public List<TYGood> list = new ArrayList<>();
    }
}
