/*
 * Loads one order by ordersn from Buy/orderdetail and flattens it into Info. Info holds the buyer,
 * address, price and money fields and the payment and freight types, all kept as the server's
 * strings, plus one Good for each entry of the good array. Nothing is converted or summed here, so
 * callers must parse amounts themselves. Any code other than 200 returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Buy/orderdetail")
public class GetOrderDetail extends BaseAsyGet<GetOrderDetail.Info> {
    public String ordersn;

    public GetOrderDetail(String ordersn, AsyCallBack<Info> back) {
        super(back);
        this.ordersn = ordersn;
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            Info info = new Info();
            JSONObject data = jsonObject.optJSONObject("data");
            // Every scalar is read with optString, so a missing key becomes "" rather than null,
            // and a number becomes its text, e.g. 12.5 becomes "12.5".
            info.state = data.optString("state");
            info.uid = data.optString("uid");
            info.id = data.optString("id");
            info.ordersn = data.optString("ordersn");
            info.username = data.optString("username");
            info.phone = data.optString("phone");
            info.address = data.optString("address");
            info.country = data.optString("country");
            info.goodprice = data.optString("goodprice");

            // freigt, freigttype and refreigt match the JSON keys as spelled. Changing a key
            // string here loses the value without any error, since optString then just returns "".
            info.freigt = data.optString("freigt");

            info.toprice = data.optString("toprice");
            info.rmoney = data.optString("rmoney");
            info.tmoney = data.optString("tmoney");

            info.tomoney = data.optString("tomoney");
            info.content = data.optString("content");
            info.time = data.optString("time");
            info.paytype = data.optString("paytype");

            info.freigttype = data.optString("freigttype");
            info.refreigt = data.optString("refreigt");

            // The goods list sits under "good", not "data", and a missing array leaves the list
            // empty.
            JSONArray array = data.optJSONArray("good");
            if (array != null){
                for (int i = 0; i < array.length();i++){
                    JSONObject obj = array.optJSONObject(i);
                    Good good = new Good();
                    good.title = obj.optString("title");
                    good.price = obj.optString("price");
                    good.attr = obj.optString("attr");
                    good.num = obj.optString("num");
                    good.picurl = obj.optString("picurl");
                    info.list.add(good);
                }
            }

            return info;
        }else
            return null;
    }

    /**
     * Static nested, so callers can hold or build it without a GetOrderDetail.
     */
    public static class Info{
        public String state;
        public String uid;
        public String id;
        public String ordersn;
        public String username;
        public String phone;
        public String address;
        public String country;
        public String goodprice;

        public String freigt;

        public String toprice;
        public String rmoney;
        public String tmoney;

        public String tomoney;
        public String content;
        public String time;
        public String paytype;

        public String freigttype;
        public String refreigt;
        public List<Good>list = new ArrayList<>();
    }

    /**
     * One purchased line. price, attr and num stay strings, so a quantity of 2 arrives as "2".
     */
    public static class Good{
        public String title;
        public String price;
        public String attr;
        public String num;
        /**goods_attr.picurl商品图片地址*/
        public String picurl;
    }
}
