/*
 * Fetches one page of discounted goods from Goods/discountgood and parses it into a
 * DiscountGoodInfo with paging counts and a list of GoodList items. The requested page number is
 * kept in a public field. parser returns null unless the code is 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.GoodList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/discountgood")
public class GetDiscountGood extends BaseAsyGet<GetDiscountGood.DiscountGoodInfo> {

    public int page;

    public GetDiscountGood(int page, AsyCallBack<DiscountGoodInfo> back) {
        super(back);
        this.page = page;
    }

    @Override
    protected DiscountGoodInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            DiscountGoodInfo info = new DiscountGoodInfo();
            JSONObject data = t.optJSONObject("data");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            // Rounds total/per_page up. Total 25 with per_page 10 gives 24/10+1 = 3 pages. Total 0
            // gives -1/10+1 = 1, because integer division truncates toward zero. per_page must be
            // nonzero, or the division throws ArithmeticException.
            info.allpage = (info.total - 1) / info.per_page + 1;
            // The items sit in a second data array nested inside the data object. If that array is
            // absent, list stays empty while the paging counts are still set.
            JSONArray array = data.optJSONArray("data");
            if (array != null)
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    GoodList good = new GoodList();
                    good.id = object.optString("id");
                    good.title = object.optString("title");
                    good.picurl = object.optString("picurl");
                    good.price = object.optString("price");
                    good.yprice = object.optString("yprice");
                    good.hits = object.optString("hits");
                    info.list.add(good);
                }
            return info;
        }
        return null;
    }


    public class DiscountGoodInfo {
        public int total;
        public int per_page;
        public int current_page;
        public int allpage;

        public List<GoodList> list = new ArrayList<>();
    }
}
