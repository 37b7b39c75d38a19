/*
 * Loads one page of a user's exchange records from Conn.CASHRECORD, with state held alongside uid
 * and page. parser accepts only code 200. It reads total, per_page and current_page and derives
 * allpage. It then maps each row of the nested data array to a CashRecord with its credit,
 * quantity, address id and address. Other codes return null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 砍一刀 兑换记录
 */
@HttpInlet(Conn.CASHRECORD)
public class GetCashRecord extends BaseAsyGet<GetCashRecord.CashRecordInfo> {

    public String uid;
    public String state;
    public int page;

    public GetCashRecord(String uid, String state, int page,
                         AsyCallBack<CashRecordInfo> back) {
        super(back);
        this.uid = uid;
        this.state = state;
        this.page = page;
    }

    @Override
    protected CashRecordInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            CashRecordInfo info = new CashRecordInfo();
            JSONObject tdata = t.optJSONObject("data");

            info.total = tdata.optInt("total");
            info.per_page = tdata.optInt("per_page");
            info.current_page = tdata.optInt("current_page");
            // Rounds up. Total 21 with per_page 10 gives 20/10+1 = 3, and total 20 gives 19/10+1 =
            // 2. A per_page of 0 throws ArithmeticException.
            info.allpage = (info.total - 1) / info.per_page + 1;

            CashRecord cashRecord;
            JSONObject obj = null;
            JSONArray array = tdata.optJSONArray("data");
            // A missing inner array leaves list empty, while the paging counters are still set.
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    obj = array.optJSONObject(i);
                    cashRecord = new CashRecord();

                    cashRecord.id = obj.optString("id");

                    cashRecord.title = obj.optString("title");

                    cashRecord.credit = obj.optString("credit");

                    cashRecord.num = obj.optString("num");
                    cashRecord.time = obj.optString("time");
                    cashRecord.aid = obj.optString("aid");
                    cashRecord.state = obj.optString("state");
                    cashRecord.address = obj.optString("address");
                    info.list.add(cashRecord);

                }
            }

            return info;
        } else {
            return null;
        }
    }

    /**
     * Inner class, so new instances need an enclosing GetCashRecord; parser creates them through
     * its own instance.
     */
    public class CashRecordInfo {

        public int total;
        public int allpage;
        public int per_page;
        public int current_page;
        public List<CashRecord> list = new ArrayList<CashRecord>();
    }

    /**
     * Every field holds the raw string from the server, including numeric values such as credit
     * and num.
     */
    public class CashRecord {
        public String id;

        public String title;

        //  所需积分
        public String credit;

        //  兑换数量
        public String num;

        public String time;

        public String aid; //地址ID

        public String state;
        public String address; //地址
    }
}
