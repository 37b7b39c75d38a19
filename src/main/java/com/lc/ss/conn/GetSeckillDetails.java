/*
 * Fetches the details of one flash-sale goods for a uid and id and flattens the data object into
 * SeckillDetailsInfo. Prices and ids are kept as strings, countdown, num and sell as ints, and
 * freight as a double. Each picture string becomes a BannerItem. Null is returned unless code is
 * 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.BannerItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 限时抢购商品详情
 */
@HttpInlet("Seckill/details")
public class GetSeckillDetails extends BaseAsyGet<GetSeckillDetails.SeckillDetailsInfo> {

    public String uid,id;

    /**
     *
     * @param id 基本参数：id
     */
    public GetSeckillDetails(String uid,String id,String type, AsyCallBack<SeckillDetailsInfo> back) {
        super(back);
        this.uid = uid;
        this.id = id;
    }

    @Override
    protected SeckillDetailsInfo parser(JSONObject t) throws Exception {
        SeckillDetailsInfo seckillDetailsInfo = null;

        if (t.optInt("code") == 200) {
            seckillDetailsInfo = new SeckillDetailsInfo();

            JSONObject data = t.optJSONObject("data");

            seckillDetailsInfo.price = data.optString("price");
            seckillDetailsInfo.yprice = data.optString("yprice");
            seckillDetailsInfo.goods_id = data.optString("goods_id");
            seckillDetailsInfo.goods_title = data.optString("goods_title");
            // countdown, num and sell default to 0, and freight to 0.00, when the keys are missing
            // or not numeric.
            seckillDetailsInfo.countdown = data.optInt("countdown", 0);

            seckillDetailsInfo.num = data.optInt("num", 0);
            seckillDetailsInfo.sell = data.optInt("sell", 0);
            seckillDetailsInfo.freight = data.optDouble("freight", 0.00);

            seckillDetailsInfo.collect = data.optString("collect");
            seckillDetailsInfo.ratesum = data.optString("ratesum");
            seckillDetailsInfo.web = data.optString("web");
            seckillDetailsInfo.stock_id = data.optString("stock_id");
            // stockarr is kept as raw text and is not parsed into objects here.
            seckillDetailsInfo.stockarr = data.optString("stockarr");

            JSONArray picarr = data.optJSONArray("picarr");
            if (picarr != null) {
                for (int i = 0; i < picarr.length(); i++) {
                    // Only the fourth BannerItem argument carries data, the picture string; the
                    // other six are empty strings.
                    seckillDetailsInfo.bannerList.add(new BannerItem("", "", "", picarr.optString(i), "", "", ""));
                }
            }
        }
        return seckillDetailsInfo;
    }

    public class SeckillDetailsInfo {

        public String goods_id, goods_title, yprice, price, collect, web, stock_id,stockarr,percent;
        public int num, sell;
        public double freight;

        public String ratesum;// 评论总数
        public int countdown;

        /**
         * The banner list starts empty, so a reply without picarr gives an empty list rather than
         * null.
         */
        public List<BannerItem> bannerList = new ArrayList<>();

        public SeckillDetailsInfo() {

        }
    }

}
