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
    final Map<String, String> fields = new HashMap<>();
    final Map<String, Integer> files = new LinkedHashMap<>();
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    Req(HttpExchange exchange, byte[] body) throws UnsupportedEncodingException {
        form(exchange.getRequestURI().getRawQuery());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int boundary = contentType.indexOf("boundary=");
        if (boundary >= 0) {
            String separator = "--" + contentType.substring(boundary + 9).replace("\"", "").trim();
            for (String part : text.split(Pattern.quote(separator))) {
                int headEnd = part.indexOf("\r\n\r\n");
                Matcher name = NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
                if (!name.find()) continue;
                String value = part.substring(headEnd + 4).replaceAll("\r\n$", "");
                if (part.substring(0, headEnd).contains("filename=")) files.put(name.group(1), value.length());
                else fields.put(name.group(1),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            fields.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
    }

    String get(String key) {
        String value = fields.get(key);
        return value == null || value.equals("null") ? "" : value.trim();
    }

    int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    double getDouble(String key) {
        try {
            return Double.parseDouble(get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The JSON object sent in the field key ("data" of addcart, cartconfirm and appraise). */
    JSONObject json(String key) {
        try {
            return new JSONObject(get(key));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
