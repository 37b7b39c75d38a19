/*
 * Singleton that holds the shared OkHttpClient and the optional dialog hooks. AsyHttp calls start
 * before a request and end after its callbacks. start records the latest dialog so dismiss can
 * close it from outside, and end clears that record when the same dialog ends.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The client all requests run on, and the hooks of the loading dialog. */
public class Http {

    private static final Http INSTANCE = new Http();

    /**
     * Package-private so AsyHttp can enqueue on it. setCache replaces the client rather than
     * changing it, so later calls use the new one.
     */
    OkHttpClient client = new OkHttpClient();
    private OnStartEndCreateDialog onStartEndCreateDialog;
    /**
     * Only the most recent dialog; an older one still showing is closed by its own end call.
     */
    private Dialog dialog;

    public static Http getInstance() {
        return INSTANCE;
    }

    /** Response cache of maxSize bytes in dir; left out when dir can't be made. */
    public void setCache(String dir, int maxSize) {
        File file = new File(dir);
        // Uses an existing directory or one created now. Otherwise the client stays without a
        // cache.
        if (file.isDirectory() || file.mkdirs()) {
            client = client.newBuilder().cache(new Cache(file, maxSize)).build();
        }
    }

    public void setOnStartEndCreateDialog(OnStartEndCreateDialog onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    /** Dismisses the loading dialog shown last. */
    public void dismiss() {
        end(dialog);
    }

    Dialog start(Context context) {
        // Without hooks or an Activity context no dialog is shown, and the null reaches end as a
        // no-op.
        if (onStartEndCreateDialog == null || !(context instanceof Activity)) {
            return null;
        }
        try {
            Dialog d = onStartEndCreateDialog.create(context);
            onStartEndCreateDialog.show(d);
            // Recorded so dismiss can close it later.
            return dialog = d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void end(Dialog d) {
        if (d == null) {
            return;
        }
        // Clears the record only for the recorded dialog, so ending an older one keeps a newer
        // record.
        if (d == dialog) {
            dialog = null;
        }
        try {
            // A hook exception is logged and not thrown, so the posted callback run still
            // completes.
            onStartEndCreateDialog.dismiss(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnStartEndCreateDialog {

        Dialog create(Context context) throws Exception;

        void show(Dialog dialog) throws Exception;

        void dismiss(Dialog dialog) throws Exception;
    }
}
