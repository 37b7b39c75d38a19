/*
 * Requests Buy/direct with the item choice of a single direct purchase and parses the reply into
 * an Info. The Info holds an optional delivery address, an optional ticket, a set of money totals
 * and the goods list. The constructor keeps every request value in a public field and passes the
 * callback to the base class. parser then runs on the JSON reply and returns null unless the code
 * is 200. Address and ticket fields are filled only when their flag equals "1"; otherwise they
 * stay null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Good;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Buy/direct")
public class GetDirect extends BaseAsyGet<GetDirect.Info> {
    public String uid;
    public String gid;
    public String attr;
    public String num;
    public String price;
    public String stockid;
    public String isseckill;
    public String seckillgood_id;
    /**
     * All eight values are strings, including num and price, and they are stored as given with no
     * checks.
     */
    public GetDirect(String uid,String gid,String attr,String num,String price,String stockid,String isseckill,String seckillgood_id,AsyCallBack<Info> back){
        super(back);
        this.uid = uid;
        this.gid = gid;
        this.attr = attr;
        this.num = num;
        this.price = price;
        this.stockid = stockid;
        this.isseckill = isseckill;
        this.seckillgood_id = seckillgood_id;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // The code is compared as an int here. Any other code returns null, and so does a missing
        // one, because optInt gives 0.
        if(t.optInt("code") == 200){
            Info info = new Info();
            JSONObject jsonObject = t.optJSONObject("data");
            info.hasaddr = jsonObject.optString("hasaddr");
            // hasaddr comes from optString, so a missing key gives an empty string and the address
            // block is skipped. Only exactly "1" reads the address object.
            if(info.hasaddr.equals("1")){
                JSONObject address = jsonObject.optJSONObject("address");
                info.username = address.optString("username");
                info.mobile = address.optString("mobile");
                info.address = address.optString("address");
                info.provinceid = address.optString("provinceid");
                info.cityid = address.optString("cityid");
                info.countyid = address.optString("countyid");
                info.uid = address.optString("uid");
            }
            info.hasticket = jsonObject.optString("hasticket");
            if(info.hasticket.equals("1")){
                // getJSONObject throws when the ticket key is absent, and parser lets that
                // exception out. The address above uses optJSONObject instead.
                JSONObject ticket = jsonObject.getJSONObject("ticket");
                info.tid = ticket.optString("id");
                info.tfmoney = ticket.optString("fmoney");
                info.trmoney = ticket.optString("rmoney");
            }
            // optDouble without a default yields NaN for a missing or non-numeric key, so these
            // totals can be NaN rather than 0.
            info.toprice = jsonObject.optDouble("toprice");
            info.freigt = jsonObject.optDouble("freigt");
            info.fmoney = jsonObject.optDouble("fmoney");
            info.tmoney = jsonObject.optDouble("tmoney");
            info.havemoney = jsonObject.optDouble("havemoney");
            info.tomoney = jsonObject.optDouble("tomoney");
            info.ispost = jsonObject.optString("ispost");
            info.refreigt = jsonObject.optString("refreigt");
            // Each entry of good becomes one Good carrying its own attr, num, price, stockid and
            // seckill fields, added in server order. A missing array leaves list empty.
            JSONArray jsonArray = jsonObject.optJSONArray("good");
            if(jsonArray!=null){
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject item = jsonArray.optJSONObject(i);
                    Good good = new Good();
                    good.gid = item.optString("gid");
                    good.title = item.optString("title");
                    good.picurl = item.optString("picurl");
                    good.fprice = item.optString("fprice");
                    good.rprice = item.optString("rprice");
                    good.rid = item.optString("rid");
                    good.attr = item.optString("attr");
                    good.num = item.optString("num");
                    good.price = item.optString("price");
                    good.stockid = item.optString("stockid");
                    good.isseckill = item.optString("isseckill");
                    good.seckillgood_id = item.optString("seckillgood_id");
                    info.list.add(good);
                }
            }
            return info;
        }
        return null;
    }
    /**
     * Holds the parsed reply. The list starts empty and is filled only by parser.
     */
    public class Info{
        public String uid;
        public String cityid;
        public String address;
        public String mobile;
        public String username;
        public String provinceid;
        public String countyid;
        public String hasaddr;
        public String hasticket;
        public double fmoney;
        public String tfmoney;
        public String tid;
        public String trmoney;
        public double freigt;
        public double toprice;
        public double tmoney;
        public double tomoney;
        public double havemoney;
        public String ispost;
        public String refreigt;
        public List<Good> list = new ArrayList<>();
    }


}
