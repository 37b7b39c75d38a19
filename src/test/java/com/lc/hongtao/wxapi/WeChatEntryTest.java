/*
 * Robolectric tests for the two WeChat entry activities, each started directly from an intent that
 * carries a serialized response or request. payAnswer sets BaseApplication.WXPC to choose which
 * pay flow the app treats as running, builds a PayResp with the given error code and launches
 * WXPayEntryActivity. The tests then check the latest toast and the next started activity.
 * fromWeChat wraps a request bundle with the extra fields that WXEntryActivity receives from
 * WeChat.
 */
package com.lc.hongtao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.activity.ChongZhiRecordActivity;
import com.lc.ss.activity.WelcomeActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeChatEntryTest extends AppTestCase {

    /** The intent the WeChat app sends back to this app, with the message's fields and WeChat's checksum. */
    private static Intent fromWeChat(Bundle message) {
        // The content, SDK version and package are the same values that feed the checksum extra,
        // so a change to one must also be made in the checksum call.
        String content = "weixin://", pkg = "com.tencent.mm";
        int sdk = Build.SDK_INT;
        return new Intent().putExtras(message).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
    }

    private static WXPayEntryActivity payAnswer(String wxpc, int errCode) {
        // WXPC is static, so each call overwrites the pay flow that later calls in the same test
        // see.
        BaseApplication.WXPC = wxpc;
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into a bundle and reaches the activity as plain intent extras.
        resp.toBundle(bundle);
        // setup drives the activity through create and resume, so it has handled the answer before
        // this method returns.
        return Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void aPaidRechargeSaysSoAndOpensTheRechargeRecords() {
        // With WXPC 2 and success, the recharge message appears, the recharge records screen
        // starts next and the entry activity finishes.
        WXPayEntryActivity entry = payAnswer("2", BaseResp.ErrCode.ERR_OK);
        assertEquals("充值成功", lastToast());
        assertEquals(ChongZhiRecordActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theAnswerCodeAndTheRunningPayFlowPickTheMessage() {
        // With WXPC 1, a communication error gives a message that starts with the signature text,
        // and success gives the pay message.
        payAnswer("1", BaseResp.ErrCode.ERR_COMM);
        assertTrue(lastToast().startsWith("签名错误"));
        payAnswer("1", BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", lastToast());
        // WXPC 3 with success shows the same pay message but starts no activity afterwards.
        assertNull(shadowOf(payAnswer("3", BaseResp.ErrCode.ERR_OK)).getNextStartedActivity());
        assertEquals("支付成功", lastToast());
    }

    @Test
    public void aMessageFromWeChatOpensTheAppOrShowsItsInfo() {
        Bundle get = new Bundle();
        new GetMessageFromWX.Req().toBundle(get);
        // A GetMessageFromWX request makes the entry activity open the welcome screen and finish.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(get)).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());

        // For a ShowMessageFromWX request, the app object's extInfo text comes back unchanged as
        // the toast.
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = "ordersn=20240101";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(app);
        Bundle bundle = new Bundle();
        show.toBundle(bundle);
        // Only setup is needed here; the toast is what the test checks.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle)).setup();
        assertEquals("ordersn=20240101", lastToast());
    }
}
