/*
 * Searches goods through Goods/goodslist with a keyword, type id, sort order, brand, price range
 * and page, then parses one page into a GoodsListInfo. The constructor copies all filters into
 * public fields unchanged. parser reads the paging counts, derives the page count and turns each
 * entry into a SearchGood. It returns null unless the code is 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.SearchGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/goodslist")
public class GetGoodsList extends BaseAsyGet<GetGoodsList.GoodsListInfo> {
    public String sname;
    public String tid;
    /**
     * 排序
     */
    public String order;
    /**
     *  品牌 根据品牌查询商品
     */
    public String brand_id;
    /**
     *  价格 开始金额
     */
    public String start_money;
    /**
     * 价格 结束金额
     */
    public String end_money;
    /**
     * 分页
     */
    public int page;

    /**
     * Every filter is a string passed through as given; only page is an int.
     */
    public GetGoodsList(String sname, String tid, String order, String brand_id, String start_money, String end_money, int page, AsyCallBack<GoodsListInfo> back) {
        super(back);
        this.sname = sname;
        this.tid = tid;
        this.order = order;
        this.brand_id = brand_id;
        this.start_money = start_money;
        this.end_money = end_money;
        this.page = page;
    }

    @Override
    protected GoodsListInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            GoodsListInfo info = new GoodsListInfo();
            JSONObject jsonObject = t.optJSONObject("data");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("per_page");
            info.current_page = jsonObject.optInt("current_page");
            // Rounds up: total 45 with per_page 20 gives 44/20+1 = 3 pages. Total 0 gives 1, since
            // -1/20 truncates to 0. A per_page of 0 throws ArithmeticException.
            info.allpage = (info.total - 1) / info.per_page + 1;
            // A missing inner data array leaves list empty while the paging counts are still set.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if(jsonArray!=null){
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject jo = jsonArray.optJSONObject(i);
                    SearchGood good = new SearchGood();
                    good.id = jo.optString("id");
                    good.title = jo.optString("title");
                    good.picurl = jo.optString("picurl");
                    good.price = jo.optString("price");
                    good.yprice = jo.optString("yprice");
                    good.hits = jo.optString("hits");
                    // Besides the usual display fields, each result keeps flag, attrprice and
                    // stockid.
                    good.flag = jo.optString("flag");
                    good.attrprice = jo.optString("attrprice");
                    good.stockid = jo.optString("stockid");
                    info.list.add(good);
                }
            }
            return info;
        }
        return null;
    }

    public class GoodsListInfo {
        public int total;
        public int per_page;
        public int current_page;
        public int allpage;
        public List<SearchGood> list = new ArrayList<>();
    }

}
