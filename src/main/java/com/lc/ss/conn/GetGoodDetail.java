/*
 * Loads the detail of one good from Goods/gooddetail for a given user id and good id and parses it
 * into a GoodDetailInfo. Scalar fields are copied straight from the data object. The optional
 * active object supplies fmoney and rmoney, and each picarr entry becomes a BannerItem. parser
 * returns null unless the code is 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.BannerItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/gooddetail")
public class GetGoodDetail extends BaseAsyGet<GetGoodDetail.GoodDetailInfo> {

    public String uid;
    public String gid;
    public GetGoodDetail(String uid,String gid,AsyCallBack<GoodDetailInfo> back) {
        super(back);
        this.uid = uid;
        this.gid = gid;
    }

    @Override
    protected GoodDetailInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            GoodDetailInfo info = new GoodDetailInfo();
            JSONObject jsonObject = t.optJSONObject("data");
            info.id = jsonObject.optString("id");
            info.title = jsonObject.optString("title");
            info.picurl = jsonObject.optString("picurl");
            info.hits = jsonObject.optString("hits");
            info.price = jsonObject.optString("price");
            // freight defaults to 0.0 and count to 1 when missing. Missing string fields become
            // empty strings through optString.
            info.freight = jsonObject.optDouble("freight",0.0);
            info.act = jsonObject.optString("act");
            info.rid = jsonObject.optString("rid");
            info.web = jsonObject.optString("web");
            info.ratesum = jsonObject.optString("ratesum");
            info.collect = jsonObject.optString("collect");
            info.count = jsonObject.optInt("count",1);
            JSONObject jo = jsonObject.optJSONObject("active");
            // Without an active object, fmoney and rmoney keep the Java default of 0.0.
            if(jo!=null){
                info.fmoney = jo.optDouble("fmoney",0.0);
                info.rmoney = jo.optDouble("rmoney",0.0);
            }
            JSONArray picarr = jsonObject.optJSONArray("picarr");
            if(picarr!=null){
                for(int i = 0;i < picarr.length();i++){
                    // Only the picture URL is filled, as the fourth argument; the other six
                    // BannerItem arguments are empty strings. Images keep picarr order, and a
                    // missing picarr leaves bannerList empty.
                    info.bannerList.add(new BannerItem("", "", "", picarr.optString(i), "", "", ""));
                }
            }
            return info;
        }
        return null;
    }

    public class GoodDetailInfo {
        public String id;
        public String title;
        public String picurl;
        public String hits;
        public String price;
        public double freight;
        public String act;
        public String rid;
        public String web;
        public String ratesum;
        public String collect;
        public int count;
        public double fmoney;
        public double rmoney;
        public List<BannerItem> bannerList = new ArrayList<>();
    }
}
