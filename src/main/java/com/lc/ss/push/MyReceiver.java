/*
 * Handles push-library broadcasts: onReceive logs each intent together with a dump built by
 * printBundle, then branches on the action. printBundle is more than a formatter, because while
 * walking the extras it parses the EXTRA_EXTRA JSON and stores its ordersn in a static field.
 * Because that dump is built before the branch, an opened-notification intent first records its
 * own ordersn, and the opened branch then hands the static value to OrderDetailActivity.
 */
package com.lc.ss.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lc.ss.activity.OrderDetailActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Static, so the value outlives a single receiver instance and is shared by all of them; it
     * holds the last order number printBundle read.
     */
    private static String ordersn = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs here, ahead of the dispatch below, so its ordersn side effect is
        // already applied when the opened-notification branch reads the field.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Read with getInt, matching how printBundle formats this key; in this branch the id
            // is just logged.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // The order shown is whatever ordersn the latest parsed extras held; if this intent
            // carried no extra JSON, the value from an earlier broadcast is reused.
            Intent i = new Intent(context, OrderDetailActivity.class);
            i.putExtra("ordersn", ordersn);
            // NEW_TASK is required to start an activity from a receiver's non-Activity Context;
            // CLEAR_TOP drops activities above an existing OrderDetailActivity in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Falls back to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds a newline-separated dump of every extra, reading the notification id as int, the
     * connection flag as boolean and other keys as String; for EXTRA_EXTRA it also overwrites the
     * static ordersn.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // Absent or empty extra JSON is skipped entirely, so the previously stored ordersn
                // stays unchanged.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // A parse failure jumps to the catch before ordersn is assigned, so the
                    // earlier value is kept.
                    JSONObject json = new JSONObject(bundle.getString(key));
                    Log.e("返回的信息",json.toString());
                    // remembered so that opening the notification shows this order
                    ordersn=json.optString("ordersn");
                    // The same string is parsed again to list each top-level key; for example
                    // {"ordersn":"A1","t":"2"} appends two lines, each prefixed with the
                    // EXTRA_EXTRA key name.
                    JSONObject json1 = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json1.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json1.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys are read as Strings; a value stored under another type makes
                // getString return null, which is logged as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
