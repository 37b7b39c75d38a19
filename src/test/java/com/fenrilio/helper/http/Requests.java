package com.fenrilio.helper.http;

/** Lets the tests see whether a request of the app is still on its way. */
public final class Requests {

    public static boolean running() {
        Http http = Http.getInstance();
        return http.client.dispatcher().runningCallsCount() + http.client.dispatcher().queuedCallsCount() > 0;
    }
}
