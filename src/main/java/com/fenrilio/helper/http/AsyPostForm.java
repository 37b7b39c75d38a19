/*
 * POST form of AsyHttp that builds a url-encoded form and a multipart body side by side. The
 * multipart body is sent only when at least one file part was added. Text fields go into both
 * bodies, so they reach the server either way.
 */
package com.fenrilio.helper.http;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST request: the public fields are sent as a form, as multipart when files are among them
 * (a File, a List of File, or a Map from base name to a List of File).
 */
public class AsyPostForm<T> extends AsyHttp<T> {

    public AsyPostForm(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    /** Part name of the index-th file of a list. */
    protected String fieldKey(String key, int index) {
        // The default appends the index, so key photo with three files gives photo0, photo1 and
        // photo2.
        return key + index;
    }

    @Override
    Request request(String url, Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Counts only file parts actually added. Null files add nothing, so fields holding only
        // nulls still send the url-encoded form.
        int files = 0;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object value = e.getValue();
            if (value instanceof File) {
                files += part(multipart, e.getKey(), (File) value);
            } else if (value instanceof List) {
                files += parts(multipart, e.getKey(), (List<?>) value);
            } else if (value instanceof Map) {
                for (Map.Entry<?, ?> m : ((Map<?, ?>) value).entrySet()) {
                    // Each map key names its list. A non-List value or a non-File element throws
                    // ClassCastException, which execute reports through onFail.
                    files += parts(multipart, String.valueOf(m.getKey()), (List<?>) m.getValue());
                }
            } else {
                // Null is sent as an empty value; everything else as its String.valueOf text.
                String text = value == null ? "" : String.valueOf(value);
                form.add(e.getKey(), text);
                multipart.addFormDataPart(e.getKey(), text);
            }
        }
        // Multipart when any file was added, otherwise the url-encoded form.
        return new Request.Builder().url(url).post(files > 0 ? multipart.build() : form.build()).build();
    }

    private int parts(MultipartBody.Builder multipart, String key, List<?> list) {
        int n = 0;
        // A null list adds nothing.
        for (int i = 0; list != null && i < list.size(); i++) {
            n += part(multipart, fieldKey(key, i), (File) list.get(i));
        }
        return n;
    }

    private int part(MultipartBody.Builder multipart, String name, File file) {
        if (file == null) {
            return 0;
        }
        // The content type comes from the file name's extension, with application/octet-stream
        // when it is unknown.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        multipart.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        return 1;
    }
}
