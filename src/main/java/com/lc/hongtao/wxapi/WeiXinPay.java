/*
 * Concrete WeChat Pay client: it supplies the fixed account values and the notify URL that the
 * WXPay base class reads through these overrides.
 */
package com.lc.hongtao.wxapi;

import android.content.Context;

import com.module.weixin.WXPay;

public class WeiXinPay extends WXPay {

    private String url;

    public WeiXinPay(Context application) {
        super(application);
    }

    @Override
    protected String notifyUrl() {
        return url;
    }


    /**
     * Returns this so the setter can be chained. notifyUrl() returns null until it is called.
     */
    public WeiXinPay setNotifyUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected String apiKey() {
        return "YOUR_WECHAT_API_KEY";
    }

    @Override
    protected String appId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    protected String mchId() {
        return "YOUR_WECHAT_MCH_ID";
    }

    @Override
    protected String spbillCreateIp() {
        // A fixed loopback address is reported as the client IP.
        return "127.0.0.1";
    }
}
