/*
 * Fetches the recharge options from rechargerule/recharge: one picurl plus a Paytype for each
 * entry of the recharge array, each holding its id, paid money and bonus smoney as strings. The
 * request sends no fields, and a non-200 code gives null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("rechargerule/recharge")
public class GetPaytype extends BaseAsyGet<GetPaytype.Info> {
    public GetPaytype(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optString("code").equals("200")){
            Info info = new Info();
            JSONObject data = jsonObject.optJSONObject("data");
            info.picurl = data.optString("picurl");
            // The options sit under "recharge", not "data". A missing array leaves list empty, so
            // a 200 with no options still gives a non-null result.
            JSONArray array = data.optJSONArray("recharge");
            if (array != null){
                for (int i = 0; i < array.length(); i++){
                    JSONObject obj = array.optJSONObject(i);
                    Paytype paytype = new Paytype();
                    paytype.id = obj.optString("id");
                    paytype.money = obj.optString("money");
                    paytype.smoney = obj.optString("smoney");
                    info.list.add(paytype);
                }
            }
            return info;
        }else {
            return null;
        }
    }

    public static class Info{
        public String picurl;
        public List<Paytype> list = new ArrayList<>();
    }

    /**
     * Amounts stay as text, so callers that add money and smoney must parse them first.
     */
    public static class Paytype{
        public String id;
        /**实付价格*/
        public String money;
        /**赠送价格*/
        public String smoney;
    }
}
