/*
 * Loads the right-hand category entries for one first-level type_id, together with the banners
 * shown beside them. parser fills the two separate lists of GoodsTypeTwoInfo: the data array
 * becomes FenLeiRight items and the banners array becomes BannerItem objects. Either array may be
 * missing, which leaves its list empty, while a code other than 200 makes the result null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.BannerItem;
import com.lc.ss.model.FenLeiRight;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城右侧的列表
 */
@HttpInlet("goods/goodsTypeTwoList")
public class GetGoodsTypeTwoList extends BaseAsyGet<GetGoodsTypeTwoList.GoodsTypeTwoInfo> {

    public GetGoodsTypeTwoList(String type_id, AsyCallBack<GoodsTypeTwoInfo> back) {
        super(back);
        this.type_id = type_id;
    }

    /**
     * The first-level category id given to the constructor.
     */
    public String type_id;

    @Override
    protected GoodsTypeTwoInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            GoodsTypeTwoInfo twoInfo = new GoodsTypeTwoInfo();
            JSONArray data = t.optJSONArray("data");
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    JSONObject option = data.optJSONObject(i);
                    FenLeiRight fenLeiRight = new FenLeiRight();
                    fenLeiRight.type_id = option.optString("type_id");
                    fenLeiRight.title = option.optString("title");
                    fenLeiRight.picurl = option.optString("picurl");
                    twoInfo.list.add(fenLeiRight);
                }
            JSONArray banner = t.optJSONArray("banners");
            if (banner != null)
                for (int k = 0; k < banner.length(); k++) {
                    JSONObject option = banner.optJSONObject(k);
                    // The seven values are passed by position in the order id, title, content,
                    // picurl, goods_id, jump, url, so this order must match the BannerItem
                    // constructor.
                    BannerItem bannerItem = new BannerItem(option.optString("id"), option.optString("title"),
                            option.optString("content"), option.optString("picurl"),
                            option.optString("goods_id"), option.optString("jump"),
                            option.optString("url"));
                    twoInfo.bannerList.add(bannerItem);
                }
            return twoInfo;
        }
        return null;
    }

    public class GoodsTypeTwoInfo {
        public List<FenLeiRight> list = new ArrayList<>();
        public List<BannerItem> bannerList = new ArrayList<>();
    }
}
