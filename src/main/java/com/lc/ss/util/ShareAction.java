/*
 * Wraps ShareSDK to share a web link with a title, text and image. The constructor initializes the
 * SDK. Each of the four share methods fills that platform's ShareParams with share type 4, looks
 * up the platform by name, attaches the shared listener and calls share. Results are reported to
 * the user only as toasts.
 */
package com.lc.ss.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;

public class ShareAction {

    private Context context;

    public ShareAction(Context context) {
        // The stored context is kept on the instance; the share methods receive their own context
        // argument.
        this.context = context;
        // 初始化SharedSDK
        ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
    }

    /**
     * One listener serves all four platforms, so success, error and cancel show the same toast
     * whichever platform was used, and callers get no result back.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            UtilToast.show("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            UtilToast.show("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            UtilToast.show("分享结束");
        }
    };

    /**
     * 分享到QQ
     */
    public void shareQQ(Context context, String title, String content, String imageUrl, String url) {

        QQ.ShareParams sharingParameters = new QQ.ShareParams();
        sharingParameters.setShareType(4); //网页分享
        sharingParameters.setTitle(title);
        // QQ and QZone take the link through setTitleUrl, while the two WeChat methods use setUrl.
        sharingParameters.setTitleUrl(url);
        sharingParameters.setText(content);
        sharingParameters.setImageUrl(imageUrl);
        // The platform is looked up by its NAME constant, so the matching ShareSDK platform module
        // must be present.
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sharingParameters);
    }

    /**
     * 分享到QQ空间
     */
    public void shareQzone(Context context, String title, String content, String imageUrl, String url) {

        QZone.ShareParams sharingParameters = new QZone.ShareParams();
        sharingParameters.setShareType(4); //网页分享
        sharingParameters.setTitle(title);
        sharingParameters.setTitleUrl(url);
        sharingParameters.setText(content);
        sharingParameters.setImageUrl(imageUrl);
        // Same flow as shareQQ but targets QZone.
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sharingParameters);
    }

    /**
     * 分享到微信好友
     */
    public void shareWX(Context context, String title, String content, String img, String targetUrl) {

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(4);//网页分享
        sp.setTitle(title);
        // The link the shared card opens is set through setUrl.
        sp.setUrl(targetUrl);
        sp.setText(content);
        sp.setImageUrl(img);

        // Each call fetches the platform again and re-attaches the listener before sharing.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareWXF(Context context, String title, String content, String img, String targetUrl) {

        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(4);//网页分享
        sp.setTitle(title);
        sp.setUrl(targetUrl);
        sp.setText(content);
        sp.setImageUrl(img);
        // Same parameters as shareWX but targets WeChat Moments.
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }
}
