/*
 * Asks which coupons a uid can use for a given money amount. Each array entry becomes a Ticket
 * with id, fmoney, rmoney, title, ftime and ttime, all kept as strings. Null is returned unless
 * code is 200.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("My/useticket")
public class GetUseticket extends BaseAsyGet<GetUseticket.Info> {

    //get 参数:

//        uid                    用户id

//        money                 金额

    public String uid, money;

    public GetUseticket(String uid, String money,AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.money = money;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = null;
        if (t.optInt("code") == 200) {
            info = new Info();
            // The data array is read straight off the top level. If it is absent, the Info still
            // comes back, with an empty list.
            JSONArray dataarr = t.optJSONArray("data");
            if (dataarr != null) {
                for (int i = 0; i < dataarr.length(); i++) {
                    JSONObject item = dataarr.optJSONObject(i);
                    Ticket ticket = new Ticket();

                    ticket.id = item.optString("id");
                    ticket.fmoney = item.optString("fmoney");
                    ticket.rmoney = item.optString("rmoney");
                    ticket.title = item.optString("title");
                    ticket.ftime = item.optString("ftime");
                    ticket.ttime = item.optString("ttime");

                    info.list.add(ticket);
                }
            }
        }
        return info;
    }

    /**
     * Both holder classes are inner classes, so they can only be created through a GetUseticket
     * instance.
     */
    public class Info{

        public List<Ticket> list = new ArrayList<>();

        public Info(){

        }
    }

    public class Ticket{
        public String id,fmoney,rmoney,title,ftime,ttime;

        public Ticket(){

        }
    }

}
