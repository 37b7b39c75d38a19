/*
 * GET form of AsyHttp: request appends each collected field to the annotated URL as a query
 * parameter.
 */
package com.fenrilio.helper.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET request: the public fields go into the query string. */
public class AsyGet<T> extends AsyHttp<T> {

    public AsyGet(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    Request request(String url, Map<String, Object> params) {
        // HttpUrl.parse yields null for a URL it can't parse. The resulting exception is caught in
        // execute and reported as a failure.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Null values are sent as empty parameters, and addQueryParameter percent-encodes
            // names and values.
            builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return new Request.Builder().url(builder.build()).build();
    }
}
