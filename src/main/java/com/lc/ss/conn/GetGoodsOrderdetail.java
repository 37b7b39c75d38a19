/*
 * Fetches the goods of an order and turns each entry of the data array into a MallEvaluate inside
 * an Info list, for the callback handed to the base request class. The parser yields null unless
 * the code field reads as the string "200", and a missing data array gives an empty list.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取订单的商品详情
 */
@HttpInlet("Goods/orderdetail")
public class GetGoodsOrderdetail extends BaseAsyGet<GetGoodsOrderdetail.Info> {

    public GetGoodsOrderdetail(String id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
    }

    public String id;

    @Override
    protected Info parser(JSONObject t) {
        if (t.optString("code").equals("200")) {
            Info evaluates = new Info();
            JSONArray data = t.optJSONArray("data");
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    JSONObject option = data.optJSONObject(i);
                    MallEvaluate mallEvaluate = new MallEvaluate();
                    mallEvaluate.id = option.optString("id");
                    mallEvaluate.ordersn = option.optString("ordersn");
                    mallEvaluate.title = option.optString("title");
                    mallEvaluate.picurl = option.optString("picurl");

                    evaluates.list.add(mallEvaluate);
                }

            return evaluates;
        }
        return null;
    }

    public static class Info {
        public List<MallEvaluate> list = new ArrayList<>();
    }

    public static class MallEvaluate {
        /**
         * content and star are not read from the response, so each entry starts with an empty
         * content and a star value of "3".
         */
        public String id, ordersn, title, picurl, content = "", star = "3";
    }
}
