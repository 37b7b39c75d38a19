/*
 * Shared base for the app's activities; it adds nothing to AppV4Activity.
 */
package com.lc.ss.activity;

import com.fenrilio.helper.activity.AppV4Activity;

public class BaseActivity extends AppV4Activity {
}
