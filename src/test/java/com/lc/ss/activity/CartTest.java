/*
 * Robolectric tests of the shopping cart, run against the test shop server's per-user cart lists.
 * Each test seeds user 1's cart with put, logs in, opens MainActivity on the cart tab, and then
 * drives the cart screen by clicking. It then checks two things: the screen (rows, badge, split
 * total) and the server's cart list. Quantity changes, deletes and clears go to the server, so
 * settle must run after those clicks before the server state is read. Checking lines and the total
 * are asserted without settling, so those are updated locally.
 */
package com.lc.ss.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.fragment.CarFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends AppTestCase {

    /**
     * Activity under test, set by openCart or directly by a test before cartFragment is used.
     */
    private MainActivity main;
    /**
     * Root view of the CarFragment. Every cart lookup (rows, total, buttons) goes through it, so
     * it must be set after the cart tab has been opened.
     */
    private View car;

    /** Puts a line into user 1's cart on the server: cart id, goods, stock, quantity, unit price. */
    private void put(String id, String gid, String sid, String typename, int num, double price, String seckill) throws Exception {
        // Creates user 1's list on first use so several put calls append to the same cart.
        if (!server.state.carts.containsKey("1")) server.state.carts.put("1", new ArrayList<JSONObject>());
        server.state.carts.get("1").add(new JSONObject().put("id", id).put("gid", gid).put("sid", sid).put("typename", typename)
                .put("seckillgood_id", seckill).put("isseckill", seckill.isEmpty() ? 0 : 1).put("num", num).put("price", price));
    }

    private void twoLines() throws Exception {
        put("11", "1", "101", "规格:5斤", 2, 29.9, "");
        put("12", "5", "502", "规格:1条;处理:切段", 1, 60, "");
    }

    /** Logs user 1 in and opens the cart tab. */
    private void openCart() {
        login("1");
        main = Robolectric.setupActivity(MainActivity.class);
        settle();
        main.findViewById(R.id.main_car).performClick();
        settle();
        // Read after the tab click has settled, because the fragment exists only once that tab has
        // been shown.
        car = cartFragment().getView();
    }

    /**
     * Returns the first CarFragment among the attached fragments, or null when the cart tab was
     * never opened; callers then fail on getView.
     */
    private CarFragment cartFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarFragment) return (CarFragment) f;
        }
        return null;
    }


    /**
     * Delegates to the two-argument row on the cart's RecyclerView.
     */
    private View row(int position) {
        return row((RecyclerView) car.findViewById(R.id.car_listview), position);
    }

    private int rows() {
        return ((RecyclerView) car.findViewById(R.id.car_listview)).getAdapter().getItemCount();
    }


    private String total() {
        // The total is shown in two TextViews, whole part and decimals, so they are joined: 59.8
        // reads "59" + ".80" = "59.80".
        return text(car, R.id.car_heji_tv) + text(car, R.id.car_heji_tv_xiaoshu);
    }

    private String badge() {
        TextView count = main.findViewById(R.id.car_count);
        // A hidden badge counts as "", which is how an empty cart is asserted.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private List<JSONObject> serverCart() {
        return server.state.carts.get("1");
    }

    @Test
    public void theDetailScreenLeadsToTheCartWhichTotalsTheCheckedLines() throws Exception {
        twoLines();
        put("13", "4", "401", "", 1, 49, "1");
        login("1");
        main = Robolectric.setupActivity(MainActivity.class);
        settle();
        // Opens goods 1 as type 1. The detail screen's right_layout must finish it and switch
        // MainActivity to the cart tab.
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent().putExtra("id", "1").putExtra("type", 1)).setup().get();
        settle();
        detail.findViewById(R.id.right_layout).performClick();
        settle();
        assertTrue(detail.isFinishing());
        assertTrue(main.findViewById(R.id.main_car).isSelected());
        car = cartFragment().getView();

        assertEquals("购物车", text(car, R.id.title_bar_text));
        assertEquals(3, rows());
        assertEquals("3", badge());
        View first = row(0);
        assertEquals("红富士苹果", text(first, R.id.car_item_title));
        assertEquals("规格:5斤", text(first, R.id.car_item_type));
        // 29.9 is split into "29" and ".90".
        assertEquals("29", text(first, R.id.car_item_money));
        assertEquals(".90", text(first, R.id.car_item_xiaoshu));
        assertEquals("2", text(first, R.id.car_item_count));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.car_item_miaosha).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.car_item_miaosha).getVisibility());

        first.findViewById(R.id.car_item_check_layout).performClick();
        // Totals add price × num over checked lines: 29.9 × 2 = 59.80, plus 60 × 1 gives 119.80,
        // plus 49 gives 168.80. A second all_change click unchecks all, giving 0.00.
        assertEquals("59.80", total());
        row(1).findViewById(R.id.car_item_check_layout).performClick();
        assertEquals("119.80", total());
        car.findViewById(R.id.all_change_layout).performClick();
        assertEquals("168.80", total());
        car.findViewById(R.id.all_change_layout).performClick();
        assertEquals("0.00", total());

        // Row 2, the seckill line with gid 4, opens detail with its seckillgood_id "1" and type 0.
        // Row 1, a normal line, passes gid "5" and type 1.
        row(2).findViewById(R.id.item_go_detail).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals(0, intent.getIntExtra("type", -1));
        row(1).findViewById(R.id.item_go_detail).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("5", intent.getStringExtra("id"));
        assertEquals(1, intent.getIntExtra("type", -1));
    }

    @Test
    public void quantityChangesOnTheServerWithinOneAndTheStock() throws Exception {
        put("11", "1", "101", "规格:5斤", 2, 29.9, "");
        put("12", "5", "502", "规格:1条;处理:切段", 10, 60, "");
        openCart();
        row(0).findViewById(R.id.car_item_check_layout).performClick();
        RecyclerView.LayoutManager lines = ((RecyclerView) car.findViewById(R.id.car_listview)).getLayoutManager();
        View line = lines.findViewByPosition(0), jia = line.findViewById(R.id.car_item_jia_layout);
        // Asserts where the button and the count sit, via inside, before clicking.
        assertTrue(inside(jia, line) && inside(jia, main.getWindow().getDecorView()) && inside(line.findViewById(R.id.car_item_count), line));
        jia.performClick();
        settle();
        // The server list must show the change: num goes from 2 to 3, and 3 × 29.9 = 89.70.
        assertEquals(3, serverCart().get(0).optInt("num"));
        assertEquals("3", text(lines.findViewByPosition(0), R.id.car_item_count));
        assertEquals("89.70", total());

        row(0).findViewById(R.id.car_item_jian_layout).performClick();
        settle();
        row(0).findViewById(R.id.car_item_jian_layout).performClick();
        settle();
        row(0).findViewById(R.id.car_item_jian_layout).performClick();
        settle();
        // Three decrements from 3 give 2, then 1, then a third click that leaves num at 1, so the
        // lower bound is one.
        assertEquals(1, serverCart().get(0).optInt("num"));
        assertEquals("1", text(row(0), R.id.car_item_count));
        assertEquals("29.90", total());

        row(1).findViewById(R.id.car_item_jia_layout).performClick();
        settle();
        assertEquals("库存不足", lastToast());
        assertEquals(10, serverCart().get(1).optInt("num"));
    }

    @Test
    public void removingOneLineUpdatesTheListBadgeAndTotal() throws Exception {
        twoLines();
        openCart();
        car.findViewById(R.id.all_change_layout).performClick();
        assertEquals("119.80", total());
        // Deleting the first of two checked lines removes its 59.80 from 119.80, leaving 60.00 and
        // one row.
        row(0).findViewById(R.id.car_item_delete_layout).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(1, rows());
        assertEquals("1", badge());
        assertEquals("60.00", total());
        assertEquals("12", serverCart().get(0).optString("id"));
        assertEquals(1, serverCart().size());
    }

    @Test
    public void aLineBelowARemovedOneChangesItsOwnQuantity() throws Exception {
        twoLines();
        openCart();
        row(0).findViewById(R.id.car_item_delete_layout).performClick();
        settle();
        row(0).findViewById(R.id.car_item_jia_layout).performClick();
        settle();
        assertEquals(2, serverCart().get(0).optInt("num"));
        assertEquals("2", text(row(0), R.id.car_item_count));
    }

    @Test
    public void clearingAsksFirstThenEmptiesTheCart() throws Exception {
        twoLines();
        openCart();
        car.findViewById(R.id.right_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要清空购物车？", ((TextView) dialog.findViewById(R.id.dialog_empty_title)).getText().toString());
        // The left dialog button cancels: the server still holds both lines.
        dialog.findViewById(R.id.dialog_left_tv).performClick();
        assertEquals(2, serverCart().size());

        car.findViewById(R.id.right_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        settle();
        assertEquals("购物车已清空", lastToast());
        assertTrue(serverCart().isEmpty());
        // An emptied cart shows no_data_layout and hides the badge. to_buy_tv then switches to the
        // home tab.
        assertEquals(View.VISIBLE, car.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals("", badge());

        car.findViewById(R.id.to_buy_tv).performClick();
        assertTrue(main.findViewById(R.id.main_home).isSelected());
    }

    @Test
    public void checkoutPassesTheCheckedLines() throws Exception {
        twoLines();
        openCart();
        car.findViewById(R.id.jiesuan_layout).performClick();
        // Checkout with nothing checked only toasts. With all checked, the types extra is the line
        // count and idarr joins the cart ids with commas.
        assertEquals("亲 你还没有选中商品哦", lastToast());
        car.findViewById(R.id.all_change_layout).performClick();
        car.findViewById(R.id.jiesuan_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("types"));
        assertEquals("11,12", intent.getStringExtra("idarr"));
    }

    @Test
    public void homeCardsAndSearchResultsAddOneToTheCart() throws Exception {
        openCart();
        assertEquals("", badge());
        main.findViewById(R.id.main_home).performClick();
        RecyclerView home = main.findViewById(R.id.home_recyclerview);
        View card = row(home, 1);
        String title = text(card, R.id.item_title_one);
        card.findViewById(R.id.item_add_car_layout_one).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        JSONObject line = serverCart().get(0);
        // Card titles map to goods by gid: goods list index is gid − 1.
        assertEquals(title, server.state.goods.get(Integer.parseInt(line.optString("gid")) - 1).optString("title"));
        assertEquals(1, line.optInt("num"));
        assertEquals("1", badge());

        SearchGoodActivity search = Robolectric.buildActivity(SearchGoodActivity.class, new Intent().putExtra("sname", "带鱼")).setup().get();
        settle();
        row((RecyclerView) search.findViewById(R.id.search_good_listview), 0).findViewById(R.id.good_item_car).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        // After the search add the cart holds two lines, and its first entry is gid 6.
        assertEquals("6", serverCart().get(0).optString("gid"));
        assertEquals("2", badge());
    }

    @Test
    public void aLinePriceShowsItsDecimalsOnceWhereTheLocaleWritesACommaForThem() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany writes decimals with a comma. The price must still show as "29" and ".90" once,
        // and the total as 59.80. The old default is restored in finally so later tests keep their
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            put("11", "1", "101", "规格:5斤", 2, 29.9, "");
            openCart();
            assertEquals("29", text(row(0), R.id.car_item_money));
            assertEquals(".90", text(row(0), R.id.car_item_xiaoshu));
            row(0).findViewById(R.id.car_item_check_layout).performClick();
            assertEquals("59.80", total());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
