/*
 * Small app-wide helpers that read the installed version name and start activities from the
 * application object.
 */
package com.fenrilio.helper.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenrilio.helper.app.AppApplication;

public class UtilApp {

    public static String versionName() throws Exception {
        AppApplication app = AppApplication.INSTANCE;
        // Looks up the app's own package; a lookup failure reaches the caller as the declared
        // exception.
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    }

    /** Dials the number; needs the CALL_PHONE permission. */
    public static void call(String phone) {
        start(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /** Opens a QQ chat with that number. */
    public static void callQQ(String qq) {
        try {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (ActivityNotFoundException e) {
            UtilToast.show("请先安装QQ");
        }
    }

    private static void start(Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        AppApplication.INSTANCE.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
