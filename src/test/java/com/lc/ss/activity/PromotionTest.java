/*
 * Exercises the promotional screens against server data: the flash sale with its `TimeService`
 * countdown and session tabs, the title-selected discount and bargain list, new goods, hot sale,
 * fruit, gifts, full-reduction tiers, set meals, and the activities hub. Most screens open through
 * `open()` with a title extra. `item()` binds list rows, and `assertOpensDetail` checks the
 * goods-detail intent a click starts. Paging tests add copies of stored items so a list exceeds
 * one page of 10, and `offline()` makes one load fail so the next attempt can be checked.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.service.TimeService;
import com.module.pull.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromotionTest extends AppTestCase {

    /**
     * The title extra selects which goods `HGoodListActivity` lists; screens with a fixed title
     * get null.
     */
    private static <T extends Activity> T open(Class<T> screen, String title) {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("title", title)).setup().get();
        settle();
        return activity;
    }

    /** The row at position i of a RecyclerView, bound to its item. */
    private static View item(Activity activity, int list, int i) {
        return row((RecyclerView) activity.findViewById(list), i);
    }


    private static Intent next(Activity activity) {
        // Consumes the next started intent, so successive calls each return a later start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpensDetail(Intent intent, String id, int type) {
        assertEquals(GoodDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        // The default of -1 makes a missing type extra fail the comparison. The flash sale sends 0
        // and the other screens send 1.
        assertEquals(type, intent.getIntExtra("type", -1));
    }

    /** Opens the flash sale with the system starting its TimeService, as a device would. */
    private FlashSaleActivity openFlashSale() throws Exception {
        // `INSTANCE` is a static field, so it would keep a service from an earlier test. Clearing
        // it lets the service created below register itself fresh.
        Field instance = TimeService.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        FlashSaleActivity sale = Robolectric.setupActivity(FlashSaleActivity.class);
        // Robolectric records started services without creating them, so the service is built from
        // the intent the activity sent and created by hand.
        Robolectric.buildService(TimeService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        settle();
        return sale;
    }

    private static View session(FlashSaleActivity sale, int i) {
        // The horizontal session list's first child is the container holding one view per session.
        return ((ViewGroup) ((ViewGroup) sale.findViewById(R.id.type_hlistview)).getChildAt(0)).getChildAt(i);
    }

    /** The countdown line of flash-sale row i as it shows on screen. */
    private static String countdown(FlashSaleActivity sale, int i) {
        RecyclerView list = sale.findViewById(R.id.flash_sale_listView);
        // Laying the list out at 720×1000 makes its rows exist as children, so `getChildAt(i)` is
        // the i-th visible row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        ViewGroup row = (ViewGroup) list.getChildAt(i);
        // The countdown text is the last child of each row.
        return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void flashSaleShowsTheRunningSessionAndSwitchesSessions() throws Exception {
        JSONObject running = server.state.data.getJSONArray("seckill").getJSONObject(1);
        // An end 7800 s from now is 2 h 10 min. The countdown therefore reads about 02:10:00 or a
        // second less, which the pattern below allows.
        running.put("endtime", System.currentTimeMillis() / 1000 + 7800);
        FlashSaleActivity sale = openFlashSale();
        // Three sessions are offered; session 1 is the running one and starts selected.
        assertEquals(3, ((ViewGroup) ((ViewGroup) sale.findViewById(R.id.type_hlistview)).getChildAt(0)).getChildCount());
        assertEquals(new SimpleDateFormat("HH").format(running.getLong("starttime") * 1000) + "场", text(session(sale, 1), R.id.item_type_title));
        assertEquals(View.VISIBLE, session(sale, 1).findViewById(R.id.item_type_line).getVisibility());
        assertEquals(View.INVISIBLE, session(sale, 2).findViewById(R.id.item_type_line).getVisibility());

        assertEquals(2, count(sale, R.id.flash_sale_listView));
        View row = item(sale, R.id.flash_sale_listView, 0);
        assertEquals("泰国山竹", text(row, R.id.item_skill_title));
        assertEquals("¥49.00", text(row, R.id.item_skill_price));
        assertTrue(countdown(sale, 0), countdown(sale, 0).matches("倒计时 02:[01]\\d:\\d\\d"));
        row.performClick();
        // A flash-sale row opens the goods detail with type 0.
        assertOpensDetail(next(sale), "1", 0);

        session(sale, 2).performClick();
        settle();
        // Session 2 lists a single item; session 0 below lists none and shows the empty layout.
        assertEquals(1, count(sale, R.id.flash_sale_listView));
        assertEquals("阳澄湖大闸蟹", text(item(sale, R.id.flash_sale_listView, 0), R.id.item_skill_title));

        session(sale, 0).performClick();
        settle();
        assertEquals(View.VISIBLE, sale.findViewById(R.id.no_data_layout).getVisibility());
    }

    /**
     * Converts "MM:SS" after the prefix to seconds, e.g. "04:58" → 4×60+58 = 298. It handles no
     * hours, so it is only used on countdowns under an hour.
     */
    private static int seconds(String countdown) {
        String[] mmss = countdown.replace("倒计时 ", "").split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    /** Adds n copies of the first flash-sale item to the session. */
    private void moreFlashItems(String session, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            server.state.seckillGoods.add(new JSONObject(server.state.seckillGoods.get(0).toString())
                    .put("id", session + "0" + i).put("session", session));
        }
    }



    @Test
    public void aPulledDownFlashSalePagesAgainFromItsFirstPage() throws Exception {
        // Session 2, the running one, then holds 2 + 10 = 12 items: one page of 10 and a second
        // page of 2.
        moreFlashItems("2", 10);
        FlashSaleActivity sale = openFlashSale();
        RecyclerView list = sale.findViewById(R.id.flash_sale_listView);
        loadMore(list);
        assertEquals(12, count(sale, R.id.flash_sale_listView));
        list.scrollToPosition(0);
        settle();
        pullDown(list);
        // A pull-down reloads page 1, giving 10. The load after it must then ask for page 2 again
        // to reach 12, not a page past the end.
        assertEquals(10, count(sale, R.id.flash_sale_listView));
        loadMore(list);
        assertEquals(12, count(sale, R.id.flash_sale_listView));
    }

    @Test
    public void anotherFlashSaleSessionPagesFromItsFirstPage() throws Exception {
        moreFlashItems("2", 10);
        // Session 3 ends up with 1 + 11 = 12 items.
        moreFlashItems("3", 11);
        FlashSaleActivity sale = openFlashSale();
        RecyclerView list = sale.findViewById(R.id.flash_sale_listView);
        // Moves session 2 onto its second page before switching, so the switch must reset paging.
        loadMore(list);
        session(sale, 2).performClick();
        settle();
        // The new session shows its first page of 10, and one more load brings in its remaining 2.
        assertEquals(10, count(sale, R.id.flash_sale_listView));
        loadMore(list);
        assertEquals(12, count(sale, R.id.flash_sale_listView));
    }

    @Test
    public void theCountdownTicksToItsEndAndTheCartButtonOpensTheCartTab() throws Exception {
        // An end 300 s away keeps the countdown under ten minutes, so it shows as MM:SS.
        server.state.data.getJSONArray("seckill").getJSONObject(1).put("endtime", System.currentTimeMillis() / 1000 + 300);
        FlashSaleActivity sale = openFlashSale();
        String shown = countdown(sale, 0);
        assertTrue(shown, shown.matches("倒计时 0\\d:\\d\\d"));
        pass(1000);
        int left = seconds(countdown(sale, 0));
        pass(1000);
        // One passed second lowers the shown countdown by exactly one, e.g. 298 → 297.
        assertEquals(left - 1, seconds(countdown(sale, 0)));
        // Passing the remaining seconds runs the countdown to its end, where it stops at 00:00.
        pass(left * 1000L);
        assertEquals("倒计时 00:00", countdown(sale, 1));

        sale.findViewById(R.id.right_layout).performClick();
        // The cart button requires login, so a guest is sent to the login screen.
        assertEquals(LoginActivity.class.getName(), next(sale).getComponent().getClassName());
        login("1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        sale.findViewById(R.id.right_layout).performClick();
        settle();
        // Once logged in, the button switches the existing main screen to its cart tab and
        // finishes the flash sale.
        assertTrue(main.findViewById(R.id.main_car).isSelected());
        assertTrue(sale.isFinishing());
    }

    @Test
    public void discountZonePagesToTheLastPageAndOtherTitlesShowBargains() {
        HGoodListActivity zone = open(HGoodListActivity.class, "折扣专区");
        assertEquals("折扣专区", ((TextView) zone.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals(10, count(zone, R.id.hgood_list_gridview));
        View first = item(zone, R.id.hgood_list_gridview, 0);
        assertEquals("阳澄湖大闸蟹", text(first, R.id.good_item_title));
        // The price is split into a whole part and a decimal part: 168.00 shows as "168" and
        // ".00".
        assertEquals("168", text(first, R.id.good_item_price));
        assertEquals(".00", text(first, R.id.good_item_xiaoshu));
        first.findViewById(R.id.good_item_layout).performClick();
        assertOpensDetail(next(zone), "8", 1);

        RecyclerView grid = zone.findViewById(R.id.hgood_list_gridview);
        grid.scrollBy(0, 100000);
        settle();
        // Scrolling far down loads page 2, which holds the 11th and last item.
        assertEquals(11, count(zone, R.id.hgood_list_gridview));
        grid.scrollBy(0, 100000);
        settle();
        // A further scroll finds no more data, shows a toast and leaves the count at 11.
        assertEquals("暂无更多数据", lastToast());
        assertEquals(11, count(zone, R.id.hgood_list_gridview));

        HGoodListActivity bargain = open(HGoodListActivity.class, "砍价专区");
        // A different title makes the same screen list the 2 bargain goods instead.
        assertEquals(2, count(bargain, R.id.hgood_list_gridview));
        assertEquals("赣南脐橙", text(item(bargain, R.id.hgood_list_gridview, 0), R.id.good_item_title));
    }

    @Test
    public void aDiscountPageThatFailsToLoadComesOnTheNextTry() {
        HGoodListActivity zone = open(HGoodListActivity.class, "折扣专区");
        RecyclerView grid = zone.findViewById(R.id.hgood_list_gridview);
        offline(() -> loadMore(grid));
        // The failed load leaves the first 10 items in place.
        assertEquals(10, count(zone, R.id.hgood_list_gridview));
        loadMore(grid);
        // The retry fetches the page that failed, giving 11, so a failure does not advance the
        // page number.
        assertEquals(11, count(zone, R.id.hgood_list_gridview));
    }

    @Test
    public void newGoodsShowNewestFirst() {
        NewGoodActivity goods = open(NewGoodActivity.class, null);
        assertEquals("新品推荐", ((TextView) goods.findViewById(R.id.title_bar_text)).getText().toString());
        View first = item(goods, R.id.new_good_girdview, 0);
        assertEquals("阳澄湖大闸蟹", text(first, R.id.good_item_title));
        assertEquals("¥168.00", text(first, R.id.good_item_price));
        assertEquals("销量340", text(first, R.id.good_item_sale));
        first.findViewById(R.id.good_item_layout).performClick();
        assertOpensDetail(next(goods), "8", 1);
    }

    @Test
    public void hotSaleShowsTheBestSellersWithTheOldPriceStruck() {
        HotSaleActivity hot = open(HotSaleActivity.class, "品牌特卖");
        assertEquals("品牌特卖", ((TextView) hot.findViewById(R.id.title_bar_text)).getText().toString());
        View first = item(hot, R.id.hot_sale_gridview, 0);
        assertEquals("红富士苹果", text(first, R.id.hot_item_tv));
        assertEquals("29", text(first, R.id.hot_item_tv_money));
        assertEquals(".90", text(first, R.id.hot_item_tv_xiaoshu));
        TextView old = first.findViewById(R.id.hot_item_tv_old_money);
        assertEquals("¥39.90", old.getText().toString());
        // The old price is drawn with the strike-through paint flag set.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        first.findViewById(R.id.hot_item_layout_one).performClick();
        assertOpensDetail(next(hot), "1", 1);
        assertEquals(10, count(hot, R.id.hot_sale_gridview));
        ((RecyclerView) hot.findViewById(R.id.hot_sale_gridview)).scrollBy(0, 100000);
        settle();
        assertEquals(11, count(hot, R.id.hot_sale_gridview));
    }

    @Test
    public void aHotSalePageThatFailsToLoadComesOnTheNextTry() {
        HotSaleActivity hot = open(HotSaleActivity.class, "品牌特卖");
        RecyclerView grid = hot.findViewById(R.id.hot_sale_gridview);
        offline(() -> loadMore(grid));
        assertEquals(10, count(hot, R.id.hot_sale_gridview));
        loadMore(grid);
        assertEquals(11, count(hot, R.id.hot_sale_gridview));
    }

    @Test
    public void freshFruitListsTheFruit() {
        FruitGoodActivity fruit = open(FruitGoodActivity.class, null);
        assertEquals("鲜果服务", ((TextView) fruit.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals(6, count(fruit, R.id.ty_xrecyclerView));
        View first = item(fruit, R.id.ty_xrecyclerView, 0);
        assertEquals("红富士苹果", text(first, R.id.hot_item_tv));
        assertEquals("¥29.90", text(first, R.id.hot_item_tv_money));
        first.findViewById(R.id.hot_item_layout_one).performClick();
        assertOpensDetail(next(fruit), "1", 1);
    }

    @Test
    public void giftsListTheGifts() {
        GiftGoodActivity gift = open(GiftGoodActivity.class, null);
        assertEquals("礼品订购", ((TextView) gift.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals(4, count(gift, R.id.ty_xrecyclerView));
        assertEquals("海南芒果", text(item(gift, R.id.ty_xrecyclerView, 0), R.id.hot_item_tv));
    }

    @Test
    public void fullReductionTiersEachShowTheirGoods() {
        ManJianAreaActivity area = open(ManJianAreaActivity.class, null);
        // The tier list's first child holds one view per tier, e.g. "spend 100, save 10" then
        // "spend 200, save 30".
        ViewGroup tiers = (ViewGroup) ((ViewGroup) area.findViewById(R.id.man_jian_top_listview)).getChildAt(0);
        assertEquals("满100减10", text(tiers.getChildAt(0), R.id.man_jian_top_item_tv));
        assertEquals("满200减30", text(tiers.getChildAt(1), R.id.man_jian_top_item_tv));
        assertEquals(3, count(area, R.id.man_jian_gridview));
        assertEquals("红富士苹果", text(item(area, R.id.man_jian_gridview, 0), R.id.manjian_item_tv));

        tiers.getChildAt(1).performClick();
        settle();
        // The tier views are looked up again so the check reads the views present after the
        // reload.
        tiers = (ViewGroup) ((ViewGroup) area.findViewById(R.id.man_jian_top_listview)).getChildAt(0);
        assertEquals(View.VISIBLE, tiers.getChildAt(1).findViewById(R.id.man_jian_top_item_line).getVisibility());
        assertEquals(3, count(area, R.id.man_jian_gridview));
        View first = item(area, R.id.man_jian_gridview, 0);
        assertEquals("泰国山竹", text(first, R.id.manjian_item_tv));
        // Goods in the second tier show their old price, here ¥88.00.
        assertEquals("¥88.00", text(first, R.id.manjian_item_tv_old_money));
        first.findViewById(R.id.manjian_item_layout).performClick();
        assertOpensDetail(next(area), "4", 1);
    }

    @Test
    public void setMealsSortAndBuyingOneGoesToTheOrder() {
        SetMealAreaActivity meals = open(SetMealAreaActivity.class, null);
        ListView list = ((PullToRefreshListView) meals.findViewById(R.id.meal_listview)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("缤纷水果组合", text(row, R.id.meal_area_item_title));
        // The first combo holds 3 goods whose prices add up to 137.80, sold together for 99.00.
        assertEquals("共3件原价¥137.80", text(row, R.id.meal_item_old_money));
        assertEquals("套餐价¥99.00", text(row, R.id.meal_item_total));

        // The price sort changes the order; a second click on it reverses the order again, and the
        // rating sort then gives its own order.
        meals.findViewById(R.id.meal_jiage_layout).performClick();
        settle();
        assertEquals("苹果双拼", text(list.getAdapter().getView(0, null, list), R.id.meal_area_item_title));
        meals.findViewById(R.id.meal_jiage_layout).performClick();
        settle();
        assertEquals("缤纷水果组合", text(list.getAdapter().getView(0, null, list), R.id.meal_area_item_title));
        meals.findViewById(R.id.meal_ecaluate_tv).performClick();
        settle();
        assertEquals("苹果双拼", text(list.getAdapter().getView(0, null, list), R.id.meal_area_item_title));

        list.getAdapter().getView(0, null, list).findViewById(R.id.meal_item_total).performClick();
        // Buying a set meal requires login, so a guest is sent to the login screen first.
        assertEquals(LoginActivity.class.getName(), next(meals).getComponent().getClassName());
        login("1");
        list.getAdapter().getView(0, null, list).findViewById(R.id.meal_item_total).performClick();
        Intent order = next(meals);
        assertEquals(SureOrderActivity.class.getName(), order.getComponent().getClassName());
        // A set-meal purchase opens the confirm-order screen with types "3" and the combo's id in
        // `cid`.
        assertEquals("3", order.getStringExtra("types"));
        assertEquals("2", order.getStringExtra("cid"));
    }

    @Test
    public void aSetMealPageThatFailsToLoadComesOnTheNextTry() throws Exception {
        addFruitMeals();
        SetMealAreaActivity meals = open(SetMealAreaActivity.class, null);
        ListView list = ((PullToRefreshListView) meals.findViewById(R.id.meal_listview)).getRefreshableView();
        // The first scroll to the end fails offline, and the second, online, must load the 11th
        // combo.
        offline(() -> scrollToEnd(list));
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getCount());
    }

    /** Nine more fruit combos, so the fruit category holds eleven, one more than a page. */
    private void addFruitMeals() throws Exception {
        // Copies combo index 1 nine times with ids "70" to "78", so its category exceeds one page
        // of 10.
        JSONArray combos = server.state.data.getJSONArray("combos");
        for (int i = 0; i < 9; i++) {
            combos.put(new JSONObject(combos.getJSONObject(1).toString()).put("id", "7" + i));
        }
    }

    private static void scrollToEnd(ListView list) {
        // Smooth scrolling is animated, so 2000 ms are passed to let it reach the last row and
        // trigger the next page.
        list.smoothScrollToPosition(list.getCount() - 1);
        pass(2000);
    }

    @Test
    public void theActivitiesHubOpensEachZone() {
        HuoDongActivity hub = open(HuoDongActivity.class, null);
        ListView list = hub.findViewById(R.id.huodong_listview);
        assertEquals(6, list.getAdapter().getCount());
        // The hub's six entries map in order to these screens. The third and fourth both open the
        // hot-sale screen and differ only in the title they pass.
        Class<?>[] screens = {NewGoodActivity.class, ManJianAreaActivity.class, HotSaleActivity.class, HotSaleActivity.class,
                CouponHuodongActivity.class, SetMealAreaActivity.class};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Intent intent = next(hub);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the fourth entry is checked for its title extra, since it is the one that
            // reuses the hot-sale screen under another title.
            if (i == 3) assertEquals("特卖", intent.getStringExtra("title"));
        }
    }
}
