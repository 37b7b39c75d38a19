// Stands in for the maker's WeChat pay module (com.module.weixin) on the real WeChat OpenSDK: builds a
// signed PayReq from the order and the subclass's account and sends it to the WeChat app.
package com.module.weixin;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public abstract class WXPay {

    private final IWXAPI api;

    public WXPay(Context context) {
        api = WXAPIFactory.createWXAPI(context, appId());
        api.registerApp(appId());
    }

    protected abstract String notifyUrl();

    protected abstract String apiKey();

    protected abstract String appId();

    protected abstract String mchId();

    protected abstract String spbillCreateIp();

    /**
     * totalFee is in fen. The prepay id would come from WeChat's unified order, which can't be had
     * here; without it (or without the WeChat app) sendReq returns false and nothing follows.
     */
    public void pay(String body, String attach, String outTradeNo, String totalFee) {
        PayReq req = new PayReq();
        req.appId = appId();
        req.partnerId = mchId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = attach;
        Map<String, String> order = new TreeMap<>();
        order.put("appid", req.appId);
        order.put("mch_id", req.partnerId);
        order.put("nonce_str", req.nonceStr);
        order.put("body", body);
        order.put("attach", attach);
        order.put("out_trade_no", outTradeNo);
        order.put("total_fee", totalFee);
        order.put("notify_url", notifyUrl());
        order.put("spbill_create_ip", spbillCreateIp());
        order.put("trade_type", "APP");
        req.sign = sign(order);
        api.sendReq(req);
    }

    // WeChat's MD5 signature: the parameters sorted by name, joined as a query string, then &key=apiKey.
    private String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(apiKey());
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }
}
