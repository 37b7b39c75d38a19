/*
 * Robolectric tests of the coupon list, the phone-number claim form, red packets, e-voucher
 * redemption and the credit-detail list. They all run against the test shop server's seeded state.
 * Each test opens the activity, clicks, settles so server calls finish, and then asserts both the
 * screen and server.state: tickets for coupons, balance and users for red-packet payouts, credits
 * for the detail rows. ticket looks up a coupon by owner, title and state to confirm a claim or
 * redemption reached the server.
 */
package com.lc.ss.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, the claim form, red packets, e-vouchers and credit details. */
public class CouponTest extends AppTestCase {



    /**
     * Linear search over server tickets. Returns the first one whose uid, title and state all
     * match, or null.
     */
    private JSONObject ticket(String uid, String title, String state) {
        for (JSONObject t : server.state.tickets)
            if (t.optString("uid").equals(uid) && t.optString("title").equals(title) && t.optString("state").equals(state)) return t;
        return null;
    }

    @Test
    public void couponTabsShowUnusedUsedAndExpiredCoupons() throws Exception {
        login("1");
        CouponActivity page = Robolectric.setupActivity(CouponActivity.class);
        settle();
        assertEquals("现金券", text(page.getWindow().getDecorView(), R.id.title_bar_text));
        RecyclerView list = page.findViewById(R.id.coupon_listView);
        String[][] tabs = {{"1", "满50元可用"}, {"2", "满200元可用"}, {"3", "满50元可用"}};
        int[] ids = {R.id.coupon_weishiyong_layout, R.id.coupon_yishiyong_layout, R.id.coupon_yiguoqi_layout};
        int[] art = {R.mipmap.xjq, R.mipmap.xjq_ysy, R.mipmap.xjq_ygg};
        // Each tab shows one coupon. That coupon's fmoney text and background resource must match
        // the tab: unused, used or expired.
        for (int i = 0; i < 3; i++) {
            page.findViewById(ids[i]).performClick();
            settle();
            assertEquals(1, list.getAdapter().getItemCount());
            View r = row(list, 0);
            assertEquals(tabs[i][1], text(r, R.id.item_coupon_fmoney));
            assertEquals(art[i], shadowOf(r.findViewById(R.id.item_coupon_layout).getBackground()).getCreatedFromResId());
        }
        // the expired one: its dates run from 40 to 10 days ago
        long now = System.currentTimeMillis() / 1000;
        // Expected text is the start and end dates, each passed to stampToDatedot as seconds and
        // joined by "-". 86400L keeps the day arithmetic in long.
        assertEquals(BaseApplication.stampToDatedot("" + (now - 40 * 86400L)) + "-" + BaseApplication.stampToDatedot("" + (now - 10 * 86400L)),
                text(row(list, 0), R.id.item_coupon_time));

        page.findViewById(R.id.right_layout).performClick();
        assertEquals(CouponHuodongActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void claimingByPhoneAddsTheCouponsAndReopensTheList() {
        CouponHuodongActivity page = Robolectric.setupActivity(CouponHuodongActivity.class);
        settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.hd_scrollView).getVisibility());
        assertEquals("http://shop.example/index.php/interfaces/My/explain",
                shadowOf((WebView) page.findViewById(R.id.shuoming_webview)).getLastLoadedUrl());

        ((EditText) page.findViewById(R.id.coupon_huodong_tel)).setText("13900139000");
        page.findViewById(R.id.coupon_huodong_sure).performClick();
        settle();
        // The claim toast reports the count, two. Both new coupons belong to user 2 in state "0",
        // then the form finishes and opens CouponActivity.
        assertEquals("成功领取2张优惠券", lastToast());
        assertTrue(ticket("2", "新人券", "0") != null && ticket("2", "满减券", "0") != null);
        assertTrue(page.isFinishing());
        assertEquals(CouponActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNotOpenActivityShowsItsWebPage() throws Exception {
        // With isopen "N" the form's scroll view is gone and the other WebView loads the nopen
        // page instead.
        server.state.data.getJSONObject("openactive").put("isopen", "N");
        CouponHuodongActivity page = Robolectric.setupActivity(CouponHuodongActivity.class);
        settle();
        WebView web = page.findViewById(R.id.huodong_webview);
        assertEquals(View.GONE, page.findViewById(R.id.hd_scrollView).getVisibility());
        assertTrue(web.isShown());
        assertEquals("http://shop.example/index.php/interfaces/Webs/nopen", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theClaimFormChecksThePhoneNumber() {
        CouponHuodongActivity page = Robolectric.setupActivity(CouponHuodongActivity.class);
        settle();
        EditText tel = page.findViewById(R.id.coupon_huodong_tel);
        // Inputs in turn: blank, ten digits, eleven digits with a 12 prefix, an unregistered
        // number, and one that already claimed. Each gets its own toast.
        String[][] cases = {{"  ", "请填写手机号码"}, {"1380013800", "请填写正确格式的手机号码"}, {"12800138000", "请填写正确格式的手机号码"},
                {"13700137000", "该手机号未注册"}, {"13800138000", "您已领取过优惠券"}};
        for (String[] c : cases) {
            tel.setText(c[0]);
            page.findViewById(R.id.coupon_huodong_sure).performClick();
            settle();
            // The input is used as the failure message, so a failed case names its number.
            assertEquals(c[0], c[1], lastToast());
        }
        // No case may add a ticket, and the form must stay open.
        assertEquals(3, server.state.tickets.size());
        assertFalse(page.isFinishing());
    }

    @Test
    public void grabbingARedPacketPaysItOnceADay() throws Exception {
        login("1");
        HongBaoActivity page = Robolectric.setupActivity(HongBaoActivity.class);
        page.findViewById(R.id.tv_get_bao).performClick();
        settle();
        assertEquals("恭喜抢到红包", lastToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The payout is the server's balance entry. The user's price must grow by it from 200,
        // compared within 0.001 since these are doubles.
        String amount = server.state.balance.get(0).getString("price");
        assertEquals(amount, text(dialog.getWindow().getDecorView(), R.id.hongbao_price));
        assertEquals(200 + Double.parseDouble(amount), server.state.users.get(0).getDouble("price"), 0.001);

        dialog.findViewById(R.id.cancel_img).performClick();
        page.findViewById(R.id.tv_get_bao).performClick();
        settle();
        assertEquals("今天已经抢过红包了", lastToast());
        // The second grab shows the same dialog again, now with price_layout invisible, and no
        // second balance entry is made.
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.price_layout).getVisibility());
        assertEquals(1, server.state.balance.size());
    }

    @Test
    public void redeemingAnEVoucherAddsItsCoupon() {
        login("2");
        DianZiQuanActivity page = Robolectric.setupActivity(DianZiQuanActivity.class);
        EditText key = page.findViewById(R.id.dianziquan_num);
        page.findViewById(R.id.dianziquan_sure).performClick();
        // The empty-key check toasts without a settle, before any server call.
        assertEquals("请输入电子券密码", lastToast());

        key.setText("SHOP2025");
        page.findViewById(R.id.dianziquan_sure).performClick();
        settle();
        assertEquals("电子券密码不正确", lastToast());

        key.setText("SHOP2024");
        page.findViewById(R.id.dianziquan_sure).performClick();
        settle();
        assertEquals("兑换成功", lastToast());
        // A redeemed key is stored on the coupon it creates for user 2.
        assertEquals("SHOP2024", ticket("2", "满减券", "0").optString("cdkey"));
    }

    @Test
    public void creditDetailsListGainsAndExchanges() throws Exception {
        login("1");
        long time = System.currentTimeMillis() / 1000 - 3600;
        // Two records an hour old: type 1 in state 0 must show as "+5", type 4 in state 1 as
        // "-30", each with its own type label.
        server.state.credits.add(new JSONObject().put("id", "1").put("uid", "1").put("type", "1").put("credit", "5").put("time", time).put("state", "0"));
        server.state.credits.add(new JSONObject().put("id", "2").put("uid", "1").put("type", "4").put("credit", "30").put("time", time).put("state", "1"));
        CouponActivity page = Robolectric.setupActivity(CouponActivity.class);
        settle();
        // 120 is user 1's credit as seeded on the server.
        assertEquals("120", text(page.getWindow().getDecorView(), R.id.jifen_num));
        RecyclerView list = page.findViewById(R.id.jifen_listView);
        assertEquals(2, list.getAdapter().getItemCount());
        View gain = row(list, 0), spent = row(list, 1);
        assertEquals("+5", text(gain, R.id.item_jifen_credit));
        assertEquals("签到得积分", text(gain, R.id.item_jifen_type));
        assertEquals(BaseApplication.stampToDate("" + time), text(gain, R.id.item_jifen_time));
        assertEquals("-30", text(spent, R.id.item_jifen_credit));
        assertEquals("兑换商品", text(spent, R.id.item_jifen_type));
    }
}
