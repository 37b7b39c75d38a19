/*
 * Runs one request per execute call. It optionally shows the loading dialog, collects the
 * subclass's public fields into an ordered map, and lets the subclass's request build the OkHttp
 * request before enqueuing it on the shared client. Whatever the outcome, back posts to the main
 * looper and calls both onSuccess forms or onFail, then onEnd, then dismisses the dialog that
 * execute opened. TOAST is reset at each execute and read when back runs.
 */
package com.fenrilio.helper.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request to @HttpServer + @HttpInlet whose parameters are the public fields of the subclass.
 * The answer's JSON goes through parser off the main thread; a null result means failure.
 */
public abstract class AsyHttp<T> {

    /**
     * Message handed to every callback; the parser can set it from the answer.
     */
    protected String TOAST = "";
    private final AsyCallBack<T> asyCallBack;

    AsyHttp(AsyCallBack<T> asyCallBack) {
        this.asyCallBack = asyCallBack;
    }

    /**
     * The default returns null, so a subclass that keeps it always gets onFail.
     */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    /**
     * Gets the full URL and the field map, in field order, and returns the request to enqueue.
     */
    abstract Request request(String url, Map<String, Object> params) throws Exception;

    public void execute(Context context) {
        execute(context, true, 0);
    }

    public void execute(Context context, boolean showDialog) {
        execute(context, showDialog, 0);
    }

    public void execute(Context context, int type) {
        execute(context, true, type);
    }

    /** showDialog shows the loading dialog while the request runs; type comes back in the callbacks. */
    public void execute(Context context, boolean showDialog, final int type) {
        final Http http = Http.getInstance();
        // The dialog is null when showDialog is false or Http.start declines to show one; end
        // treats null as nothing to dismiss.
        final Dialog dialog = showDialog ? http.start(context) : null;
        TOAST = "";
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            // Every public instance field in the hierarchy becomes a parameter, null values
            // included.
            for (Field field : getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    params.put(field.getName(), field.get(this));
                }
            }
            // @HttpInlet must be on this class and @HttpServer on it or a superclass. A missing
            // one throws, and the catch below reports onFail.
            String url = getClass().getAnnotation(HttpServer.class).value() + getClass().getAnnotation(HttpInlet.class).value();
            // enqueue runs the call on OkHttp's threads, so both callbacks below run off the main
            // thread.
            http.client.newCall(request(url, params)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    back(null, null, type, dialog);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    JSONObject json = null;
                    T result = null;
                    try {
                        // A body that is not a JSON object, or a parser exception, leaves result
                        // null and reports failure. json is still passed on when only the parser
                        // failed.
                        json = new JSONObject(response.body().string());
                        result = parser(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the connection whether or not parsing
                        // succeeded.
                        response.close();
                    }
                    back(json, result, type, dialog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Errors while collecting fields or building the request are reported like network
            // failures.
            back(null, null, type, dialog);
        }
    }

    private void back(final JSONObject json, final T result, final int type, final Dialog dialog) {
        // TOAST is read on the calling thread before posting, so the callbacks get the value the
        // parser left.
        final String toast = TOAST;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both onSuccess forms are called in turn. If the first throws, the second is
                    // skipped, and onFail is not called either.
                    if (result != null) {
                        asyCallBack.onSuccess(toast, type, result);
                        asyCallBack.onSuccess(toast, type, json, result);
                    } else {
                        asyCallBack.onFail(toast, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onEnd runs even after an exception in onSuccess or onFail.
                try {
                    asyCallBack.onEnd(toast, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismisses this call's own dialog; null does nothing.
                Http.getInstance().end(dialog);
            }
        });
    }
}
