/*
 * Fetches the address list of a user, returning an Info with a count and one DataList per address.
 * The count, named number, is read from the top level of the response, beside the data array
 * rather than inside it. Each address keeps its province, city and county ids as strings. A code
 * other than the text "200" yields null, and a missing data array gives an empty list.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户的地址列表
 */
@HttpInlet("My/myaddrs")
public class GetMyAddrs extends BaseAsyGet<GetMyAddrs.Info> {

    public GetMyAddrs(String uid, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
    }

    public String uid;


    @Override
    protected Info parser(JSONObject t) throws Exception {

        if (t.optString("code").equals("200")) {
            Info myAddressList = new Info();
            // optInt gives 0 when number is absent or not numeric, so this count can differ from
            // list.size().
            myAddressList.number = t.optInt("number");
            JSONArray data = t.optJSONArray("data");
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    DataList dataList = new DataList();
                    dataList.id = item.optString("id");
                    dataList.username = item.optString("username");
                    dataList.mobile = item.optString("mobile");
                    dataList.address = item.optString("address");
                    dataList.addresstype = item.optString("addresstype");
                    dataList.provinceid = item.optString("provinceid");
                    dataList.cityid = item.optString("cityid");
                    dataList.countyid = item.optString("countyid");
                    myAddressList.list.add(dataList);
                }

            return myAddressList;
        }
        return null;
    }

    public static class Info {
        public List<DataList> list = new ArrayList<>();
        public int number;
    }

    public static class DataList {
        public String id, username, mobile, address, addresstype, provinceid, cityid, countyid;
    }
}
