/*
 * Keeps one shared scale helper, built lazily from the design width, the text factor and the
 * current display width.
 */
package com.fenrilio.helper.scale;

import android.content.res.Resources;

import com.fenrilio.helper.app.AppApplication;

public class ScaleScreenHelperFactory {

    private static int width = 720;
    private static float scale = 1f;
    private static ScaleScreenHelper helper;

    /** Design width in px and text factor, from @AppInit. */
    public static void init(int designWidth, float textScale) {
        width = designWidth;
        scale = textScale;
        // Dropping the helper makes the next getInstance rebuild it with the new values.
        helper = null;
    }

    public static ScaleScreenHelper getInstance() {
        if (helper == null) {
            // When there is no app instance, the system resources still give the display width.
            Resources resources = AppApplication.INSTANCE != null ? AppApplication.INSTANCE.getResources() : Resources.getSystem();
            helper = new ScaleScreenHelper(width, resources.getDisplayMetrics().widthPixels, scale);
        }
        return helper;
    }
}
