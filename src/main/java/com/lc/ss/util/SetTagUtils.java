/*
 * Builds a tag set from the stored user id and posts a message to an internal handler. The handler
 * only logs that message. A JPush TagAliasCallback records success in preferences. On code 6002 it
 * posts the handler message again after 60 seconds, and it logs any other result code.
 */
package com.lc.ss.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.lc.ss.BaseApplication;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashSet;
import java.util.Set;

public class SetTagUtils {

    private String TAG = "设置别名标签";

    private static final int MSG_SET_ALIAS = 1001;
    private Context context;
    private Set<String> set;

    /**
     * 设置标签
     */
    public void setTags(Context context) {
        // A new set is created on every call, so tags from an earlier call are not kept.
        set = new HashSet<>();
        set.add(BaseApplication.BasePreferences.readUID());
        if (set.size() > 0) {
            // The context is stored only when there is a tag to set.
            this.context = context;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
        } else {
            UtilToast.show("标签集合 没有值, 也就是没有用户id");
        }
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                // A result code of 0 means success and 6002 means a timeout; every other code is
                // only logged as an error.
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    // Records in preferences that tagging has succeeded.
                    BaseApplication.BasePreferences.saveIsSetTag(true);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, so SetTagUtils
     * must be constructed on a thread that has one, such as the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For MSG_SET_ALIAS, both the first post and the delayed retry end here and only
                // write a debug log line.
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
