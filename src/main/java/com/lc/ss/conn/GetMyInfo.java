/*
 * Loads the personal page of a user: profile fields, order counters and one page of goods laid out
 * in pairs. parser takes the profile values from data.info, the counters unpay, unsend, unreceive,
 * appraise and return from data itself, and the paging values and goods from data.goods. Goods are
 * grouped into GoodDouble rows in the same way as on the home page. A code other than the text
 * "200" gives null. data, info and goods are dereferenced without checks, so a successful response
 * must contain all three.
 */
package com.lc.ss.conn;

import com.lc.ss.model.GoodDouble;
import com.lc.ss.model.HomeGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息
 */
@HttpInlet("My/myinfo")
public class GetMyInfo extends BaseAsyGet<GetMyInfo.UserDataInfo> {

    public GetMyInfo(String uid, int page, AsyCallBack<UserDataInfo> back) {
        super(back);
        this.uid = uid;
        this.page = page;
    }

    public String uid;
    public int page;


    @Override
    protected UserDataInfo parser(JSONObject t) {

        if (t.optString("code").equals("200")) {
            UserDataInfo userData = new UserDataInfo();
            JSONObject data = t.optJSONObject("data");

            JSONObject info = data.optJSONObject("info");
            userData.id = info.optString("id");
            userData.username = info.optString("username");
            userData.avatar = info.optString("avatar");
            userData.price = info.optString("price");
            userData.unpay = data.optString("unpay");
            userData.unsend = data.optString("unsend");
            userData.unreceive = data.optString("unreceive");
            userData.appraise = data.optString("appraise");
            // The key is return, a Java keyword, so its value is stored in returns.
            userData.returns = data.optString("return");

            JSONObject goods = data.optJSONObject("goods");
            userData.total = goods.optInt("total");
            userData.per_page = goods.optInt("per_page");
            userData.current_page = goods.optInt("current_page");
            // Rounds up to whole pages: total 7 with per_page 6 gives 6 / 6 + 1 = 2, and per_page
            // must be non-zero.
            userData.allpage = (userData.total - 1) / userData.per_page + 1;
            JSONArray arr = goods.optJSONArray("data");
            if (arr != null) {
                GoodDouble goodDouble = new GoodDouble();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.optJSONObject(i);
                    HomeGood homeGood = new HomeGood();
                    homeGood.id = item.optString("id");
                    homeGood.title = item.optString("title");
                    homeGood.picurl = item.optString("picurl");
                    homeGood.price = item.optString("price");
                    homeGood.weight = item.optString("weight");
                    homeGood.hits = item.optString("hits");
                    JSONArray goodsstockone = item.optJSONArray("goodsstockone");
                    if (goodsstockone != null && goodsstockone.length() > 0) {
                        JSONObject stock = goodsstockone.optJSONObject(0);
                        homeGood.stockid = stock.optString("id");
                        homeGood.stockarr = stock.optString("stockarr");
                        homeGood.arrPrice = stock.optString("price");
                    }

                    // Positions 0, 2, 4 and so on start a pair, and positions 1, 3 and so on
                    // complete and store it. With a single good, the loop stores a pair whose
                    // goodTwo stays null, since index 0 is also the last index.
                    if (goodDouble.goodOne == null) {
                        goodDouble.goodOne = homeGood;
                        if (i == arr.length() - 1) {
                            userData.goodList.add(goodDouble);
                        }
                    } else {
                        goodDouble.goodTwo = homeGood;
                        userData.goodList.add(goodDouble);
                        goodDouble = new GoodDouble();
                    }
                }
            }

            return userData;
        }
        return null;
    }

    public class UserDataInfo {
        public String id, username, avatar, price, unpay, unsend, unreceive, appraise, returns, credit;

        public int total, per_page, current_page, allpage;

        /**
         * Each row holds up to two goods, so the number of rows is half the page size, rounded up.
         */
        public List<GoodDouble> goodList = new ArrayList<>();
    }
}
