/*
 * Loads one page of combo bundles from goods/combolist, using the tid, order and page values given
 * to the constructor. On code 200, parser copies the paging numbers and derives allpage. It then
 * walks the data array, building a ComboList per entry and, inside each, a Good per element of
 * that entry's goods array. Any other code returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods/combolist")
public class GetComboList extends BaseAsyGet<GetComboList.ComboListInfo> {
    public String tid, order;
    public int page;

    /**
     * 组合购商品列表
     */
    public GetComboList(String tid, String order, int page, AsyCallBack<ComboListInfo> back) {
        super(back);
        this.tid = tid;
        this.order = order;
        this.page = page;
    }

    @Override
    protected ComboListInfo parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            ComboListInfo comboListInfo = new ComboListInfo();
            // The data object must be present; if it is missing, optJSONObject returns null and
            // the next line throws NullPointerException.
            JSONObject data = object.optJSONObject("data");
            comboListInfo.total = data.optInt("total");
            comboListInfo.per_page = data.optInt("per_page");
            comboListInfo.current_page = data.optInt("current_page");
            // The same ceiling division as the other paging calls: total 21 with per_page 10 gives
            // 20/10+1 = 3 pages, and a per_page of 0 throws ArithmeticException.
            comboListInfo.allpage = (comboListInfo.total - 1) / comboListInfo.per_page + 1;
            JSONArray jsonArray = data.optJSONArray("data");
            if (jsonArray != null) {
                int i = 0;
                for (int len = jsonArray.length(); i < len; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ComboList combo = new ComboList();
                    combo.id = jsonObject.optString("id");
                    combo.tid = jsonObject.optString("tid");
                    combo.title = jsonObject.optString("title");
                    combo.picurl = jsonObject.optString("picurl");
                    combo.price = jsonObject.optString("price");
                    combo.gidarr = jsonObject.optString("gidarr");
                    // The bundle's own total is kept as a string, separate from the integer page
                    // total on ComboListInfo.
                    combo.total = jsonObject.optString("total");
                    // A missing or non-array goods value leaves this bundle's list empty rather
                    // than failing.
                    JSONArray goodsArray = jsonObject.optJSONArray("goods");
                    if (goodsArray != null) {
                        int j = 0;
                        for (int len2 = goodsArray.length(); j < len2; j++) {
                            JSONObject goodsItem = goodsArray.optJSONObject(j);
                            Good goods = new Good();
                            goods.id = goodsItem.optString("id");
                            goods.title = goodsItem.optString("title");
                            goods.picurl = goodsItem.optString("picurl");
                            goods.price = goodsItem.optString("price");
                            combo.list.add(goods);
                        }
                    }
                    comboListInfo.list.add(combo);
                }
            }
            return comboListInfo;
        }
        return null;
    }

    /**
     * These are inner classes tied to a GetComboList instance. Good here is its own nested class,
     * distinct from com.lc.ss.model.Good used by GetCombobuy.
     */
    public class ComboListInfo {
        public List<ComboList> list = new ArrayList<>();
        public int current_page;
        public int total;
        public int per_page;
        public int allpage;
    }

    public class ComboList {
        public String id;
        public String tid;
        public String title;
        public String picurl;
        public String price;
        public String gidarr;
        public String total;
        public List<Good> list = new ArrayList<>();
    }

    public class Good {
        public String id;
        public String title;
        public String picurl;
        public String price;
    }
}
