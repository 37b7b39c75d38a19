/*
 * Exercises the order list screen against the in-memory server state. `order()` places a real
 * cash-on-delivery order through `SureOrderActivity`, then rewrites that stored order's `state`
 * and `paytype` JSON directly, so each test can start from any status without paying. `orders()`
 * opens `MyOrderActivity` on a status tab. `list`, `row` and `button` lay out the RecyclerView and
 * reach into one order card. Tests click card buttons or dialogs and then check both the screen
 * and the mutated server JSON. Because `order()` returns the live stored object, later `put` calls
 * on it are seen by the next list load.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.hongtao.wxapi.WXPayEntryActivity;
import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderTest extends AppTestCase {

    /** Orders one piece of goods 1 (29.90 + 10 freight) cash on delivery, then sets its state and pay type. */
    private JSONObject order(String state, String paytype) throws Exception {
        // Every order in this class belongs to user "1", which later tests rely on when they read
        // carts, follows and credit keyed by that id.
        login("1");
        // Extras describe one unit of goods 1, stock row 101, at 29.90, with no flash-sale id. The
        // confirm screen then adds 10.00 freight, giving the 39.90 seen in the detail test.
        SureOrderActivity a = Robolectric.buildActivity(SureOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), SureOrderActivity.class)
                .putExtra("types", "1").putExtra("gid", "1").putExtra("attr", "规格:5斤").putExtra("num", "1")
                .putExtra("price", "29.90").putExtra("stockid", "101").putExtra("seckillgood_id", "")).setup().get();
        // Lets the confirm screen finish loading the address and price before its buttons are
        // clicked.
        settle();
        // Selects cash on delivery before submitting; without it the submit would go down a
        // payment path instead of simply creating the order.
        a.findViewById(R.id.sure_order_huodao_layout).performClick();
        a.findViewById(R.id.sure_order).performClick();
        settle();
        // Index 0 is taken as the order just placed. Tests that place two orders depend on the
        // newest order sitting first, since otherwise both calls would return the same object.
        return server.state.orders.get(0).put("state", state).put("paytype", paytype);
    }

    /**
     * An empty state string opens the all-orders tab; "1" to "4" open the status tabs the tests
     * compare against the state table below.
     */
    private MyOrderActivity orders(String state) {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("state", state)).setup().get();
        settle();
        return a;
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out. The fixed 720×4000
     * pass makes every card in these small lists bound, so `findViewHolderForAdapterPosition` does
     * not return null.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.my_order_listview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    /** The card of the i-th order; the banner header is row 0. */
    private static View row(Activity a, int i) {
        return list(a).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static TextView button(Activity a, int i, int id) {
        return row(a, i).findViewById(id);
    }



    /**
     * Clicks the right-hand button of the most recent dialog, which is the confirming choice in
     * the cancel and delete prompts, then waits for the server reply.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        settle();
    }

    /**
     * Two orders: one paid and awaiting shipment (state 2, pay type 3), and one unpaid (state 1).
     */
    @Test
    public void ordersListByStatusTab() throws Exception {
        order("2", "3");
        order("1", "1");
        MyOrderActivity a = orders("");
        assertEquals("订单管理", text(a, R.id.title_bar_text));
        // 3 = banner header + both orders.
        assertEquals(3, list(a).getAdapter().getItemCount());
        a.findViewById(R.id.order_daifu_layout).performClick();
        settle();
        // The unpaid tab keeps only the state-1 order: header + 1 = 2.
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("去支付", button(a, 0, R.id.item_order_orange).getText().toString());
        a.findViewById(R.id.order_daifa_layout).performClick();
        settle();
        // The state-2, pay-type-3 order shows the cash-on-delivery wording on the
        // awaiting-shipment tab.
        assertEquals("货到付款，待卖家发货", button(a, 0, R.id.item_order_describe).getText().toString());
        a.findViewById(R.id.order_daiping_layout).performClick();
        settle();
        // Neither order is in state 4, so the to-review tab falls back to the empty layout.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_layout).getVisibility());
    }

    /**
     * Row 0 is the newer order (`wechat`, pay type 2) and row 1 the older (`alipay`, pay type 1),
     * because new orders come first.
     */
    @Test
    public void payingAPendingOrderAnswersUnpaid() throws Exception {
        JSONObject alipay = order("1", "1");
        JSONObject wechat = order("1", "2");
        MyOrderActivity a = orders("1");
        button(a, 0, R.id.item_order_orange).performClick();
        // The click stores "3" in the static `BaseApplication.WXPC` before the WeChat pay screen
        // takes over; the assertion pins that value.
        assertEquals("3", BaseApplication.WXPC);
        next(a, WXPayEntryActivity.class);
        assertEquals("取消支付", lastToast());
        // A cancelled payment leaves the order unpaid on the server.
        assertEquals("1", wechat.getString("state"));

        // Pays the pay-type-1 order in row 1; its answer arrives asynchronously, so the state
        // change below lands before the list reloads.
        button(a, 1, R.id.item_order_orange).performClick();
        // the Alipay stand-in answers unpaid on its own thread and the list reloads page 1,
        // where an order paid meanwhile has left the tab
        wechat.put("state", "2");
        // Polls up to 500 × 10 ms of simulated time until the count drops from 3 (header + two
        // orders). A single settle is not enough while the reply comes from another thread.
        for (int i = 0; i < 500 && list(a).getAdapter().getItemCount() == 3; i++) {
            pass(10);
        }
        // 2 = header + the still-unpaid order, which has moved up to row 0.
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("1", alipay.getString("state"));
        assertEquals("去支付", button(a, 0, R.id.item_order_orange).getText().toString());
    }

    @Test
    public void cancellingAnOrderPutsItsGoodsBack() throws Exception {
        JSONObject o = order("1", "1");
        // Reads the stock of goods 1's first stock row before cancelling, so the restore can be
        // checked as a difference.
        int stock = server.state.goods.get(0).getJSONArray("stock").getJSONObject(0).getInt("num");
        MyOrderActivity a = orders("");
        // On a state-1 order the gray button is cancel; it opens a confirmation dialog rather than
        // acting at once.
        button(a, 0, R.id.item_order_gray).performClick();
        assertEquals("是否取消订单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_empty_title)).getText().toString());
        confirm();
        assertEquals("取消成功", lastToast());
        // Cancelling moves the order to state 7, the state the table below shows with a delete
        // button.
        assertEquals("7", o.getString("state"));
        // The order held one unit, so cancelling returns exactly 1 to stock.
        assertEquals(stock + 1, server.state.goods.get(0).getJSONArray("stock").getJSONObject(0).getInt("num"));
        assertEquals("删除订单", button(a, 0, R.id.item_order_gray).getText().toString());
    }

    @Test
    public void deletingAnOrderRemovesItAndKeepsTheFollows() throws Exception {
        order("7", "1");
        List<JSONObject> follows = new ArrayList<>();
        // A follow of goods 1 by user "1" is planted to prove that deleting an order does not
        // touch follows.
        follows.add(new JSONObject().put("id", "900").put("gid", "1").put("seckillgood_id", ""));
        server.state.follows.put("1", follows);
        MyOrderActivity a = orders("");
        button(a, 0, R.id.item_order_gray).performClick();
        assertEquals("是否删除订单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_empty_title)).getText().toString());
        confirm();
        assertEquals("删除成功", lastToast());
        assertTrue(server.state.orders.isEmpty());
        // The list object is the one stored in server state, so an unchanged size means the delete
        // left it alone.
        assertEquals(1, follows.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void afterADeleteTheListPagesAgainFromItsFirstPage() throws Exception {
        JSONObject o = order("7", "1");
        // Eleven copies plus the original make 12 deletable orders. Each copy gets its own id and
        // order number so the server can tell them apart.
        for (int i = 0; i < 11; i++) {
            server.state.orders.add(new JSONObject(o.toString()).put("id", "80" + i).put("ordersn", "sn80" + i));
        }
        MyOrderActivity a = orders("");
        RecyclerView rv = a.findViewById(R.id.my_order_listview);
        // First page: 10 orders + header = 11. After loading more: 12 + header = 13.
        loadMore(rv);
        assertEquals(13, rv.getAdapter().getItemCount());
        button(a, 0, R.id.item_order_gray).performClick();
        confirm();
        // After a delete the list reloads page 1 instead of patching in place: 10 of the 11 left +
        // header = 11.
        assertEquals(11, rv.getAdapter().getItemCount());
        loadMore(rv);
        // The next page then starts after page 1, giving 11 + header = 12. Without the page reset
        // this load would skip or repeat an order.
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void confirmingReceiptEarnsCreditsAndOffersReview() throws Exception {
        // State 3 is "in delivery", whose orange button is confirm receipt, as the state table
        // below also shows.
        JSONObject o = order("3", "3");
        MyOrderActivity a = orders("3");
        button(a, 0, R.id.item_order_orange).performClick();
        settle();
        assertEquals("确认收货成功", lastToast());
        assertEquals("4", o.getString("state"));
        // 120 + 39 for the 39.90 paid
        assertEquals(159, server.state.users.get(0).getInt("credit"));
        // The confirmed order has left the state-3 tab, leaving it empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_layout).getVisibility());
        a.findViewById(R.id.order_daiping_layout).performClick();
        settle();
        // On the to-review tab the state-4 order offers buy again (gray) and review (orange).
        assertEquals("再次购买", button(a, 0, R.id.item_order_gray).getText().toString());
        assertEquals("去评价", button(a, 0, R.id.item_order_orange).getText().toString());
    }

    @Test
    public void buyingAgainFillsTheCartAndShowsTheCartTab() throws Exception {
        order("4", "3");
        // `MainActivity` must already exist so the buy-again flow can switch it to the cart tab;
        // the test checks that switch afterwards.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        MyOrderActivity a = orders("4");
        button(a, 0, R.id.item_order_gray).performClick();
        settle();
        assertEquals("已加入购物车", lastToast());
        // After adding to the cart the order screen finishes itself, uncovering the main screen on
        // its cart tab.
        assertTrue(a.isFinishing());
        assertEquals("1", server.state.carts.get("1").get(0).getString("gid"));
        assertTrue(main.findViewById(R.id.main_car).isSelected());
        assertFalse(main.findViewById(R.id.main_number).isSelected());
    }

    @Test
    public void orderDetailOpensFromTheListAndFromAPush() throws Exception {
        JSONObject o = order("2", "3");
        MyOrderActivity a = orders("");
        // The card's goods are a nested ListView; clicking its first goods row opens the order
        // detail.
        ListView goods = row(a, 0).findViewById(R.id.item_order_listView);
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        OrderDetailActivity d = next(a, OrderDetailActivity.class);
        assertEquals("订单详情", text(d, R.id.title_bar_text));
        assertEquals("小明", text(d, R.id.order_detail_name));
        assertEquals("收货地址：黑龙江省哈尔滨市南岗区学府路2号", text(d, R.id.order_detail_address));
        assertEquals("29.90", text(d, R.id.order_detail_money));
        // Goods total 29.90 + 10.00 freight = 39.90 paid, matching the order placed in `order()`.
        assertEquals("同城未满99元加配送费10.00元", text(d, R.id.order_detail_yunfei));
        assertEquals("39.90", text(d, R.id.order_detail_shifu));
        assertEquals("货到付款", text(d, R.id.order_detail_paytype));
        assertEquals(o.getString("ordersn"), text(d, R.id.order_detail_ordersn));

        // Simulates opening a JPush notification whose extras JSON carries the order number.
        // Category and package target the app so the broadcast is delivered to it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory("com.lc.hongtao").setPackage("com.lc.hongtao")
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("ordersn", o.getString("ordersn")).toString()));
        // Broadcast receivers run on the main looper, so it must be idled before the started
        // activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(o.getString("ordersn"), push.getStringExtra("ordersn"));
    }

    @Test
    public void logisticsShowTheTrackingPageOfTheParcel() throws Exception {
        // Giving the order a tracking number lets the logistics page build its URL from it.
        order("3", "3").put("postid", "SF1234567");
        MyOrderActivity a = orders("3");
        button(a, 0, R.id.item_order_wuliu).performClick();
        WuLiuActivity w = next(a, WuLiuActivity.class);
        assertEquals("物流查看", text(w, R.id.title_bar_text));
        assertEquals("https://m.guoguo-app.com/wuliuDetail.htm?mailNo=SF1234567", shadowOf((WebView) w.findViewById(R.id.about_web)).getLastLoadedUrl());
    }

    @Test
    public void refundOfAPaidOrderWaitsForTheShop() throws Exception {
        // A paid order (state 2) with pay type 4, so the gray button offers a refund.
        JSONObject o = order("2", "4");
        MyOrderActivity a = orders("2");
        button(a, 0, R.id.item_order_gray).performClick();
        TuiKuanActivity t = next(a, TuiKuanActivity.class);
        // The refund ceiling is the goods total 29.90, not the 39.90 paid including freight.
        assertEquals("最多29.90", text(t, R.id.tuikuan_maxmoney));
        ((EditText) t.findViewById(R.id.tuikuan_content)).setText("不想 要了");
        ((EditText) t.findViewById(R.id.tuikuan_money)).setText("29.9");
        ((EditText) t.findViewById(R.id.tuikuan_zhifubao)).setText("13800138000");
        t.findViewById(R.id.tuikuan_sure).performClick();
        settle();
        assertEquals("申请成功", lastToast());
        assertTrue(t.isFinishing());
        assertEquals("8", o.getString("state"));
        // The space typed in the reason is removed before it is stored: "不想 要了" becomes "不想要了".
        assertEquals("不想要了", o.getJSONObject("refund").getString("content"));
        a.findViewById(R.id.order_shouhou_layout).performClick();
        settle();
        // State 8 places the order on the after-sales tab with the refund-pending wording.
        assertEquals("已申请退款，待处理", button(a, 0, R.id.item_order_describe).getText().toString());
    }

    /**
     * Validation runs in a fixed order: reason, amount, amount ceiling, then account. Each click
     * stops at the first failing check. The screen is built directly from id and money extras,
     * with no stored order.
     */
    @Test
    public void refundFormChecksReasonAmountLimitAndAccount() {
        TuiKuanActivity t = Robolectric.buildActivity(TuiKuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), TuiKuanActivity.class)
                .putExtra("id", "1").putExtra("money", "29.90")).setup().get();
        EditText reason = t.findViewById(R.id.tuikuan_content), money = t.findViewById(R.id.tuikuan_money);
        t.findViewById(R.id.tuikuan_sure).performClick();
        assertEquals("请输入退款原因", lastToast());
        reason.setText("坏了");
        t.findViewById(R.id.tuikuan_sure).performClick();
        assertEquals("请输入退款金额", lastToast());
        money.setText("29.91");
        t.findViewById(R.id.tuikuan_sure).performClick();
        // 29.91 exceeds the 29.90 passed in, so it is refused; 29.90 itself passes and the check
        // moves on to the account.
        assertEquals("退款金额不能超过29.90", lastToast());
        money.setText("29.90");
        t.findViewById(R.id.tuikuan_sure).performClick();
        assertEquals("请输入支付宝账号", lastToast());
    }

    @Test
    public void returnShowsTheShopAddressAndNeedsAReason() throws Exception {
        JSONObject o = order("3", "3");
        MyOrderActivity a = orders("3");
        button(a, 0, R.id.item_order_gray).performClick();
        TuiHuoActivity t = next(a, TuiHuoActivity.class);
        // The return screen shows the shop's name, phone and address from server data so the buyer
        // knows where to send the goods.
        assertEquals("示例商城", text(t, R.id.tuihuo_name));
        assertEquals("0451-88886666", text(t, R.id.tuihuo_mobile));
        assertEquals("黑龙江省哈尔滨市南岗区学府路1号", text(t, R.id.tuihuo_address));
        t.findViewById(R.id.tuikuan_sure).performClick();
        assertEquals("请输入退货原因", lastToast());
        ((EditText) t.findViewById(R.id.tuihuo_content)).setText("发错 货");
        t.findViewById(R.id.tuikuan_sure).performClick();
        settle();
        assertEquals("申请成功", lastToast());
        // A return request moves the order to state 12, shown on the after-sales tab as return
        // pending.
        assertEquals("12", o.getString("state"));
        a.findViewById(R.id.order_shouhou_layout).performClick();
        settle();
        assertEquals("已申请退货，待处理", button(a, 0, R.id.item_order_describe).getText().toString());
    }

    @Test
    public void reviewNeedsATextAndSavesStarsAndAnonymity() throws Exception {
        JSONObject o = order("4", "3");
        // The new rate is appended, so its index equals the count taken here.
        int rates = server.state.rates.size();
        MyOrderActivity a = orders("4");
        button(a, 0, R.id.item_order_orange).performClick();
        CommentActivity c = next(a, CommentActivity.class);
        assertEquals("发表评价", text(c, R.id.title_bar_text));
        // Posting with no review text is refused before anything is sent.
        c.findViewById(R.id.comment_post).performClick();
        assertEquals("亲，留下您的评价吧~", lastToast());

        ListView goods = c.findViewById(R.id.comment_listView);
        // `getChildAt(0)` is the first goods row of the review list; each goods row holds its own
        // text, stars and pictures.
        View item = goods.getChildAt(0);
        item.findViewById(R.id.adapter_post_image).performClick();
        Intent pick = shadowOf(c).getNextStartedActivity();
        // The picker allows at most 3 pictures per goods row.
        assertEquals(3, pick.getIntExtra("max_select_count", 0));
        MultiSelectorImagesActivity selector = Robolectric.buildActivity(MultiSelectorImagesActivity.class, pick).setup().get();
        File photo = File.createTempFile("rate", ".png");
        photo.deleteOnExit();
        // Gives the picked file non-empty content for the picture upload.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Returns the picked path to the selector as the result of the activity it started. The
        // selector then passes it back to the review row, which hides its add-picture prompt once
        // a picture is present.
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(View.GONE, item.findViewById(R.id.tv_add_pic).getVisibility());
        ((EditText) item.findViewById(R.id.et_content)).setText("很甜");
        // The middle choice is stored as `star` 2.
        item.findViewById(R.id.tv_middle).performClick();
        // Anonymous posting is stored as `hidden` "1".
        c.findViewById(R.id.comment_niming).performClick();
        c.findViewById(R.id.comment_post).performClick();
        settle();
        assertEquals("评价成功", lastToast());
        assertTrue(c.isFinishing());
        assertEquals("5", o.getString("state"));
        JSONObject rate = server.state.rates.get(rates);
        assertEquals("1", rate.getString("gid"));
        assertEquals("很甜", rate.getString("content"));
        assertEquals(2, rate.getInt("star"));
        assertEquals("1", rate.getString("hidden"));
        assertEquals(1, rate.getJSONArray("picarr").length());
        // A reviewed order moves to state 5 and leaves the state-4 tab empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_layout).getVisibility());
    }

    /**
     * Walks one order through every state and pay-type pair and checks which status text and
     * buttons its card shows. Pay type alone changes the result for states 2 and 16.
     */
    @Test
    public void eachOrderStateShowsItsButtons() throws Exception {
        JSONObject o = order("1", "1");
        MyOrderActivity a = orders("");
        String[][] cases = {
                // state, paytype, status text, gray, orange, logistics shown
                {"1", "1", null, "取消订单", "去支付", "0"},
                {"2", "3", "货到付款，待卖家发货", "取消订单", null, "0"},
                {"2", "1", "买家已付款，待卖家发货", "申请退款", null, "0"},
                {"3", "1", "配送中", "申请退货", "确认收货", "1"},
                {"4", "1", null, "再次购买", "去评价", "1"},
                {"5", "1", null, "删除订单", null, "1"},
                {"6", "1", "退款处理完成", null, null, "0"},
                {"7", "1", null, "删除订单", null, "1"},
                {"8", "1", "已申请退款，待处理", null, null, "0"},
                {"9", "1", "已申请退款，待处理", null, null, "0"},
                {"10", "1", "退款申请被拒绝", "申请退款", null, "1"},
                {"11", "1", "退款处理完成", null, null, "0"},
                {"12", "1", "已申请退货，待处理", null, "确认收货", "1"},
                {"13", "1", "已申请退货，待处理", null, "联系卖家", "1"},
                {"14", "1", "退货申请被拒绝", "申请退货", "确认收货", null},
                {"15", "1", "退货处理完成", null, null, "1"},
                {"16", "3", "货到付款,卖家已接单", "申请退货", null, "1"},
                {"16", "1", "买家已付款,卖家已接单", "申请退款", null, "0"},
        };
        // Each case rewrites the same stored order and reloads the open list through the static
        // listener, instead of opening a new activity each time.
        for (String[] c : cases) {
            o.put("state", c[0]).put("paytype", c[1]);
            MyOrderActivity.refreshOrderListener.refreshOrder();
            settle();
            String at = "state " + c[0] + " paytype " + c[1];
            assertShown(at, button(a, 0, R.id.item_order_describe), c[2]);
            assertShown(at, button(a, 0, R.id.item_order_gray), c[3]);
            assertShown(at, button(a, 0, R.id.item_order_orange), c[4]);
            // A null last column skips the logistics check for that case.
            if (c[5] != null) {
                assertEquals(at, c[5].equals("1"), button(a, 0, R.id.item_order_wuliu).getVisibility() == View.VISIBLE);
            }
        }
    }

    /**
     * A null expected text means the view must be hidden. Otherwise it must be visible and show
     * exactly that text.
     */
    private static void assertShown(String at, TextView view, String text) {
        assertEquals(at, text != null, view.getVisibility() == View.VISIBLE);
        if (text != null) {
            assertEquals(at, text, view.getText().toString());
        }
    }
}
