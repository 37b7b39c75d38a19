package com.lc.ss.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lc.ss.conn.Conn;

import java.util.Map;

/**
 * Alipay payment. PayTask runs on a worker thread; its answer comes back on the main thread:
 * resultStatus "9000" calls onSuccess, anything else onEnd.
 */
public abstract class PayAction {
    private Activity activity;

    public PayAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param money amount in yuan
     */
    public void pay(String subject, String body, String ordersn, String money) {
        final String orderInfo = "out_trade_no=" + ordersn + "&subject=" + subject + "&body=" + body
                + "&total_fee=" + money + "&notify_url=" + Conn.SERVICE + Conn.NOTIFYURL;
        new Thread() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(result.get("resultStatus"))) {
                            onSuccess();
                        } else {
                            onEnd();
                        }
                    }
                });
            }
        }.start();
    }

    protected abstract void onSuccess();

    protected abstract void onEnd();
}
