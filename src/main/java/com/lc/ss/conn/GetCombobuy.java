/*
 * Submits a combo purchase for user uid and combo cid to Buy/combobuy and parses the confirmation
 * into Info. On code 200, parser reads the data object and pulls the address block only when
 * hasaddr is "1" and the ticket block only when hasticket is "1". It then copies the money totals
 * and builds a Good for each entry of the good array. Any other code returns null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Good;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Buy/combobuy")
public class GetCombobuy extends BaseAsyGet<GetCombobuy.Info> {
    public String uid;
    public String cid;

    /**
     * 提交组合购买商品
     */
    public GetCombobuy(String uid, String cid, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.cid = cid;
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            Info info = new Info();
            JSONObject jsonObject = object.optJSONObject("data");
            // optString returns "" when hasaddr is absent, so the equals check below cannot throw
            // and the address block is simply skipped.
            info.hasaddr = jsonObject.optString("hasaddr");
            if (info.hasaddr.equals("1")) {
                // With hasaddr "1" the address object is expected; if it is missing, optJSONObject
                // returns null and the following reads throw NullPointerException.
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
            if (info.hasticket.equals("1")) {
                // Unlike the address read, getJSONObject throws JSONException when ticket is
                // missing even though hasticket is "1". Since parser declares throws Exception,
                // that exception leaves parser.
                JSONObject ticket = jsonObject.getJSONObject("ticket");
                // The ticket's id, fmoney and rmoney are stored as tid, tfmoney and trmoney, which
                // keeps them apart from the order-level fmoney.
                info.tid = ticket.optString("id");
                info.tfmoney = ticket.optString("fmoney");
                info.trmoney = ticket.optString("rmoney");
            }
            // optDouble returns NaN for a missing or non-numeric key, so an absent amount shows up
            // as NaN, not 0.
            info.toprice = jsonObject.optDouble("toprice");
            info.freigt = jsonObject.optDouble("freigt");
            info.fmoney = jsonObject.optDouble("fmoney");
            info.tmoney = jsonObject.optDouble("tmoney");
            info.havemoney = jsonObject.optDouble("havemoney");
            info.tomoney = jsonObject.optDouble("tomoney");
            info.ispost = jsonObject.optString("ispost");
            info.refreigt = jsonObject.optString("refreigt");

            JSONArray jsonArray = jsonObject.optJSONArray("good");
            if (jsonArray != null) {
                int i = 0;
                for (int len = jsonArray.length(); i < len; i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    Good good = new Good();
                    good.id = item.optString("id");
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
                    info.list.add(good);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * The address and ticket fields stay null unless their flags were "1", so callers should check
     * hasaddr and hasticket before reading them.
     */
    public class Info {
        public List<Good> list = new ArrayList<>();

        public String hasaddr;
        public String hasticket;
        public String ispost;//是否免邮  1免邮
        public double freigt;//运费
        public String refreigt;//多件满减减去的运费
        public double fmoney;//优惠金额(充值)
        public double havemoney;//满返金额
        public double tmoney;
        public double tomoney;//应付金额
        public double toprice;//商品价格

        public String username;
        public String mobile;
        public String address;
        public String provinceid;
        public String cityid;
        public String countyid;
        public String uid;

        public String tid;
        public String tfmoney;
        public String trmoney;
    }

}
