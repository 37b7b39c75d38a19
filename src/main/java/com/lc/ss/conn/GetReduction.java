/*
 * Loads full-reduction promotions and maps each array entry's id, fmoney and rmoney into a
 * Reduction inside ReductionInfo. The request takes no fields of its own. Null is returned for any
 * code other than 200.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 满减促销
 */
@HttpInlet("Goods/reduction")
public class GetReduction extends BaseAsyGet<GetReduction.ReductionInfo> {


    public GetReduction(AsyCallBack<ReductionInfo> back) {
        super(back);
    }

    @Override
    protected ReductionInfo parser(JSONObject t) throws Exception {
        ReductionInfo reductionInfo = null;
        if (t.optInt("code") == 200) {
            reductionInfo = new ReductionInfo();

            JSONArray dataarr = t.optJSONArray("data");
            if (dataarr != null) {
                for (int i = 0; i < dataarr.length(); i++) {
                    JSONObject item = dataarr.optJSONObject(i);
                    Reduction reduction = new Reduction();

                    reduction.id = item.optString("id");
                    reduction.fmoney = item.optString("fmoney");
                    reduction.rmoney = item.optString("rmoney");
                    // The first promotion is pre-selected and every later one is cleared, so a
                    // non-empty list starts with exactly one checked entry.
                    if (i==0){
                        reduction.isCheck = true;
                    }else {
                        reduction.isCheck = false;
                    }
                    reductionInfo.list.add(reduction);
                }
            }
        }
        return reductionInfo;
    }

    /**
     * list is created empty, so a reply with no data array still yields an empty, non-null list.
     */
    public class ReductionInfo{
        public List<Reduction> list = new ArrayList<>();

        public ReductionInfo(){

        }
    }

    public class Reduction{
        public String id,fmoney,rmoney;
        public boolean isCheck;

        public Reduction(){

        }
    }
}
