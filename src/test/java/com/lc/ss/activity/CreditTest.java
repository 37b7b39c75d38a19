/*
 * Robolectric tests of the credit features against the test shop server: sign-in, the credit-goods
 * list and mall, the detail and confirm-exchange screens, exchange records and the turntable
 * pages. Tests open activities, click, settle, and check toasts, started intents and server.state
 * (users, credits, signs, cashRecords). The started helper consumes the next started intent, so
 * checking that nothing started also uses it up. Static fields on the sign, mall and exchange
 * classes persist between tests, so clearHooks resets them first. The paging tests grow server
 * lists with addRows, then make one load fail under offline and expect the next load to fetch the
 * missed page.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.adapter.SignAdapter1;
import com.lc.ss.fragment.ExchangeJXFragment;
import com.lc.ss.fragment.ExchangeYSHFragment;
import com.module.pull.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the credit goods, exchanging them, exchange records and the turntable. */
public class CreditTest extends AppTestCase {

    /**
     * Static fields outlive a single test. Setting them to null keeps an activity or fragment from
     * an earlier test from being reached through them.
     */
    @Before
    public void clearHooks() {
        SignActivity.sign = null;
        IntegralMallActivity.mall = null;
        ExchangeJXFragment.jxchage = null;
        ExchangeYSHFragment.changeysh = null;
    }


    /**
     * Builds the row through the adapter's getView with no recycled view, so rows can be read
     * without the list being laid out.
     */
    private static View row(View page, int listId, int position) {
        ListView list = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The sign screen's credit total and sign button live in SignAdapter1's header view, not in a
     * list row.
     */
    private static View header(SignActivity page) {
        return ((SignAdapter1) ((RecyclerView) page.findViewById(R.id.sign_listview)).getAdapter()).getHeaderView();
    }


    /**
     * Takes the next started activity and returns its class name, or null when none started. The
     * intent is consumed.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signingInAddsCreditsOnceADay() throws Exception {
        login("1");
        SignActivity page = Robolectric.setupActivity(SignActivity.class);
        // A second screen is opened before signing so it still offers sign-in, to test the
        // server's refusal.
        SignActivity stale = Robolectric.setupActivity(SignActivity.class);
        settle();
        View head = header(page);
        assertEquals("120", text(head, R.id.now_jifen_tv));
        assertEquals("签到得积分", text(head, R.id.sign_get_jifen));

        head.findViewById(R.id.sign_get_jifen).performClick();
        settle();
        assertEquals("签到成功", lastToast());
        // Signing adds 5 credits, 120 to 125. The counter reads 1 and the button is disabled.
        assertEquals("125", text(head, R.id.now_jifen_tv));
        assertEquals("1", text(head, R.id.sign_jifen_tv));
        assertEquals("已签到", text(head, R.id.sign_get_jifen));
        assertFalse(head.findViewById(R.id.sign_get_jifen).isEnabled());
        assertEquals(125, server.state.users.get(0).getInt("credit"));

        // a second screen opened before the sign-in still offers it: the server refuses
        header(stale).findViewById(R.id.sign_get_jifen).performClick();
        settle();
        assertEquals("签到失败", lastToast());
        assertEquals(125, server.state.users.get(0).getInt("credit"));
        // After the refused sign-in, credit stays 125 and the server holds a single credit record.
        assertEquals(1, server.state.credits.size());
    }

    @Test
    public void signingInNeedsALogin() {
        SignActivity page = Robolectric.setupActivity(SignActivity.class);
        settle();
        header(page).findViewById(R.id.sign_get_jifen).performClick();
        // Without a login the toast comes with no settle and the server records no sign.
        assertEquals("您还没有登录", lastToast());
        assertTrue(server.state.signs.isEmpty());
    }

    @Test
    public void creditGoodsRowsOpenTheDetailOrTheExchange() {
        login("1");
        SignActivity page = Robolectric.setupActivity(SignActivity.class);
        settle();
        RecyclerView list = page.findViewById(R.id.sign_listview);
        // Four adapter items; position 1 is the first goods, 保温杯.
        assertEquals(4, list.getAdapter().getItemCount());
        View cup = row(list, 1);
        assertEquals("保温杯", text(cup, R.id.sign_item_title));
        assertEquals("100", text(cup, R.id.sign_item_tv_jifen));
        assertEquals("已兑12", text(cup, R.id.sign_item_tv_count));
        assertEquals("去兑换", text(cup, R.id.sign_item_dui_tv));

        cup.findViewById(R.id.sign_item_layout).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        // The detail gets the user's credit (120) and the goods' price (100), used for the
        // affordability check.
        assertEquals(120, detail.getIntExtra("credit", 0));
        assertEquals(100, detail.getIntExtra("good_credit", 0));

        row(list, 2).findViewById(R.id.sign_item_dui_tv).performClick();
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmExchangeActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2", confirm.getStringExtra("gid"));

        page.findViewById(R.id.right_layout).performClick();
        assertEquals(ExchangeRecordActivity.class.getName(), started(page));
    }

    @Test
    public void notEnoughCreditsStopsTheExchange() {
        login("1");
        SignActivity page = Robolectric.setupActivity(SignActivity.class);
        settle();
        // Row 3 costs more than the user's 120, so the click toasts and nothing starts. The detail
        // screen makes the same check from its extras: 120 against 800.
        row((RecyclerView) page.findViewById(R.id.sign_listview), 3).findViewById(R.id.sign_item_dui_tv).performClick();
        assertEquals("您的积分不够", lastToast());
        assertNull(started(page));

        Intent intent = new Intent().putExtra("id", "3").putExtra("title", "电饭煲").putExtra("state", "0").putExtra("credit", 120).putExtra("good_credit", 800);
        ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.exchange_detail_duihuan).performClick();
        assertEquals("您的积分不够", lastToast());
        assertNull(started(detail));
    }

    @Test
    public void theIntegralMallListsTheCreditGoods() {
        login("1");
        IntegralMallActivity page = Robolectric.setupActivity(IntegralMallActivity.class);
        settle();
        View root = page.getWindow().getDecorView();
        assertEquals("积分商城", text(root, R.id.title_bar_text));
        View bag = row(root, R.id.mall_listview, 1);
        assertEquals("环保购物袋", text(bag, R.id.sign_item_title));
        assertEquals("30", text(bag, R.id.sign_item_tv_jifen));
        assertEquals("已兑40", text(bag, R.id.sign_item_tv_count));

        bag.findViewById(R.id.sign_item_layout).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals(120, detail.getIntExtra("credit", 0));
    }

    @Test
    public void theDetailShowsTheGoodsAndAsksBeforeExchanging() {
        login("1");
        Intent intent = new Intent().putExtra("id", "1").putExtra("title", "保温杯").putExtra("state", "0").putExtra("credit", 120).putExtra("good_credit", 100);
        ExchangeDetailActivity page = Robolectric.buildActivity(ExchangeDetailActivity.class, intent).setup().get();
        assertEquals("积分兑换详情", text(page.getWindow().getDecorView(), R.id.title_bar_text));
        assertEquals("http://shop.example/index.php/interfaces/Goods/cgooddetail?gid=1",
                shadowOf((WebView) page.findViewById(R.id.exchange_detial_webview)).getLastLoadedUrl());

        page.findViewById(R.id.exchange_detail_duihuan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title carries good_credit 100 from the extras. Confirming opens
        // ConfirmExchangeActivity for gid 1 and dismisses the dialog.
        assertEquals("使用100积分兑换", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals("保温杯", text(dialog.getWindow().getDecorView(), R.id.dialog_content));
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmExchangeActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1", confirm.getStringExtra("gid"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exchangingSpendsTheCreditsAndRecordsTheExchange() throws Exception {
        login("1");
        ConfirmExchangeActivity page = Robolectric.buildActivity(ConfirmExchangeActivity.class, new Intent().putExtra("gid", "1")).setup().get();
        settle();
        View root = page.getWindow().getDecorView();
        assertEquals("收货人：小明", text(root, R.id.tv_address_name));
        assertEquals("收货地址：黑龙江省哈尔滨市南岗区学府路2号", text(root, R.id.tv_address));

        page.findViewById(R.id.confirm_exchange_duihuan).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("兑换成功", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        // Exchanging the 100-credit cup leaves 120 − 100 = 20. The record stores the name, phone
        // and address joined with spaces.
        assertEquals(20, server.state.users.get(0).getInt("credit"));
        JSONObject record = server.state.cashRecords.get(0);
        assertEquals("保温杯", record.getString("title"));
        assertEquals("小明 13800138000 黑龙江省哈尔滨市南岗区学府路2号", record.getString("address"));

        dialog.findViewById(R.id.dialog_right_tv).performClick();
        assertTrue(page.isFinishing());
        assertEquals(ExchangeRecordActivity.class.getName(), started(page));
    }

    @Test
    public void exchangingWithoutAnAddressAsksForOne() throws Exception {
        login("2");
        // User 2 is given 500 credits so only the missing address can stop the exchange.
        server.state.users.get(1).put("credit", 500);
        ConfirmExchangeActivity page = Robolectric.buildActivity(ConfirmExchangeActivity.class, new Intent().putExtra("gid", "2")).setup().get();
        settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_address_layout).getVisibility());
        page.findViewById(R.id.confirm_exchange_duihuan).performClick();
        settle();
        assertEquals("请填写地址", lastToast());
        assertTrue(server.state.cashRecords.isEmpty());

        page.findViewById(R.id.change_address_layout).performClick();
        Intent address = shadowOf(page).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        // The address screen is opened with type "3".
        assertEquals("3", address.getStringExtra("type"));
    }

    @Test
    public void confirmingReceiptMovesTheRecordToReceived() throws Exception {
        login("1");
        // Each record is inserted at index 0, so record "71" (state 1) ends up ahead of "70"
        // (state 0). Row 0 is the shipped one, row 1 the waiting one.
        for (String state : new String[]{"0", "1"})
            server.state.cashRecords.add(0, new JSONObject().put("id", "7" + state).put("uid", "1").put("gid", "2").put("title", "环保购物袋")
                    .put("credit", "30").put("num", "1").put("time", System.currentTimeMillis() / 1000).put("aid", "").put("state", state).put("address", ""));
        ExchangeRecordActivity page = Robolectric.setupActivity(ExchangeRecordActivity.class);
        settle();
        View root = page.getWindow().getDecorView();
        View shipped = row(root, R.id.record_listview, 0), waiting = row(root, R.id.record_listview, 1);
        assertEquals(View.GONE, shipped.findViewById(R.id.record_item_type_tv).getVisibility());
        assertEquals("待发货", text(waiting, R.id.record_item_type_tv));
        assertEquals(View.GONE, waiting.findViewById(R.id.record_item_shouhuo_tv).getVisibility());

        shipped.findViewById(R.id.record_item_shouhuo_tv).performClick();
        settle();
        assertEquals("成功", lastToast());
        // Confirming receipt sets the first record's state to "2" and removes it from this tab's
        // list, leaving one row. It then appears under record_yishouhuo_tv.
        assertEquals("2", server.state.cashRecords.get(0).getString("state"));
        assertEquals(1, ((PullToRefreshListView) root.findViewById(R.id.record_listview)).getRefreshableView().getAdapter().getCount());

        page.findViewById(R.id.record_yishouhuo_tv).performClick();
        settle();
        assertEquals("环保购物袋", text(row(root, R.id.ysh_record_listview, 0), R.id.record_sh_item_name_tv));
    }

    @Test
    public void theTurntableShowsTheDrawAndLinksRulesAndRecords() {
        login("1");
        LuckyTurntableActivity page = Robolectric.setupActivity(LuckyTurntableActivity.class);
        assertEquals("http://shop.example/index.php/interfaces/webs/draw?user_id=1",
                shadowOf((WebView) page.findViewById(R.id.lucky_webview)).getLastLoadedUrl());

        page.findViewById(R.id.tv_lottery_rules).performClick();
        Intent rules = shadowOf(page).getNextStartedActivity();
        // The rules intent is launched as BannerWebActivity to check the title and page it shows.
        BannerWebActivity web = Robolectric.buildActivity(BannerWebActivity.class, rules).setup().get();
        assertEquals("抽奖规则", text(web.getWindow().getDecorView(), R.id.title_bar_text));
        assertEquals("http://shop.example/index.php/interfaces/webs/rules",
                shadowOf((WebView) web.findViewById(R.id.banner_webview)).getLastLoadedUrl());

        page.findViewById(R.id.tv_record).performClick();
        assertEquals(WinningRecordActivity.class.getName(), started(page));
    }

    @Test
    public void winningRecordsListTheNewestFirst() {
        WinningRecordActivity page = Robolectric.setupActivity(WinningRecordActivity.class);
        settle();
        RecyclerView list = page.findViewById(R.id.record_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // The newest record, from yesterday, comes first. Its time must start with yesterday's
        // date in yyyy-MM-dd in the default time zone.
        assertEquals("139****9000", text(first, R.id.item_tv_username));
        assertEquals("5元优惠券", text(first, R.id.item_tv_title));
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(text(first, R.id.item_tv_time).startsWith(yesterday));
    }

    @Test
    public void aCreditGoodsPageThatFailsToLoadComesOnTheNextTry() throws Exception {
        // The 4 items seen without extra rows, plus 8 added, make the 12 expected once the failed
        // page loads on the retry.
        addRows("creditgoods", 8);
        SignActivity page = Robolectric.setupActivity(SignActivity.class);
        settle();
        RecyclerView list = page.findViewById(R.id.sign_listview);
        offline(() -> loadMore(list));
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aWinningRecordsPageThatFailsToLoadComesOnTheNextTry() throws Exception {
        // The 2 seeded records plus 9 make the 11 expected after the retry.
        addRows("dials", 9);
        WinningRecordActivity page = Robolectric.setupActivity(WinningRecordActivity.class);
        settle();
        RecyclerView list = page.findViewById(R.id.record_list);
        offline(() -> loadMore(list));
        loadMore(list);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** Adds copies of the seed's first entry of the list to the shop server's data, with new ids. */
    private void addRows(String name, int n) throws Exception {
        JSONArray rows = server.state.data.getJSONArray(name);
        for (int i = 0; i < n; i++) {
            // Copies via toString and reparse so each row is a separate object. Ids run "70", "71"
            // and so on, apart from the seed's.
            rows.put(new JSONObject(rows.getJSONObject(0).toString()).put("id", "7" + i));
        }
    }

    @Test
    public void goodsExchangedFromTheMallShowAsExchangedWhenTheMallReloads() throws Exception {
        login("1");
        IntegralMallActivity mall = Robolectric.setupActivity(IntegralMallActivity.class);
        settle();
        ConfirmExchangeActivity page = Robolectric.buildActivity(ConfirmExchangeActivity.class, new Intent().putExtra("gid", "1")).setup().get();
        settle();
        page.findViewById(R.id.confirm_exchange_duihuan).performClick();
        settle();
        // The result dialog is closed with its left button, which does not open the record screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_tv).performClick();
        settle();
        ListView list = ((PullToRefreshListView) mall.findViewById(R.id.mall_listview)).getRefreshableView();
        // Reads the mall's laid-out child rather than a fresh getView, so the check sees the view
        // shown after the reload. The cup's exchange button must then use bg_circle_ccc_20.
        View cup = list.getChildAt(0);
        assertEquals("保温杯", text(cup, R.id.sign_item_title));
        assertEquals(R.drawable.bg_circle_ccc_20, shadowOf(cup.findViewById(R.id.sign_item_dui_tv).getBackground()).getCreatedFromResId());
    }
}
