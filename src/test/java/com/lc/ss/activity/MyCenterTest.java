/*
 * Robolectric tests for the signed-in "my" screens: messages, feedback, recharge and its records,
 * balance records, follows, browsing history, settings and online service. Most tests seed the
 * fake server's state lists, open a screen through open(), which logs in user 1 first, and then
 * check the rendered rows, the toasts and what the server state holds afterwards. Lists handed out
 * by the server state are live, so a deletion made through the UI shows up in the test's own
 * reference. Failed loads are simulated with offline(), and later tests check that the next try
 * recovers.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.hongtao.wxapi.WXPayEntryActivity;
import com.lc.hongtao.wxapi.WeiXinPay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCenterTest extends AppTestCase {

    /**
     * Logs in before setupActivity so the screen is created with user 1 already signed in, then
     * settles and passes 100 so its first requests can answer.
     */
    private <T extends Activity> T open(Class<T> type) {
        login("1");
        T activity = Robolectric.setupActivity(type);
        settle();
        pass(100);
        return activity;
    }


    /**
     * findViewHolderForAdapterPosition only returns rows that are laid out; any other position
     * yields null and the .itemView access throws.
     */
    private static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the right button of the dialog shown last, then lets the request finish. */
    private static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read before the button is tapped so it can be returned for the caller to
        // check which question was asked.
        String title = text(dialog.getWindow().getDecorView(), R.id.dialog_empty_title);
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        settle();
        pass(100);
        return title;
    }

    /** Adds follows or browsing entries of user 1 (goods id, flash-sale item id pairs). */
    private static List<JSONObject> entries(Map<String, List<JSONObject>> of, String... gidAndSeckill) throws Exception {
        // Entries go under key "1", the logged-in user, and are appended to any existing list; the
        // returned list is the live one the server edits.
        List<JSONObject> l = of.computeIfAbsent("1", k -> new ArrayList<>());
        // Arguments are read in pairs, so an odd count throws; for ("1", "", "4", "1") it adds {id
        // 90, gid 1, seckill ""} and {id 92, gid 4, seckill 1}.
        for (int i = 0; i < gidAndSeckill.length; i += 2)
            l.add(new JSONObject().put("id", "9" + i).put("gid", gidAndSeckill[i]).put("seckillgood_id", gidAndSeckill[i + 1]));
        return l;
    }

    @Test
    public void messagesListTheUsersAndEveryonesMessagesNewestFirstAndOpenTheDetail() {
        MessageActivity messages = open(MessageActivity.class);
        assertEquals("消息中心", text(messages.getWindow().getDecorView(), R.id.title_bar_text));
        // The first page holds 10 rows; scrolling far past the end asks for the next page, which
        // brings the 11th.
        assertEquals(10, count(messages, R.id.message_listView));
        ((RecyclerView) messages.findViewById(R.id.message_listView)).scrollBy(0, 100000);
        settle();
        assertEquals(11, count(messages, R.id.message_listView));
        View first = row(messages, R.id.message_listView, 0);
        assertEquals("订单消息", text(first, R.id.message_title));
        assertEquals("您的订单已发货，请注意查收。", text(first, R.id.message_content));
        // The newest message is stamped one day (86400 seconds) before now and is formatted with
        // stampToDated, the same call the screen is expected to use.
        assertEquals(BaseApplication.stampToDated(String.valueOf(System.currentTimeMillis() / 1000 - 86400)), text(first, R.id.message_time));

        first.findViewById(R.id.message_layout).performClick();
        Intent intent = shadowOf(messages).getNextStartedActivity();
        MessageInfoActivity detail = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
        assertEquals("消息详情", text(detail.getWindow().getDecorView(), R.id.title_bar_text));
        // The detail page loads the server page for the tapped message's id, 2 here.
        assertEquals("http://api.example/index.php/interfaces/My/messagedetil?id=2",
                shadowOf((WebView) detail.findViewById(R.id.message_info_webview)).getLastLoadedUrl());
    }

    @Test
    public void aMessagePageThatFailsToLoadComesOnTheNextTry() {
        MessageActivity messages = open(MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.message_listView);
        // The failed load must not add rows, and must not stop the next load from fetching the
        // 11th.
        offline(() -> loadMore(list));
        assertEquals(10, count(messages, R.id.message_listView));
        loadMore(list);
        assertEquals(11, count(messages, R.id.message_listView));
    }

    /**
     * Opens feedback, picks the type, fills content and phone, and submits; type is 1-based, so
     * "3" taps grid position 2, and null leaves the default choice.
     */
    private FeedActivity feedback(String type, String content, String tel) {
        FeedActivity feed = open(FeedActivity.class);
        AdapterView<?> types = feed.findViewById(R.id.feed_gridView);
        assertEquals(3, types.getCount());
        if (type != null) {
            types.performItemClick(null, Integer.parseInt(type) - 1, 0);
        }
        ((EditText) feed.findViewById(R.id.feed_content)).setText(content);
        ((EditText) feed.findViewById(R.id.feed_tel)).setText(tel);
        feed.findViewById(R.id.right_layout).performClick();
        settle();
        return feed;
    }

    @Test
    public void feedbackIsSentWithTheChosenTypeAndTheContentWithoutBlanks() throws Exception {
        // The content carries spaces and a newline; all of them are expected to be stripped before
        // sending.
        FeedActivity feed = feedback("3", " 送货 太慢\n了 ", "13800138000");
        assertEquals("反馈成功", lastToast());
        assertTrue(feed.isFinishing());
        JSONObject sent = server.state.feedback.get(0);
        assertEquals("送货太慢了", sent.getString("content"));
        assertEquals("3", sent.getString("type"));
        assertEquals("13800138000", sent.getString("mobile"));
    }

    @Test
    public void feedbackNeedsContentAndAValidPhoneWhenOneIsGiven() throws Exception {
        // Blank content is refused first, then a 10-digit number is refused as a phone; neither
        // reaches the server.
        assertFalse(feedback(null, "  ", "").isFinishing());
        assertEquals("反馈内容不能为空", lastToast());
        assertFalse(feedback(null, "很好", "1380013800").isFinishing());
        assertEquals("请输入正确格式的手机号码", lastToast());
        assertTrue(server.state.feedback.isEmpty());

        // With no type tapped, type "1" is sent, and an empty phone is accepted and sent as "".
        feedback(null, "很好", "");
        assertEquals("1", server.state.feedback.get(0).getString("type"));
        assertEquals("", server.state.feedback.get(0).getString("mobile"));
    }

    private static View amount(ChongZhiActivity recharge, int position) {
        // getChildAt counts visible children, which matches the position only while the grid is
        // not scrolled.
        return ((AdapterView<?>) recharge.findViewById(R.id.record_gridView)).getChildAt(position);
    }

    @Test
    public void rechargeOrdersTheChosenAmountFromWeChatInFenAndACancelLeavesTheBalance() throws Exception {
        final String[] sent = new String[4];
        // Replaces the global WeChat payer with one that records its four arguments and then
        // carries on with the normal pay call.
        BaseApplication.WeiXinPay = new WeiXinPay(RuntimeEnvironment.getApplication()) {
            @Override
            public void pay(String body, String attach, String outTradeNo, String totalFee) {
                sent[0] = body;
                sent[1] = attach;
                sent[2] = outTradeNo;
                sent[3] = totalFee;
                super.pay(body, attach, outTradeNo, totalFee);
            }
        };
        ChongZhiActivity recharge = open(ChongZhiActivity.class);
        assertEquals("充值", text(recharge.getWindow().getDecorView(), R.id.title_bar_text));
        assertEquals("充100元", text(amount(recharge, 0), R.id.item_record_money));
        assertEquals("30", text(amount(recharge, 1), R.id.item_record_num));
        amount(recharge, 1).findViewById(R.id.item_record_layout).performClick();
        recharge.findViewById(R.id.sure_order_weixin_layout).performClick();
        recharge.findViewById(R.id.chongzhi_sure).performClick();
        settle();
        assertEquals("2", BaseApplication.WXPC);
        assertEquals("1", sent[1]);
        assertTrue(sent[2].startsWith("CZ"));
        // The total fee is sent in fen: 200 yuan times 100 gives "20000".
        assertEquals("20000", sent[3]);
        // Cancelling the payment must leave user 1's balance at 200.
        next(recharge, WXPayEntryActivity.class);
        assertEquals("取消支付", lastToast());
        assertEquals(200, server.state.users.get(0).getInt("price"));
    }

    @Test
    public void theFirstAmountIsChosenUntilAnotherIsTappedAndAlipayLeavesItUnpaid() throws Exception {
        ChongZhiActivity recharge = open(ChongZhiActivity.class);
        int white = recharge.getResources().getColor(R.color.white);
        // The selected amount is shown with white text; the first one starts selected.
        assertEquals(white, ((TextView) amount(recharge, 0).findViewById(R.id.item_record_money)).getCurrentTextColor());
        amount(recharge, 1).findViewById(R.id.item_record_layout).performClick();
        pass(100);
        assertEquals(white, ((TextView) amount(recharge, 1).findViewById(R.id.item_record_money)).getCurrentTextColor());
        assertFalse(white == ((TextView) amount(recharge, 0).findViewById(R.id.item_record_money)).getCurrentTextColor());

        recharge.findViewById(R.id.chongzhi_sure).performClick();
        settle();
        // Without tapping the WeChat row, confirming uses the other channel; polls up to 500 times
        // with pass(10) until the screen finishes.
        for (int i = 0; i < 500 && !recharge.isFinishing(); i++) {
            pass(10);
        }
        assertTrue(recharge.isFinishing());
        // No activity was started and the balance is unchanged, so the order stays unpaid.
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertEquals(200, server.state.users.get(0).getInt("price"));
    }

    @Test
    public void confirmingARechargeBeforeTheAmountsHaveLoadedAsksForAnAmount() {
        // A one-element array lets the lambda hand the opened activity back out.
        ChongZhiActivity[] recharge = new ChongZhiActivity[1];
        offline(() -> recharge[0] = open(ChongZhiActivity.class));
        recharge[0].findViewById(R.id.sure_order_weixin_layout).performClick();
        // Offline, the amounts never load, so confirming must ask for an amount instead of
        // ordering.
        assertEquals("请选择充值金额", click(recharge[0], R.id.chongzhi_sure));
    }

    @Test
    public void rechargeRecordsShowTheBalanceAndEachPaymentsChannel() throws Exception {
        long day = System.currentTimeMillis() / 1000 - 86400;
        // Two records belong to user 1; the third belongs to user 2 and must not be listed.
        server.state.recharges.add(new JSONObject().put("id", "1").put("uid", "1").put("ordersn", "CZ1").put("price", "100.00")
                .put("time", day).put("paytype", "1").put("message", "充值"));
        server.state.recharges.add(new JSONObject().put("id", "2").put("uid", "1").put("ordersn", "CZ2").put("price", "50.00")
                .put("time", day).put("paytype", "2").put("message", "充值"));
        server.state.recharges.add(new JSONObject().put("id", "3").put("uid", "2").put("ordersn", "CZ3").put("price", "9.00")
                .put("time", day).put("paytype", "2").put("message", "充值"));
        ChongZhiRecordActivity records = open(ChongZhiRecordActivity.class);
        assertEquals("200.00", text(records.getWindow().getDecorView(), R.id.yue_num));
        assertEquals(2, count(records, R.id.yue_listView));
        View first = row(records, R.id.yue_listView, 0), second = row(records, R.id.yue_listView, 1);
        assertEquals("100.00", text(first, R.id.item_chongzhi_money));
        // paytype "1" is shown as Alipay and "2" as WeChat.
        assertEquals("支付宝", text(first, R.id.item_chongzhi_type));
        assertEquals(BaseApplication.stampToDated(String.valueOf(day)), text(first, R.id.item_chongzhi_time));
        assertEquals("微信", text(second, R.id.item_chongzhi_type));
    }

    @Test
    public void balanceRecordsShowSpendingAsMinusAndIncomeAsPlus() throws Exception {
        long time = System.currentTimeMillis() / 1000;
        // state "0" is spending and is shown as minus; state "1" is income and shown as plus.
        server.state.balance.add(new JSONObject().put("id", "1").put("uid", "1").put("price", "20.00").put("time", time)
                .put("state", "0").put("message", "余额支付"));
        server.state.balance.add(new JSONObject().put("id", "2").put("uid", "1").put("price", "5.00").put("time", time)
                .put("state", "1").put("message", "红包"));
        YuERecordActivity records = open(YuERecordActivity.class);
        View first = row(records, R.id.yue_listView, 0), second = row(records, R.id.yue_listView, 1);
        assertEquals("余额支付", text(first, R.id.item_lebi_record_type));
        assertEquals("-20.00", text(first, R.id.item_lebi_record_money));
        // Balance times use stampToDateF, not the stampToDated format of recharge records.
        assertEquals(BaseApplication.stampToDateF(String.valueOf(time)), text(first, R.id.item_lebi_record_time));
        assertEquals("红包", text(second, R.id.item_lebi_record_type));
        assertEquals("+5.00", text(second, R.id.item_lebi_record_money));
    }

    @Test
    public void aBalancePageThatFailsToLoadComesOnTheNextTry() throws Exception {
        addBalanceRecords();
        YuERecordActivity records = open(YuERecordActivity.class);
        RecyclerView list = records.findViewById(R.id.yue_listView);
        offline(() -> loadMore(list));
        loadMore(list);
        assertEquals(11, count(records, R.id.yue_listView));
    }

    /** Eleven records for user 1, one more than a page. */
    private void addBalanceRecords() throws Exception {
        for (int i = 0; i < 11; i++) {
            server.state.balance.add(new JSONObject().put("id", "" + i).put("uid", "1").put("price", "1.00")
                    .put("time", System.currentTimeMillis() / 1000).put("state", "1").put("message", "红包"));
        }
    }

    @Test
    public void followsOpenTheirGoodsAndAreDeletedOneByOneOrAllAtOnce() throws Exception {
        // The first follow is a plain goods entry, with no flash-sale id; the second is a
        // flash-sale item.
        List<JSONObject> follows = entries(server.state.follows, "1", "", "4", "1");
        CollectActivity collect = open(CollectActivity.class);
        assertEquals(2, count(collect, R.id.collect_listview));
        View plain = row(collect, R.id.collect_listview, 0), seckill = row(collect, R.id.collect_listview, 1);
        assertEquals("红富士苹果", text(plain, R.id.item_collect_title));
        assertEquals("销量560", text(plain, R.id.item_collect_hits));
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.item_collect_miaosha).getVisibility());
        assertEquals(View.VISIBLE, seckill.findViewById(R.id.item_collect_miaosha).getVisibility());
        assertEquals("49.00", text(seckill, R.id.item_collect_money));

        seckill.findViewById(R.id.item_collect_layout).performClick();
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A flash-sale entry opens the detail with its flash-sale id ("1", not gid "4") and type
        // 0; a plain entry uses its gid with type 1.
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals(0, detail.getIntExtra("type", -1));

        plain.findViewById(R.id.item_collect_delete).performClick();
        assertEquals("是否删除", confirm());
        assertEquals("取消成功", lastToast());
        // The live list shrank on the server, and the screen dropped the row as well.
        assertEquals(1, follows.size());
        assertEquals(1, count(collect, R.id.collect_listview));

        collect.findViewById(R.id.right_layout).performClick();
        assertEquals("是否清空关注", confirm());
        assertEquals("清空成功", lastToast());
        assertTrue(follows.isEmpty());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.no_data_layout).getVisibility());

        // With nothing left, clearing shows a toast instead of asking.
        collect.findViewById(R.id.right_layout).performClick();
        assertEquals("亲 你还没有关注记录", lastToast());
    }

    @Test
    public void historyOpensItsGoodsAndIsDeletedOneByOneOrAllAtOnce() throws Exception {
        // The first entry is a flash-sale item (gid 7, seckill 2) and the second a plain goods
        // entry (gid 2).
        List<JSONObject> seen = entries(server.state.history, "7", "2", "2", "");
        LookActivity look = open(LookActivity.class);
        assertEquals("浏览记录", text(look.getWindow().getDecorView(), R.id.title_bar_text));
        View seckill = row(look, R.id.look_listview, 0), plain = row(look, R.id.look_listview, 1);
        assertEquals("鲜活基围虾", text(seckill, R.id.item_collect_title));
        plain.findViewById(R.id.item_collect_layout).performClick();
        Intent detail = shadowOf(look).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("type", -1));

        seckill.findViewById(R.id.item_collect_delete).performClick();
        assertEquals("是否删除", confirm());
        assertEquals("删除成功", lastToast());
        // Only the flash-sale entry was deleted, so the plain one with gid "2" remains.
        assertEquals("2", seen.get(0).getString("gid"));
        assertEquals(1, count(look, R.id.look_listview));

        look.findViewById(R.id.right_layout).performClick();
        assertEquals("是否清空浏览记录", confirm());
        assertEquals("清空成功", lastToast());
        assertTrue(seen.isEmpty());
        look.findViewById(R.id.right_layout).performClick();
        assertEquals("亲 你还没有浏览记录", lastToast());
    }

    @Test
    public void settingsShowVersionCityAndCacheClearTheCacheAndOpenAbout() throws Exception {
        // City and pay-password flag are saved before the screen opens, since it shows them on
        // creation.
        BaseApplication.BasePreferences.saveCity("南岗区");
        BaseApplication.BasePreferences.savePayPwd("0");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        // A 2048-byte file in the cache directory makes the cache size show in KB.
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = open(SettingActivity.class);
        View root = settings.getWindow().getDecorView();
        assertEquals("设置", text(root, R.id.title_bar_text));
        assertEquals("1.0", text(root, R.id.setting_about_tv));
        assertEquals("南岗区", text(root, R.id.setting_city));
        assertEquals("设置支付密码", text(root, R.id.setting_pay_password_tv));
        assertTrue(text(root, R.id.setting_clear_text).endsWith("KB"));

        settings.findViewById(R.id.setting_clear).performClick();
        assertEquals("清理成功", lastToast());
        assertFalse(cached.exists());
        // After clearing, the file is gone and the size reads "0B".
        assertEquals("0B", text(root, R.id.setting_clear_text));

        settings.findViewById(R.id.setting_pay_password).performClick();
        assertEquals(SetPayPwdActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("关于", text(about.getWindow().getDecorView(), R.id.title_bar_text));
        assertEquals("http://seafood-shop.example/index.php/interfaces/Index/about",
                shadowOf((WebView) about.findViewById(R.id.about_web)).getLastLoadedUrl());
    }

    /** Native graphics, as MediaStore decodes the saved picture again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlineServiceShowsTheShopDialsItAndSavesTheQrCode() throws Exception {
        Online1Activity online = open(Online1Activity.class);
        View root = online.getWindow().getDecorView();
        assertEquals("在线客服", text(root, R.id.title_bar_text));
        assertEquals("黑龙江省哈尔滨市南岗区学府路1号", text(root, R.id.online_address));
        assertEquals("0451-88886666", text(root, R.id.online_tel));

        online.findViewById(R.id.online_tel_layout).performClick();
        Intent dial = shadowOf(online).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0451-88886666", dial.getDataString());

        // The saved QR code is expected as the only file in this directory.
        File dir = new File(Environment.getExternalStorageDirectory(), "shopdemo");
        online.findViewById(R.id.online_rcode).performLongClick();
        // Sleeps and idles the main looper in turns, up to 500 times, until the success toast
        // appears.
        for (int i = 0; i < 500 && !"图片保存成功".equals(lastToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("图片保存成功", lastToast());
        assertEquals(1, dir.listFiles().length);
        assertTrue(dir.listFiles()[0].length() > 0);
    }

    /** Long-presses the QR code and lets the save run; hands back what crashed on the way. */
    private static List<Throwable> pressQrCode(Activity online) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // The default handler is swapped to collect exceptions from any thread and restored in
        // finally so later tests keep the normal behaviour.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            online.findViewById(R.id.online_rcode).performLongClick();
            // Stops at the first toast or crash, or after 100 rounds.
            for (int i = 0; i < 100 && lastToast() == null && crashes.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
        return crashes;
    }

    @Test
    public void theQrCodePressedBeforeTheShopInfoHasLoadedSavesNothingAndClaimsNothing() throws Exception {
        // Both online screens are checked the same way.
        for (Class<? extends Activity> screen : asList(Online1Activity.class, OnlineActivity.class)) {
            Activity[] online = new Activity[1];
            offline(() -> online[0] = open(screen));
            // Resetting toasts first means any toast seen afterwards comes from the long press.
            ShadowToast.reset();
            assertEquals(asList(), pressQrCode(online[0]));
            assertNull(lastToast());
        }
        // No directory means neither screen wrote a file.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "shopdemo").exists());
    }
}
