/*
 * Fetches one page of the user's points history from My/creditlist. On code "200", parser reads
 * the paging numbers, month and credit from data and derives total_page. It then reuses the same
 * variable to walk the nested data array, making one CreditList per entry. Other codes return
 * null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.CreditList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("My/creditlist")
public class GetCreditlist extends BaseAsyGet<GetCreditlist.Info> {
    public String uid;
    public int page;

    /**
     * 我的-积分明细
     */

    public GetCreditlist(String uid, int page, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.page = page;

    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject jsonObject = object.optJSONObject("data");
            info.current_page = jsonObject.optInt("current_page");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("per_page");
            // Total 12 with per_page 5 gives 11/5+1 = 3 pages. Total 0 still gives 1, and a
            // per_page of 0 throws ArithmeticException.
            info.total_page = (info.total - 1) / info.per_page + 1;
            info.month = jsonObject.optInt("month");
            // Here credit is kept as a string, while GetCreditGoods reads the same key as an int.
            info.credit = jsonObject.optString("credit");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                int i = 0;
                for (int len = jsonArray.length(); i < len; i++) {
                    // jsonObject is overwritten with each item, so every field of the data object
                    // must be read before this loop starts.
                    jsonObject = jsonArray.optJSONObject(i);
                    CreditList creditlist = new CreditList();
                    creditlist.id = jsonObject.optString("id");
                    creditlist.type = jsonObject.optString("type");
                    creditlist.credit = jsonObject.optString("credit");
                    creditlist.time = jsonObject.optString("time");
                    creditlist.pid = jsonObject.optString("pid");
                    creditlist.gname = jsonObject.optString("gname");
                    creditlist.state = jsonObject.optString("state");
                    info.list.add(creditlist);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * A static nested class, so Info can be created without a GetCreditlist instance.
     */
    public static class Info {
        public List<CreditList> list = new ArrayList<>();
        public int current_page;
        public int total;
        public int per_page;
        public int total_page;
        public int month;
        public String credit;
    }

}
