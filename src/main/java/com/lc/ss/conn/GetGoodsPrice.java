/*
 * Requests the price ranges and converts each data entry into a JiaGe whose title joins the start
 * and end money. Only the first entry is marked as checked. A code other than 200 gives a null
 * result, while a missing data array gives an empty list.
 */
package com.lc.ss.conn;

import com.lc.ss.model.JiaGe;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 价格区间
 */
@HttpInlet("Goodsprice/goodsprice")
public class GetGoodsPrice extends BaseAsyGet<GetGoodsPrice.GoodsPriceInfo> {
    public GetGoodsPrice(AsyCallBack<GoodsPriceInfo> back) {
        super(back);
    }

    @Override
    protected GoodsPriceInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            GoodsPriceInfo priceInfo = new GoodsPriceInfo();
            JSONArray data = t.optJSONArray("data");
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    JiaGe jiaGe = new JiaGe();
                    jiaGe.id = item.optString("id");
                    // The label joins both bounds with " - ", so start_money 100 and end_money 200
                    // give "100 - 200".
                    jiaGe.title = item.optString("start_money") + " - " + item.optString("end_money");
                    jiaGe.start_money = item.optString("start_money");
                    jiaGe.end_money = item.optString("end_money");
                    // Only index 0 is preselected, so an empty array leaves nothing checked.
                    if (i == 0) {
                        jiaGe.isCheck = true;
                    } else {
                        jiaGe.isCheck = false;
                    }

                    priceInfo.list.add(jiaGe);
                }

            return priceInfo;
        }
        return null;
    }

    public class GoodsPriceInfo {
        public List<JiaGe> list = new ArrayList<>();
    }
}
