package shopserver;

// A request to the shop server's replacement: the fields of the query string and of a form or
// multipart body, and the names and sizes of uploaded files.

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Req {
    final Map<String, String> f = new HashMap<>();
    final Map<String, Integer> files = new LinkedHashMap<>();
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    Req(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        form(ex.getRequestURI().getRawQuery());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int b = ct.indexOf("boundary=");
        if (b >= 0) {
            for (String part : s.split(Pattern.quote("--" + ct.substring(b + 9).replace("\"", "").trim()))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (!m.find()) continue;
                String v = part.substring(h + 4).replaceAll("\r\n$", "");
                if (part.substring(0, h).contains("filename=")) files.put(m.group(1), v.length());
                else f.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String q) throws UnsupportedEncodingException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            f.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    String s(String k) {
        String v = f.get(k);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    int i(String k, int d) {
        try {
            return Integer.parseInt(s(k));
        } catch (NumberFormatException e) {
            return d;
        }
    }

    double d(String k) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The JSON object sent in field k ("data" of addcart, cartconfirm and appraise). */
    JSONObject json(String k) {
        try {
            return new JSONObject(s(k));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
