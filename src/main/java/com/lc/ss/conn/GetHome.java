/*
 * Parses the home screen response into one HomeInfo holding banners, navigation buttons, ads, text
 * messages, seckill goods and a page of goods. parser reads each optional array under data into
 * its own list and skips any array that is absent. It then reads the paged goods object, works out
 * the page count and groups the goods two by two into GoodDouble rows. The district and page
 * passed in are held as public fields, and a code other than 200 yields null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Advertisement;
import com.lc.ss.model.BannerItem;
import com.lc.ss.model.GoodDouble;
import com.lc.ss.model.HomeBtn;
import com.lc.ss.model.HomeGood;
import com.lc.ss.model.SeckillGood;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页数据
 */
@HttpInlet("Index/index")
public class GetHome extends BaseAsyGet<GetHome.HomeInfo> {


    public GetHome(String district, int page, AsyCallBack<HomeInfo> back) {
        super(back);
        this.district = district;
        this.page = page;
    }

    public String district;
    public int page;


    @Override
    protected HomeInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            HomeInfo info = new HomeInfo();

            // The data object is used without a null check, so a 200 response must carry it; the
            // same holds for the goods object further down.
            JSONObject data = t.optJSONObject("data");

            JSONArray banner = data.optJSONArray("banner");
            if (banner != null)
                for (int i = 0; i < banner.length(); i++) {
                    JSONObject item = banner.optJSONObject(i);
                    BannerItem bannerItem = new BannerItem(item.optString("id"), item.optString("title"),
                            item.optString("content"), item.optString("picurl"),
                            item.optString("goods_id"), item.optString("jump"),
                            item.optString("url"));
                    info.bannerList.add(bannerItem);
                }
            JSONArray navs = data.optJSONArray("navs");
            if (navs != null)
                for (int i = 0; i < navs.length(); i++) {
                    JSONObject item = navs.optJSONObject(i);
                    HomeBtn homeBtn = new HomeBtn();
                    homeBtn.id = item.optString("id");
                    homeBtn.title = item.optString("title");
                    homeBtn.picurl = item.optString("picurl");
                    homeBtn.type = item.optString("type");
                    info.btnList.add(homeBtn);
                }
            // The adver array fills Adver, the small inner type below, rather than the imported
            // Advertisement, which is used for the messages array instead.
            JSONArray advers = data.optJSONArray("adver");
            if (advers != null)
                for (int i = 0; i < advers.length(); i++) {
                    JSONObject item = advers.optJSONObject(i);
                    Adver adver = new Adver();
                    adver.id = item.optString("id");
                    adver.title = item.optString("title");
                    adver.picurl = item.optString("picurl");
                    adver.type = item.optString("type");
                    info.adverList.add(adver);
                }
            // Messages carry only id, title and content and are collected in advertisements.
            JSONArray advertisements = data.optJSONArray("messages");
            if (advertisements != null) {
                for (int i = 0; i < advertisements.length(); i++) {
                    JSONObject item = advertisements.optJSONObject(i);
                    Advertisement advertisement = new Advertisement();
                    advertisement.id = item.optString("id");
                    advertisement.title = item.optString("title");
                    advertisement.content = item.optString("content");

                    info.advertisements.add(advertisement);
                }
            }


            JSONArray seckill = data.optJSONArray("seckill");
            if (seckill != null) {
                for (int i = 0; i < seckill.length(); i++) {
                    JSONObject item = seckill.optJSONObject(i);
                    SeckillGood good = new SeckillGood();
                    // Seckill entries use keys that differ from the other lists: seckillgood_id
                    // becomes goods_id, price becomes seckill_price and goods_title becomes title.
                    good.goods_id = item.optString("seckillgood_id");
                    good.picurl = item.optString("picurl");
                    good.yprice = item.optString("yprice");
                    good.seckill_price = item.optString("price");
                    good.title = item.optString("goods_title");
                    info.seckillGoodList.add(good);
                }
            }


            JSONObject goods = data.optJSONObject("goods");
            info.total = goods.optInt("total");
            info.per_page = goods.optInt("per_page");
            info.current_page = goods.optInt("current_page");
            // Divides total by per_page and rounds up, and per_page must be positive. For example,
            // total 25 with per_page 10 gives 24 / 10 + 1 = 3 pages, and total 0 gives -1 / 10 + 1
            // = 1 because integer division truncates toward zero.
            info.allpage = (info.total - 1) / info.per_page + 1;
            JSONArray arr = goods.optJSONArray("data");
            if (arr != null) {
                GoodDouble goodDouble = new GoodDouble();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.optJSONObject(i);
                    HomeGood homeGood = new HomeGood();
                    homeGood.id = item.optString("id");
                    homeGood.title = item.optString("title");
                    homeGood.picurl = item.optString("picurl");
                    homeGood.price = item.optString("price");
                    homeGood.weight = item.optString("weight");
                    homeGood.hits = item.optString("hits");
                    // Only the first entry of goodsstockone is used, giving the default stock id,
                    // spec text and price; without that entry these fields stay unset.
                    JSONArray goodsstockone = item.optJSONArray("goodsstockone");
                    if (goodsstockone != null && goodsstockone.length() > 0) {
                        JSONObject stock = goodsstockone.optJSONObject(0);
                        homeGood.stockid = stock.optString("id");
                        homeGood.stockarr = stock.optString("stockarr");
                        homeGood.arrPrice = stock.optString("price");
                    }
                    // Goods are paired for two-column rows. With items A, B and C, the first pass
                    // sets A as goodOne, the second adds B as goodTwo and stores the pair, and the
                    // third starts a new pair with C, which is stored alone because C is the last
                    // item. An empty array adds no row.
                    if (goodDouble.goodOne == null) {
                        goodDouble.goodOne = homeGood;
                        if (i == arr.length() - 1) {
                            info.goodList.add(goodDouble);
                        }
                    } else {
                        goodDouble.goodTwo = homeGood;
                        info.goodList.add(goodDouble);
                        goodDouble = new GoodDouble();
                    }
                }
            }
            return info;
        }
        return null;
    }

    /**
     * A non-static inner class, created by parser from inside the request object.
     */
    public class HomeInfo {
        public List<BannerItem> bannerList = new ArrayList<>();
        public List<Adver> adverList = new ArrayList<>();
        public List<Advertisement> advertisements = new ArrayList<>();
        public List<SeckillGood> seckillGoodList = new ArrayList<>();
        public List<GoodDouble> goodList = new ArrayList<>();
        public List<HomeBtn> btnList = new ArrayList<>();

        /**
         * Paging values from the goods object, with allpage derived from total and per_page.
         */
        public int total, per_page, current_page, allpage;
    }

    public class Adver {
        public String id, title, picurl, type;
    }
}
