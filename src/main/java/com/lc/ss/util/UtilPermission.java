/*
 * Requests Android runtime permissions one at a time from an Activity. This happens only on API 23
 * and higher, and only when a permission is missing and the system does not ask to show a
 * rationale.
 */
package com.lc.ss.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class UtilPermission {

    public static void Permission(Activity mActivity, String... permissions) {
        for (String permission : permissions) {
            // Issues one separate request for each permission, not one batched request.
            Permission(mActivity, permission);
        }
    }

    public static void Permission(Activity mActivity, String permission) {
        // Below API 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有授予该权限，就去提示用户请求
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                        // Request code 0 is used for every permission, so a result handler cannot
                        // tell the requests apart by code.
                        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, 0);
                    }
                }
            }
        }
    }

}
