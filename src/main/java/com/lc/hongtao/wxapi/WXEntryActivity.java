/*
 * Handles messages that WeChat sends into the app through the ShareSDK handler base class. A
 * non-null request brings the app's own launch activity to the front. A show request carrying an
 * app-extend object displays its extInfo text as a short toast.
 */
package com.lc.hongtao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // The message content is not read here; any non-null message just opens the launch screen.
        if (null != msg) {
            Intent gotoIntent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            startActivity(gotoIntent);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Other media object types are ignored silently.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
