/*
 * Robolectric tests of the goods detail screen, its spec popup, the full review list and the photo
 * viewer, run against a fake server whose rates, follows, carts and seckill data the tests seed
 * and read back. A "type" extra of 1 opens a normal good; 0 opens a flash-sale entry, which shows
 * a countdown and whose cart button adds one piece with no attribute choice. popup() taps a detail
 * button and returns the latest popup window shown in the application. choose() and footer() then
 * work on that popup's attribute list, where each row is an attribute group and the last row holds
 * the quantity controls. Cart and buy checks run through the popup's bottom button, whose label
 * and action depend on which detail button opened it.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.module.pull.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodDetailTest extends AppTestCase {

    private GoodDetailActivity open(String id, int type) {
        // The id extra is the goods id; type 1 selects a normal good and 0 a flash-sale entry, as
        // the tests below use them.
        GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("type", type)).setup().get();
        settle();
        return a;
    }


    private static View view(ListView l, int position) {
        // A null convert view makes the adapter inflate and bind a fresh row for the position.
        return l.getAdapter().getView(position, null, l);
    }

    /** Taps a button of the detail screen that opens the spec popup, and lets the attributes load. */
    private static View popup(GoodDetailActivity a, int button) {
        a.findViewById(button).performClick();
        settle();
        // A PopupWindow is not part of the activity's view tree, so it is found through the
        // application shadow. The isShowing assert fails early if the tap opened nothing.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    private static void choose(View pop, int group, int value) {
        // group is the row of the attribute list and value the child index inside that row's
        // good_type_item_shuxing container. The value view is clicked as a user would tap it.
        ListView l = pop.findViewById(R.id.pop_type_listview);
        ((ViewGroup) view(l, group).findViewById(R.id.good_type_item_shuxing)).getChildAt(value).performClick();
    }

    private static View footer(View pop) {
        ListView l = pop.findViewById(R.id.pop_type_listview);
        // The quantity controls are bound in the last row, at position getCount() - 1. A good
        // without attributes is read the same way in goodsWithoutAttributesUseTheirWholeStock.
        return view(l, l.getAdapter().getCount() - 1);
    }

    @Test
    public void normalGoodsShowsPriceFreightSalesAndReviews() {
        GoodDetailActivity a = open("1", 1);
        assertEquals("商品详情", text(a, R.id.title_bar_text));
        assertEquals("红富士苹果", text(a, R.id.good_detail_title));
        // The price 29.90 is split into the integer part "29" and the decimal part ".90", shown in
        // two views.
        assertEquals("29", text(a, R.id.good_detail_money));
        assertEquals(".90", text(a, R.id.good_detail_xiaoshu));
        // Good 1 shows "包邮" where the freight would go. Good 4, checked at the end, shows its
        // freight as "快递 : ¥" with two decimals.
        assertEquals("包邮", text(a, R.id.detail_freight_tv));
        assertEquals("月销量 : 560", text(a, R.id.detail_sale_tv));
        assertEquals("2", text(a, R.id.pingjia_count_tv));
        assertEquals("关注", text(a, R.id.collect_text));
        assertEquals("http://shop.example/index.php/interfaces/Webs/goodsweb?id=1",
                shadowOf((WebView) a.findViewById(R.id.good_detail_web)).getLastLoadedUrl());

        // With two reviews the tab shows them inline and hides "look more". The next test makes
        // that row appear by adding ten more reviews.
        a.findViewById(R.id.pingjia_layout).performClick();
        ListView reviews = a.findViewById(R.id.good_evaluate_listview);
        assertEquals(View.VISIBLE, reviews.getVisibility());
        assertEquals(2, reviews.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.look_more_layout).getVisibility());

        assertEquals("快递 : ¥8.00", text(open("4", 1), R.id.detail_freight_tv));
    }

    @Test
    public void flashSaleCountsDownAndCannotBeFollowed() throws Exception {
        login("1");
        // The second seckill entry's end is set 125 seconds after before. Since before and after
        // bracket the launch, the countdown shown must lie between end - after - 2 and end -
        // before, which leaves two seconds for ticking and rounding; with before 1000 and after
        // 1001 that is 122 to 125.
        long before = System.currentTimeMillis() / 1000, end = before + 125;
        server.state.data.getJSONArray("seckill").getJSONObject(1).put("endtime", end);
        GoodDetailActivity a = open("1", 0);
        long after = System.currentTimeMillis() / 1000;
        assertEquals("泰国山竹", text(a, R.id.good_detail_title));
        assertEquals("49", text(a, R.id.good_detail_ms_money));
        assertEquals("¥68.00", text(a, R.id.good_detail_old_money));
        // The old price is drawn with the strike-through paint flag set.
        assertTrue((((TextView) a.findViewById(R.id.good_detail_old_money)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("月销量 : 8", text(a, R.id.detail_sale_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.djs_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_end).getVisibility());
        String shown = text(a, R.id.detail_tv_hour) + ":" + text(a, R.id.detail_tv_minute) + ":" + text(a, R.id.detail_tv_second);
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d\\d"));
        long left = LocalTime.parse(shown).toSecondOfDay();
        assertTrue(shown, end - after - 2 <= left && left <= end - before);

        // pass() is given the remaining time plus one second, in milliseconds (left 124 gives
        // 125000). At that point the display rests at 00:00:00 and the ended label replaces the
        // countdown layout.
        pass(left * 1000 + 1000);
        assertEquals("00:00:00", text(a, R.id.detail_tv_hour) + ":" + text(a, R.id.detail_tv_minute) + ":" + text(a, R.id.detail_tv_second));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_end).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.djs_layout).getVisibility());

        // Following a flash-sale good is refused with a toast, and nothing is written to user 1's
        // follows.
        a.findViewById(R.id.collect_layout).performClick();
        assertEquals("限时抢购商品不可以关注", lastToast());
        assertTrue(server.state.follows.get("1").isEmpty());
    }

    @Test
    public void moreThanTenReviewsOpenAllReviewsAndTheirPhotos() throws Exception {
        JSONObject rate = server.state.rates.get(1);
        for (int i = 0; i < 10; i++) {
            // Ten copies of rates[1], with ids "90" to "99", star 1 and hidden "0", are put at the
            // front of the list, taking the review count past ten so the look-more row shows.
            server.state.rates.add(0, new JSONObject(rate.toString()).put("id", "9" + i).put("star", 1).put("hidden", "0"));
        }
        GoodDetailActivity a = open("1", 1);
        a.findViewById(R.id.pingjia_layout).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.look_more_layout).getVisibility());
        a.findViewById(R.id.look_more_layout).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("id"));

        GoodEvaluateActivity all = Robolectric.buildActivity(GoodEvaluateActivity.class, intent).setup().get();
        settle();
        assertEquals("全部评价", text(all, R.id.title_bar_text));
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.evaluate_listview)).getRefreshableView();
        // The full review screen binds ten rows on its first load.
        assertEquals(10, list.getAdapter().getCount());
        // The first three rows cover an anonymous review, a named one with photos, and a low-star
        // one. Each is mapped to its rating word (中评, 好评, 差评).
        View hidden = view(list, 0), shown = view(list, 1), bad = view(list, 2);
        assertEquals("匿名", ((TextView) hidden.findViewById(R.id.evaluate_item_name)).getText().toString());
        assertEquals("中评", ((TextView) hidden.findViewById(R.id.evaluate_item_type)).getText().toString());
        assertEquals("小红", ((TextView) shown.findViewById(R.id.evaluate_item_name)).getText().toString());
        assertEquals("好评", ((TextView) shown.findViewById(R.id.evaluate_item_type)).getText().toString());
        assertEquals("差评", ((TextView) bad.findViewById(R.id.evaluate_item_type)).getText().toString());

        GridView photos = shown.findViewById(R.id.evaluate_item_gridview);
        // Tapping the first photo starts BigIconActivity. Its title shows position over count, and
        // tapping the pager page finishes it.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.evaluate_item_icon).performClick();
        intent = shadowOf(all).getNextStartedActivity();
        assertEquals(BigIconActivity.class.getName(), intent.getComponent().getClassName());
        BigIconActivity big = Robolectric.buildActivity(BigIconActivity.class, intent).setup().get();
        assertEquals("1/1", text(big, R.id.title));
        ViewPager pager = big.findViewById(R.id.viewpager);
        pager.getChildAt(0).performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void followingTogglesAndUnfollowingRemovesIt() {
        login("1");
        GoodDetailActivity a = open("3", 1);
        // The first tap adds a follow with gid "3" for user 1 and switches the label to "已关注". The
        // second tap removes the follow and restores "关注".
        a.findViewById(R.id.collect_layout).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        assertEquals("已关注", text(a, R.id.collect_text));
        assertEquals("3", server.state.follows.get("1").get(0).optString("gid"));

        a.findViewById(R.id.collect_layout).performClick();
        settle();
        assertEquals("取消成功", lastToast());
        assertEquals("关注", text(a, R.id.collect_text));
        assertTrue(server.state.follows.get("1").isEmpty());
    }

    @Test
    public void sharingWithoutAClientAppFails() {
        GoodDetailActivity a = open("1", 1);
        a.findViewById(R.id.share_layout).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // The first share target toasts at once without a settle; the second fails only after
        // settling; cancel dismisses the popup.
        p.getContentView().findViewById(R.id.ll_weixin).performClick();
        assertEquals("请安装微信客户端", lastToast());
        p.getContentView().findViewById(R.id.ll_qq).performClick();
        settle();
        assertEquals("分享失败", lastToast());
        p.getContentView().findViewById(R.id.tv_cancel_share).performClick();
        assertFalse(p.isShowing());
    }

    @Test
    public void specPopupAddsTheMatchingStockToTheCart() {
        login("1");
        GoodDetailActivity a = open("5", 1);
        View pop = popup(a, R.id.add_car_text);
        TextView bottom = pop.findViewById(R.id.pop_bottom_tv), price = pop.findViewById(R.id.pop_tv_price);
        assertEquals("加入购物车", bottom.getText().toString());
        // With no group chosen, or only group 0, the bottom button refuses with "请选择属性". Good 5
        // therefore needs both attribute groups chosen.
        bottom.performClick();
        assertEquals("请选择属性", lastToast());
        choose(pop, 0, 0);
        bottom.performClick();
        assertEquals("请选择属性", lastToast());

        // Once both groups are chosen, the price follows the matching stock: value 0 of group 1
        // gives 58.00 and value 1 gives 60.00. The "已选" label lists the chosen values in quotes,
        // joined by commas.
        choose(pop, 1, 0);
        assertEquals("¥ 58.00", price.getText().toString());
        choose(pop, 1, 1);
        assertEquals("¥ 60.00", price.getText().toString());
        assertEquals("已选 :  \"1条\",\"切段\"", ((TextView) pop.findViewById(R.id.pop_tv_type)).getText().toString());
        View foot = footer(pop);
        TextView number = foot.findViewById(R.id.pop_number_tv);
        // Ten taps on plus take the count from 1 to 11, above this combination's stock of 10, so
        // the add is refused with the stock figure.
        for (int i = 0; i < 10; i++) foot.findViewById(R.id.pop_jia_layout).performClick();
        assertEquals("11", number.getText().toString());
        bottom.performClick();
        assertEquals("库存不足，共有10", lastToast());

        // Nine taps on minus take 11 down to 2. The add then succeeds and writes a cart line with
        // stock id "502", num 2 and price 60.
        for (int i = 0; i < 9; i++) foot.findViewById(R.id.pop_jian_layout).performClick();
        bottom.performClick();
        settle();
        assertEquals("添加成功", lastToast());
        JSONObject line = server.state.carts.get("1").get(0);
        assertEquals("502", line.optString("sid"));
        assertEquals(2, line.optInt("num"));
        assertEquals(60.0, line.optDouble("price"), 0);
    }

    @Test
    public void popupQuantityStaysWithinOneTo999AndStockIsChecked() {
        login("1");
        GoodDetailActivity a = open("5", 1);
        View pop = popup(a, R.id.add_car_text), foot = footer(pop);
        TextView number = foot.findViewById(R.id.pop_number_tv);
        // Minus at 1 stays at 1. Plus from a typed 998 stops at 999 after two taps, and the
        // buttons work from the number typed into the view.
        foot.findViewById(R.id.pop_jian_layout).performClick();
        assertEquals("1", number.getText().toString());
        number.setText("998");
        foot.findViewById(R.id.pop_jia_layout).performClick();
        foot.findViewById(R.id.pop_jia_layout).performClick();
        assertEquals("999", number.getText().toString());

        number.setText("1");
        // Values 1 and 1 pick a combination with zero stock, so even one piece is refused and user
        // 1 gets no cart entry at all.
        choose(pop, 0, 1);
        choose(pop, 1, 1);
        pop.findViewById(R.id.pop_bottom_tv).performClick();
        assertEquals("库存不足，共有0", lastToast());
        assertFalse(server.state.carts.containsKey("1"));
    }

    @Test
    public void goodsWithoutAttributesUseTheirWholeStock() {
        login("1");
        GoodDetailActivity a = open("2", 1);
        View pop = popup(a, R.id.add_car_text);
        ((TextView) footer(pop).findViewById(R.id.pop_number_tv)).setText("121");
        pop.findViewById(R.id.pop_bottom_tv).performClick();
        assertEquals("库存不足，共有120", lastToast());
        ((TextView) footer(pop).findViewById(R.id.pop_number_tv)).setText("3");
        pop.findViewById(R.id.pop_bottom_tv).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        assertEquals(3, server.state.carts.get("1").get(0).optInt("num"));
    }

    @Test
    public void buyNowOpensTheOrderWithTheChosenStock() {
        login("1");
        GoodDetailActivity a = open("1", 1);
        View pop = popup(a, R.id.now_buy_text);
        assertEquals("立即购买", ((TextView) pop.findViewById(R.id.pop_bottom_tv)).getText().toString());
        // Only group 0 is chosen before buying. The order intent carries everything as strings:
        // types "1", price with two decimals, attr as "规格:" plus the value, the stock id, and an
        // empty seckillgood_id for a normal good.
        choose(pop, 0, 1);
        pop.findViewById(R.id.pop_bottom_tv).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("types"));
        assertEquals("1", intent.getStringExtra("gid"));
        assertEquals("1", intent.getStringExtra("num"));
        assertEquals("55.00", intent.getStringExtra("price"));
        assertEquals("规格:10斤", intent.getStringExtra("attr"));
        assertEquals("102", intent.getStringExtra("stockid"));
        assertEquals("", intent.getStringExtra("seckillgood_id"));
    }

    @Test
    public void flashSaleAddsOneToTheCartAndBuysDirectly() throws Exception {
        login("1");
        GoodDetailActivity a = open("1", 0);
        // The flash-sale cart button adds one piece at the seckill price 49 and tags the cart line
        // with seckillgood_id "1".
        a.findViewById(R.id.add_car_text).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        JSONObject line = server.state.carts.get("1").get(0);
        assertEquals("1", line.optString("seckillgood_id"));
        assertEquals(1, line.optInt("num"));
        assertEquals(49.0, line.optDouble("price"), 0);
        // After the first seckill good's sell is set to 19, the next add is refused with "库存不足".
        // Buy now still starts the order with goods id "4", num "1" and the seckill id.
        server.state.seckillGoods.get(0).put("sell", 19);
        a.findViewById(R.id.add_car_text).performClick();
        settle();
        assertEquals("库存不足", lastToast());

        a.findViewById(R.id.now_buy_text).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("4", intent.getStringExtra("gid"));
        assertEquals("1", intent.getStringExtra("num"));
        assertEquals("49.00", intent.getStringExtra("price"));
        assertEquals("1", intent.getStringExtra("seckillgood_id"));
    }
}
