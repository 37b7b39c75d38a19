/*
 * Receives the WeChat Pay result and hands it to whichever screens are waiting for it. The shared
 * WeChat API in BaseApplication delivers the result to onResp, for both the first intent and later
 * ones. Which screens react depends on the static flag BaseApplication.WXPC, which callers set
 * before starting a payment. Whatever the result, the HTTP progress dialog is dismissed and the
 * activity closes.
 */
package com.lc.hongtao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lc.ss.BaseApplication;
import com.lc.ss.activity.ChongZhiRecordActivity;
import com.lc.ss.activity.MyOrderActivity;
import com.lc.ss.activity.SureOrderActivity;
import com.lc.ss.fragment.MyFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the launch intent and calls back onReq or onResp on this activity.
        BaseApplication.WeiXinPay.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replacing the stored intent makes the next line read the new payment result, not the one
        // this activity was first started with.
        setIntent(intent);
        BaseApplication.WeiXinPay.handleIntent(this.getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		Log.e("微信支付回调", resp + "");
		// Responses of any other type skip every branch but are still closed out below.
		if (resp.getType() == 5 ) {
			switch (resp.errCode){
				// The user cancelled, so the order screen's listener is told, if one is
				// registered.
				case -2:
					UtilToast.show("取消支付");
					if (SureOrderActivity.confirmAddress!=null) {
						SureOrderActivity.confirmAddress.onCancel();
					}

					break;
				case -1:
					UtilToast.show("签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等");
					break;
				// WXPC picks the follow-up: "1" notifies the order screen and refreshes My; "2"
				// refreshes My and opens the top-up record list; "3" refreshes My and the order
				// list. Any other value shows nothing.
				case 0:
					if (BaseApplication.WXPC.equals("1")) {
						UtilToast.show("支付成功");
						if (SureOrderActivity.confirmAddress!=null) {
							SureOrderActivity.confirmAddress.onSuccess();
						}
						if (MyFragment.refreshMyListener != null) {
							MyFragment.refreshMyListener.refreshMy();
						}
					}else if (BaseApplication.WXPC.equals("2")) {
						UtilToast.show("充值成功");
						if (MyFragment.refreshMyListener != null) {
							MyFragment.refreshMyListener.refreshMy();
						}
						startActivity(new Intent(WXPayEntryActivity.this, ChongZhiRecordActivity.class));
					}else if (BaseApplication.WXPC.equals("3")) {
						UtilToast.show("支付成功");
						if (MyFragment.refreshMyListener != null) {
							MyFragment.refreshMyListener.refreshMy();
						}
						if (MyOrderActivity.refreshOrderListener != null) {
							MyOrderActivity.refreshOrderListener.refreshOrder();
						}
					}


					break;
			}

		}
		// This runs for every response, so the loading dialog never stays open after the callback.
		Http.getInstance().dismiss();
		this.finish();
	}

}
