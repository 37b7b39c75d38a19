/*
 * Drives the order confirmation screen under Robolectric for each way an order is started: buy-now
 * with goods extras, cart checkout by an id list, and a combo by cid. The tests check the amounts
 * shown, the coupon and delivery choices, and what each payment choice submits. Each test logs a
 * user in, opens the activity with intent extras, and calls settle before reading views. Submitted
 * orders are read back from the test server's order list, and started screens are read from the
 * activity's shadow. Payments that answer on another thread are polled through the main looper,
 * and the pay-password dialog is filled by walking its view tree.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.util.UtilMD5;
import com.lc.hongtao.wxapi.WXPayEntryActivity;
import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.dialog.PaymentMethodDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SureOrderTest extends AppTestCase {

    /** Buy now of num pieces of goods 1 (5斤 at 29.90), as the goods detail sends it. */
    private SureOrderActivity buyNow(String gid, String stockid, String attr, String price, int num) {
        // Logs in before the activity is built, so whatever it loads during setup belongs to user
        // 1; every extra, num included, goes as a String.
        login("1");
        return open(new Intent().putExtra("types", "1").putExtra("gid", gid).putExtra("attr", attr).putExtra("num", num + "")
                .putExtra("price", price).putExtra("stockid", stockid).putExtra("seckillgood_id", ""));
    }

    private SureOrderActivity open(Intent intent) {
        // setClass sets the component on the caller's intent, so callers pass only extras. setup()
        // runs create, start and resume, and settle then runs before the views are read.
        SureOrderActivity a = Robolectric.buildActivity(SureOrderActivity.class, intent.setClass(
                RuntimeEnvironment.getApplication(), SureOrderActivity.class)).setup().get();
        settle();
        return a;
    }


    private static int image(Activity a, int id) {
        // Returns the resource id that the ImageView's current drawable was created from, so tests
        // can compare it with mipmap ids such as xd_k.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }


    /** Waits for the billing stand-in's thread to answer on the main thread. */
    private static Intent started(Activity a) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about two seconds in all. Each round idles the
        // main looper so that a result posted from a background thread can run and start the next
        // activity. It fails if nothing starts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(a).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    /** Types the six digits into the PayDialog now showing. */
    private static void payPassword(String digits) {
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Stops descending when the first child is an EditText or a group has more than one child;
        // the cast takes every single child on the way to be a ViewGroup.
        while (!(root.getChildAt(0) instanceof EditText) && root.getChildCount() == 1) {
            root = (ViewGroup) root.getChildAt(0);
        }
        // Sets the digits on every EditText found at that level, not only the first.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EditText) {
                ((EditText) root.getChildAt(i)).setText(digits);
            }
        }
    }

    private JSONObject lastOrder() {
        // Reads index 0 of the server's order list; each test here submits at most one order, so
        // that entry is the one just placed.
        return server.state.orders.get(0);
    }

    @Test
    public void confirmationShowsAddressGoodsCouponDeliveryAndAmountDue() {
        // Two pieces of goods 1 at 29.90 give a 59.80 goods total, which passes the coupon's 50
        // threshold but stays below the 99 free-delivery line.
        SureOrderActivity a = buyNow("1", "101", "规格:5斤", "29.90", 2);
        assertEquals("确认订单", text(a, R.id.title_bar_text));
        assertEquals("收货人：小明", text(a, R.id.sure_order_name));
        assertEquals("收货地址：黑龙江省哈尔滨市南岗区学府路2号", text(a, R.id.sure_order_address));
        ListView goods = a.findViewById(R.id.sure_order_listView);
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals("5.00", text(a, R.id.sure_order_ticket_money));
        assertEquals("同城未满99元加配送费10.0元", text(a, R.id.sure_order_youpeisong_tv));
        assertEquals("59.80", text(a, R.id.sure_order_toprice));
        // 59.80 goods - 5 coupon + 10 freight below 99
        assertEquals("64.80", text(a, R.id.sure_order_shifu));
    }

    @Test
    public void theCouponRowOfAnOrderThatFailedToLoadSaysThereIsNoCoupon() {
        SureOrderActivity[] a = new SureOrderActivity[1];
        // The activity is built inside offline(...); a one-element array carries it out of the
        // lambda, because a lambda cannot assign a local variable.
        offline(() -> a[0] = buyNow("1", "101", "规格:5斤", "29.90", 2));
        assertEquals("无可用优惠券", click(a[0], R.id.sure_order_ticket_layout));
    }

    @Test
    public void pickingOrDroppingACouponChangesTheAmountDue() {
        SureOrderActivity a = buyNow("1", "101", "规格:5斤", "29.90", 2);
        a.findViewById(R.id.sure_order_ticket_layout).performClick();
        // Tapping the coupon row starts the coupon list with the goods total as money, sent as the
        // plain double string 59.8 rather than the two-decimal display.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("59.8", intent.getStringExtra("money"));

        ShopCouponActivity coupons = Robolectric.buildActivity(ShopCouponActivity.class, intent).setup().get();
        settle();
        ListView list = coupons.findViewById(R.id.shop_coupon_listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("满50元可用", ((TextView) row.findViewById(R.id.item_coupon_fmoney)).getText().toString());
        // Confirming without picking a row drops the coupon: 59.80 + 10 freight = 69.80.
        coupons.findViewById(R.id.right_layout).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals("69.80", text(a, R.id.sure_order_shifu));

        // A fresh coupon screen built from the same intent; tapping its only row picks the 5 off
        // again, giving 59.80 - 5 + 10 = 64.80.
        coupons = Robolectric.buildActivity(ShopCouponActivity.class, intent).setup().get();
        settle();
        list = coupons.findViewById(R.id.shop_coupon_listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_coupon_layout).performClick();
        assertEquals("64.80", text(a, R.id.sure_order_shifu));
        assertEquals("5.00", text(a, R.id.sure_order_ticket_money));
    }

    @Test
    public void buyerMessageIsStrippedOfSpacesAndGoesWithAComboOrder() {
        login("1");
        // types 3 with cid 1 opens a combo; the submitted order later carries three goods.
        SureOrderActivity a = open(new Intent().putExtra("types", "3").putExtra("cid", "1"));
        assertEquals("买家留言（例 送两只手套~）", text(a, R.id.sure_order_content_tv));
        a.findViewById(R.id.sure_order_content_layout).performClick();
        WordActivity word = next(a, WordActivity.class);
        assertEquals("添加留言", text(word, R.id.title_bar_text));
        ((EditText) word.findViewById(R.id.word_content)).setText(" 送两只 \n手套 ");
        // The message was typed with inner spaces and a newline, and it comes back with all
        // whitespace removed, not just the ends trimmed.
        word.findViewById(R.id.right_layout).performClick();
        assertTrue(word.isFinishing());
        assertEquals("送两只手套", text(a, R.id.sure_order_content_tv));

        // Cash on delivery is picked before submitting, so no payment step runs.
        a.findViewById(R.id.sure_order_huodao_layout).performClick();
        a.findViewById(R.id.sure_order).performClick();
        settle();
        assertEquals("送两只手套", lastOrder().optString("content"));
        assertEquals(3, lastOrder().optJSONArray("good").length());
    }

    @Test
    public void outOfTownDeliveryDropsTheFreightAndCashOnDeliveryOpensOrdersToShip() {
        SureOrderActivity a = buyNow("1", "101", "规格:5斤", "29.90", 1);
        // 29.90 + 10, below the coupon's 50
        assertEquals("39.90", text(a, R.id.sure_order_shifu));
        // xd_k marks the chosen delivery option. With 29.90 below 99, paid same-city delivery
        // starts chosen.
        assertEquals(R.mipmap.xd_k, image(a, R.id.sure_order_youpeisong));
        // Out of town removes the 10 freight, leaving just 29.90.
        a.findViewById(R.id.sure_order_waidike).performClick();
        assertEquals("29.90", text(a, R.id.sure_order_shifu));
        assertEquals(R.mipmap.xd_k, image(a, R.id.sure_order_waidike));
        // free delivery does not match this order (below 99), so the choice stays out of town
        a.findViewById(R.id.sure_order_mianpeisong).performClick();
        assertEquals("29.90", text(a, R.id.sure_order_shifu));

        a.findViewById(R.id.sure_order_huodao_layout).performClick();
        a.findViewById(R.id.sure_order).performClick();
        settle();
        assertEquals("提交成功", lastToast());
        // freigttype 2 goes with out-of-town delivery here and 1 with free delivery in the cart
        // test. The cash order is stored in state 2, and the order list opens on that state.
        assertEquals("2", lastOrder().optString("freigttype"));
        assertEquals("29.90", lastOrder().optString("tomoney"));
        assertEquals("2", lastOrder().optString("state"));
        assertTrue(a.isFinishing());
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("state"));
    }

    @Test
    public void submitWithAlipayLeavesTheOrderUnpaid() throws Exception {
        SureOrderActivity a = buyNow("1", "101", "规格:5斤", "29.90", 1);
        // Alipay is the starting choice, so submitting without picking a payment sends paytype 1,
        // and the order stays in state 1.
        a.findViewById(R.id.sure_order).performClick();
        settle();
        assertEquals("1", lastOrder().optString("paytype"));
        assertEquals("1", lastOrder().optString("state"));
        // The order list opens only after the payment's background thread answers, so the polling
        // helper is used instead of reading the next started activity directly.
        Intent intent = started(a);
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("state"));
    }

    @Test
    public void wechatPayAnswersCancelledAndOpensTheUnpaidOrders() {
        SureOrderActivity a = buyNow("1", "101", "规格:5斤", "29.90", 1);
        a.findViewById(R.id.sure_order_weixin_layout).performClick();
        assertEquals(R.mipmap.chongzhi_xuanzhong, image(a, R.id.sure_order_weixin_img));
        a.findViewById(R.id.sure_order).performClick();
        settle();
        assertEquals("2", lastOrder().optString("paytype"));
        assertEquals("1", BaseApplication.WXPC);

        // Building the WeChat result screen reports a cancelled payment, finishes it, and opens
        // the order list on state 1, so the order stays unpaid.
        WXPayEntryActivity entry = next(a, WXPayEntryActivity.class);
        assertEquals("取消支付", lastToast());
        assertEquals("1", lastOrder().optString("state"));
        assertTrue(entry.isFinishing());
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("state"));
    }

    @Test
    public void balancePaymentAsksThePayPasswordAndTakesTheBalance() throws Exception {
        // The stored pay password is 123456 hashed by MD5EncodeCount with count 2. savePayPwd("1")
        // marks that a pay password is set, and the later test uses "0" for the unset case.
        server.state.users.get(0).put("paypwd", UtilMD5.MD5EncodeCount("123456", "utf-8", 2));
        BaseApplication.BasePreferences.savePayPwd("1");
        SureOrderActivity a = buyNow("1", "101", "规格:5斤", "29.90", 1);
        a.findViewById(R.id.sure_order_yue_layout).performClick();
        a.findViewById(R.id.sure_order).performClick();
        // No confirm tap follows the six digits, so typing them is what runs the password check
        // and the balance payment.
        payPassword("123456");
        settle();
        assertEquals("4", lastOrder().optString("paytype"));
        assertEquals("2", lastOrder().optString("state"));
        // 200 - (29.90 + 10)
        assertEquals(160.1, server.state.users.get(0).getDouble("price"), 0.001);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("state"));
    }

    @Test
    public void cartCheckoutAboveTheThresholdDeliversFreeAndCannotBeSwitchedToPaid() throws Exception {
        login("1");
        List<JSONObject> cart = new ArrayList<>();
        cart.add(new JSONObject().put("id", "800").put("gid", "9").put("sid", "901").put("typename", "").put("seckillgood_id", "")
                .put("isseckill", 0).put("num", 1).put("price", 128));
        server.state.carts.put("1", cart);
        SureOrderActivity a = open(new Intent().putExtra("types", "2").putExtra("idarr", "800"));
        // 128 goods at or above 99: free delivery, the best coupon is 满50减5
        assertEquals("同城满99元 免费配送", text(a, R.id.sure_order_mianpeisong_tv));
        assertEquals(R.mipmap.xd_k, image(a, R.id.sure_order_mianpeisong));
        assertEquals("123.00", text(a, R.id.sure_order_shifu));
        // Paid delivery cannot be chosen while free delivery applies: its icon stays xd_g when
        // tapped directly and again after switching to out of town.
        a.findViewById(R.id.sure_order_youpeisong).performClick();
        assertEquals(R.mipmap.xd_g, image(a, R.id.sure_order_youpeisong));
        a.findViewById(R.id.sure_order_waidike).performClick();
        a.findViewById(R.id.sure_order_youpeisong).performClick();
        assertEquals(R.mipmap.xd_g, image(a, R.id.sure_order_youpeisong));
        // Going back to free delivery gives 123.00 again: 128 - 5 coupon with no freight.
        a.findViewById(R.id.sure_order_mianpeisong).performClick();
        assertEquals(R.mipmap.xd_k, image(a, R.id.sure_order_mianpeisong));
        assertEquals("123.00", text(a, R.id.sure_order_shifu));

        a.findViewById(R.id.sure_order_huodao_layout).performClick();
        a.findViewById(R.id.sure_order).performClick();
        settle();
        assertEquals("1", lastOrder().optString("freigttype"));
        assertEquals("123.00", lastOrder().optString("tomoney"));
        assertTrue(cart.isEmpty());
    }

    @Test
    public void submitChecksAddressBankBalanceAndPayPassword() throws Exception {
        // User 2 has no saved address, so the address prompt shows, no coupon is offered, and
        // submitting is refused until an address is picked; the address screen is started with
        // type 2.
        login("2");
        SureOrderActivity a = open(new Intent().putExtra("types", "1").putExtra("gid", "1").putExtra("attr", "规格:5斤").putExtra("num", "1")
                .putExtra("price", "29.90").putExtra("stockid", "101").putExtra("seckillgood_id", ""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sure_order_waddress).getVisibility());
        a.findViewById(R.id.sure_order_ticket_layout).performClick();
        assertEquals("无可用优惠券", lastToast());
        a.findViewById(R.id.sure_order).performClick();
        assertEquals("请先选择地址", lastToast());
        a.findViewById(R.id.sure_order_address_layout).performClick();
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("type"));

        // Goods 10 at 298.00 is more than user 1's balance of 200 (see the balance test), so
        // paying from the balance is refused with a toast.
        SureOrderActivity b = buyNow("10", "1001", "", "298.00", 1);
        // Bank card payment is refused as not yet open.
        b.findViewById(R.id.sure_order_yinhang_layout).performClick();
        b.findViewById(R.id.sure_order).performClick();
        assertEquals("暂未开放", lastToast());
        b.findViewById(R.id.sure_order_yue_layout).performClick();
        b.findViewById(R.id.sure_order).performClick();
        assertEquals("余额不足请选择其他支付方式", lastToast());
        // With the pay-password flag at 0, the same submit opens the set-password screen, so the
        // flag is checked before the balance.
        BaseApplication.BasePreferences.savePayPwd("0");
        b.findViewById(R.id.sure_order).performClick();
        assertEquals(SetPayPwdActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        BaseApplication.BasePreferences.savePayPwd("1");
        SureOrderActivity c = buyNow("1", "101", "规格:5斤", "29.90", 1);
        c.findViewById(R.id.sure_order_yue_layout).performClick();
        c.findViewById(R.id.sure_order).performClick();
        // A wrong password is rejected, and no order is stored.
        payPassword("654321");
        settle();
        assertEquals("支付密码错误", lastToast());
        assertTrue(server.state.orders.isEmpty());
    }

    @Test
    public void paymentMethodScreensToggleTheirChoice() {
        // Each payment screen keeps its own selection: chongzhi_xuanzhong marks the picked row and
        // chongzhi_weixuanzhong the others.
        PayCenterActivity center = Robolectric.setupActivity(PayCenterActivity.class);
        assertEquals("选择支付方式", text(center, R.id.title_bar_text));
        center.findViewById(R.id.sure_order_huodao_layout).performClick();
        assertEquals(R.mipmap.chongzhi_xuanzhong, image(center, R.id.sure_order_huodao_img));
        assertEquals(R.mipmap.chongzhi_weixuanzhong, image(center, R.id.sure_order_weixin_img));

        SureOrderActivity order = buyNow("1", "101", "规格:5斤", "29.90", 1);
        // Confirming a new pay type finishes both the change screen and the order screen whose
        // context built its intent.
        ChangePayTypeActivity change = Robolectric.buildActivity(ChangePayTypeActivity.class,
                new Intent(order, ChangePayTypeActivity.class).putExtra("ordesn", "1").putExtra("price", "34.90")).setup().get();
        assertEquals("请选择支付方式", text(change, R.id.title_bar_text));
        change.findViewById(R.id.zhifubao_layout).performClick();
        assertEquals(R.mipmap.chongzhi_xuanzhong, image(change, R.id.zhifubao_img));
        change.findViewById(R.id.confirm_tv).performClick();
        assertTrue(change.isFinishing());
        assertTrue(order.isFinishing());

        // onLeft and onRight stay empty because only the row taps are tested; these set
        // BaseApplication.payType to 2 for the Alipay row and 1 for the WeChat row.
        PaymentMethodDialog dialog = new PaymentMethodDialog(center) {
            @Override
            protected void onLeft() {
            }

            @Override
            protected void onRight() {
            }
        };
        dialog.show();
        dialog.findViewById(R.id.dialog_zhifubao_layout).performClick();
        assertEquals(2, BaseApplication.payType);
        dialog.findViewById(R.id.dialog_weixin_layout).performClick();
        assertEquals(1, BaseApplication.payType);
    }
}
