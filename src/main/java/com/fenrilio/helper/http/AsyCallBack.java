package com.fenrilio.helper.http;

/**
 * Results of a request, on the main thread: both onSuccess forms (the Object is the answer's JSON)
 * or onFail, then onEnd. type is the int given to execute.
 */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
