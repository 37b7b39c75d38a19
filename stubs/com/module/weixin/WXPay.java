// Stands in for the maker's WeChat pay module (com.module.weixin): billing stand-in, no WeChat app here.
// pay(...) answers as WeChat does for a payment not made: it starts the app's <package>.wxapi.WXPayEntryActivity
// with a PayResp of errCode -2 (cancelled), in the WeChat OpenSDK's bundle form; handleIntent hands such an
// answer to the handler. It never answers paid.
package com.module.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WXPay {

    private final Context context;

    public WXPay(Context context) {
        this.context = context;
    }

    protected abstract String notifyUrl();

    protected abstract String apiKey();

    protected abstract String appId();

    protected abstract String mchId();

    protected abstract String spbillCreateIp();

    public void pay(String body, String attach, String outTradeNo, String totalFee) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtras(answer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_PAY_BY_WX) {
            handler.onResp(new PayResp(intent.getExtras()));
        }
    }
}
