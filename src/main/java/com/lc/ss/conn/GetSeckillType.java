/*
 * Loads the flash-sale time slots and makes one SeckillType per array entry, with its id, its
 * state and the starttime value stored as period. The request takes no fields of its own. Null is
 * returned unless code is 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.SeckillType;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 限时抢购限时列表
 */
@HttpInlet("Seckill/seckilltype")
public class GetSeckillType extends BaseAsyGet<GetSeckillType.SeckillTypeInfo> {

    public GetSeckillType(AsyCallBack<SeckillTypeInfo> back) {
        super(back);
    }

    @Override
    protected SeckillTypeInfo parser(JSONObject t) throws Exception {
        SeckillTypeInfo seckillTypeInfo = null;
        if (t.optInt("code") == 200) {
            seckillTypeInfo = new SeckillTypeInfo();

            JSONArray dataarr = t.optJSONArray("data");
            if (dataarr != null) {
                for (int i = 0; i < dataarr.length(); i++) {
                    JSONObject item = dataarr.optJSONObject(i);
                    SeckillType seckillType = new SeckillType();

                    seckillType.id = item.optString("id");
                    // The server key starttime is stored in the period field.
                    seckillType.period = item.optString("starttime");
                    seckillType.state = item.optString("state");
                    // A slot is checked only when state is exactly "1". Any other value, including
                    // a missing one read as an empty string, leaves it unchecked, so several slots
                    // or none may be checked.
                    if (seckillType.state.equals("1")){
                        seckillType.isCheck = true;
                    }else {
                        seckillType.isCheck = false;
                    }

                    seckillTypeInfo.list.add(seckillType);
                }
            }
        }

        return seckillTypeInfo;
    }

    public class SeckillTypeInfo {
        public List<SeckillType> list = new ArrayList<>();

        public SeckillTypeInfo() {

        }
    }

}
