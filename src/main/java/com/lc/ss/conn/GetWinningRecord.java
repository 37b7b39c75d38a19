/*
 * Fetches one page of prize-draw records and returns paging counts plus a WinRecordBean per entry.
 * Null is returned unless code is 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.WinRecordBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中奖纪录
 */
@HttpInlet("Diallist/diallist")
public class GetWinningRecord extends BaseAsyGet<GetWinningRecord.WinningRecordInfo> {

    //    page          页码

    public int page;

    public GetWinningRecord(int page, AsyCallBack<WinningRecordInfo> back) {
        super(back);
        this.page = page;
    }

    @Override
    protected WinningRecordInfo parser(JSONObject t) throws Exception {
        WinningRecordInfo winningRecordInfo = null;
        if (t.optInt("code") == 200) {
            winningRecordInfo = new WinningRecordInfo();

            JSONObject data = t.optJSONObject("data");
            winningRecordInfo.total = data.optInt("total");
            winningRecordInfo.per_page = data.optInt("per_page");
            winningRecordInfo.current_page = data.optInt("current_page");
            // Page count rounds up: total 30 with per_page 10 gives 29/10+1 = 3, and total 31
            // gives 30/10+1 = 4. per_page must be non-zero.
            winningRecordInfo.allpage = (winningRecordInfo.total - 1) / winningRecordInfo.per_page + 1;
            JSONArray dataarr = data.optJSONArray("data");
            if (dataarr != null) {
                for (int i = 0; i < dataarr.length(); i++) {
                    // getJSONObject throws a JSONException when an element is not an object.
                    // Unlike the opt-based reads around it, this ends parsing.
                    JSONObject item = dataarr.getJSONObject(i);
                    String id = item.optString("id");
                    String title = item.optString("title");
                    String userphone = item.optString("userphone");
                    String create_time = item.optString("create_time");

                    // The constructor takes id, userphone, title and create_time in that order,
                    // which differs from the order the keys are read.
                    winningRecordInfo.list.add(new WinRecordBean(id, userphone, title, create_time));
                }
            }
        }
        return winningRecordInfo;
    }

    public class WinningRecordInfo {
        public int total, per_page, current_page, allpage;
        public List<WinRecordBean> list = new ArrayList<>();
    }

}
