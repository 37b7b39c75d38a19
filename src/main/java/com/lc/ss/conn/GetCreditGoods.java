/*
 * Fetches one page of points-redeemable goods from Goods/creditgoods, together with the user's
 * points summary. On code 200, parser copies the paging numbers, derives allpage, reads credit,
 * month and issign, and builds a CreditGood for each item of the nested data array. Any other code
 * returns null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.CreditGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/creditgoods")
public class GetCreditGoods extends BaseAsyGet<GetCreditGoods.CreditGoodInfo> {

    public String uid;
    public int page;

    /**
     * 积分兑换商品列表
     */

    public GetCreditGoods(String uid, int page, AsyCallBack<CreditGoodInfo> callBack) {
        super(callBack);
        this.uid = uid;
        this.page = page;
    }

    @Override
    protected CreditGoodInfo parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            CreditGoodInfo creditGoodInfo = new CreditGoodInfo();
            JSONObject jsonObject = object.optJSONObject("data");
            creditGoodInfo.total = jsonObject.optInt("total");
            creditGoodInfo.per_page = jsonObject.optInt("per_page");
            creditGoodInfo.current_page = jsonObject.optInt("current_page");
            // Ceiling division: total 30 with per_page 10 gives 29/10+1 = 3. Total 0 still gives 1
            // page, and a per_page of 0 throws ArithmeticException.
            creditGoodInfo.allpage = (creditGoodInfo.total - 1) / creditGoodInfo.per_page + 1;
            // The explicit 0 default matches optInt's own fallback, so a missing credit or month
            // reads as 0.
            creditGoodInfo.credit = jsonObject.optInt("credit", 0);
            creditGoodInfo.month = jsonObject.optInt("month", 0);
            creditGoodInfo.issign = jsonObject.optString("issign");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                // length() is re-read on each pass, but the array is not changed inside the loop,
                // so the count stays fixed.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    CreditGood creditGood = new CreditGood();
                    creditGood.id = item.optString("id");
                    creditGood.title = item.optString("title");
                    creditGood.picurl = item.optString("picurl");
                    creditGood.credit = item.optInt("credit", 0);
                    creditGood.time = item.optString("time");
                    creditGood.state = item.optString("state");
                    // hits arrives as an int and is stored as text, so a missing value becomes
                    // "0".
                    creditGood.hits = item.optInt("hits", 0) + "";
                    creditGoodInfo.list.add(creditGood);
                }
            }

            return creditGoodInfo;
        }
        return null;
    }

    public class CreditGoodInfo {
        public List<CreditGood> list = new ArrayList<>();

        public int current_page;
        public int total;
        public int per_page;
        public int allpage;
        public int credit;//积分抵订单金额
        public int month;//已连续签到月数
        public String issign;//签到状态
    }


}
