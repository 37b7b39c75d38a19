/*
 * Reads one page of orders for uid and state from Buy/orderlist. parser first collects the banner
 * array into BannerItem objects, then reads the page counters, then builds each order with its
 * nested goods, so one Info carries both the banners and the order page. Orders and their goods
 * keep server order. A code other than 200 yields null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.BannerItem;
import com.lc.ss.model.OrderGood;
import com.lc.ss.model.OrderList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Buy/orderlist")
public class GetOrderlist extends BaseAsyGet<GetOrderlist.Info> {
    public String uid;
    public String state;
    public int page;

    public GetOrderlist(String uid, String state, int page, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.state = state;
        this.page = page;
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            Info info = new Info();
            JSONObject data = jsonObject.optJSONObject("data");
            //banner列表
            JSONArray list = data.optJSONArray("banner");
            if (list != null){
                for (int i = 0; i < list.length();i++){
                    JSONObject obj = list.optJSONObject(i);
                    // BannerItem takes id, title, content, picurl, goods_id, jump and url by
                    // position, so this argument order must match its constructor.
                    BannerItem item = new BannerItem(obj.optString("id"),
                    obj.optString("title"),obj.optString("content"),
                            obj.optString("picurl"),obj.optString("goods_id"),obj.optString("jump"),obj.optString("url"));
                    info.bannerList.add(item);
                }
            }
            // The page numbers live beside banner and data in the same data object.
            info.current_page = data.optInt("current_page");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            // Rounds up: total 11 with per_page 10 gives 10/10+1 = 2.
            info.total_page =  (info.total - 1) / info.per_page + 1;
            JSONArray array = data.optJSONArray("data");
            if (array != null){
                for (int i = 0; i < array.length();i++){
                    JSONObject obj = array.optJSONObject(i);
                    OrderList order = new OrderList();
                    order.id = obj.optString("id");
                    order.ordersn = obj.optString("ordersn");
                    order.paytype = obj.optString("paytype");
                    order.state = obj.optString("state");
                    order.toprice = obj.optString("toprice");
                    order.tomoney = obj.optString("tomoney");
                    order.postid = obj.optString("postid");

                    // Unlike the opt readers, getJSONArray throws a JSONException when good is
                    // missing or not an array. That exception leaves parser through its throws
                    // clause, so each order must carry a good array.
                    JSONArray jsonArray = obj.getJSONArray("good");
                    if (jsonArray != null){
                        for (int j = 0; j < jsonArray.length();j++){
                            // getJSONObject likewise throws for an element that is not an object.
                            JSONObject object = jsonArray.getJSONObject(j);
                            OrderGood good = new OrderGood();
                            good.id = object.optString("id");
                            good.ordersn = object.optString("ordersn");
                            good.oid = object.optString("oid");
                            good.title = object.optString("title");
                            good.picurl = object.optString("picurl");
                            good.attr = object.optString("attr");
                            good.num = object.optString("num");
                            good.price = object.optString("price");
                            good.gid = object.optString("gid");
                            // Goods attach to their own order, not to Info: list holds orders, and
                            // each order holds its goods.
                            order.list.add(good);
                        }
                    }
                    info.list.add(order);
                }
            }
            return info;
        }else
            return null;
    }

    /**
     * Static nested. bannerList and list start empty and are filled by parser.
     */
    public static class Info{
        public int current_page;
        public int total;
        public int per_page;
        public int total_page;
        public List<BannerItem> bannerList = new ArrayList<>();
        public List<OrderList> list = new ArrayList<>();
    }
}
