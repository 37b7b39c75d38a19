package shopserver;

// Base of the shop server replacement's handlers: one per first path segment (a few small
// segments share one), with the helpers for answers, pages and goods rows.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

abstract class Handler {
    final State st;
    final String[] segments;

    Handler(State st, String... segments) {
        this.st = st;
        this.segments = segments;
    }

    /** Answers the lower-cased route "segment/action", or null when it is not served. */
    abstract Object handle(String route, Req r) throws Exception;

    static JSONObject ok(String msg, Object data) {
        try {
            return new JSONObject().put("code", 200).put("message", msg).put("data", data == null ? "" : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(Object data) {
        return ok("成功", data);
    }

    static JSONObject err(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("message", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page r.page of the list, State.PER a page, in the {total, per_page, current_page, data} shape. */
    static JSONObject page(List<JSONObject> all, Req r) throws Exception {
        int p = Math.max(1, r.i("page", 1));
        JSONArray a = new JSONArray();
        for (int i = (p - 1) * State.PER; i < Math.min(all.size(), p * State.PER); i++) a.put(all.get(i));
        return new JSONObject().put("total", all.size()).put("per_page", State.PER).put("current_page", p).put("data", a);
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static JSONObject pick(JSONObject o, String... keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, o.opt(k));
        return r;
    }

    /** A goods row as the lists read it. */
    static JSONObject row(JSONObject g) throws Exception {
        JSONObject s = g.getJSONArray("stock").getJSONObject(0);
        return pick(g, "id", "title", "hits", "weight").put("picurl", "uploads/goods/" + g.getString("id") + ".png")
                .put("price", money(g.getDouble("price"))).put("yprice", money(g.getDouble("yprice")))
                .put("goodsstockone", new JSONArray().put(pick(s, "id", "stockarr").put("price", money(s.getDouble("price")))))
                .put("flag", s.getString("stockarr")).put("attrprice", money(s.getDouble("price"))).put("stockid", s.getString("id"));
    }

    static List<JSONObject> rows(List<JSONObject> l) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject g : l) r.add(row(g));
        return r;
    }

    /** A follow or browsing entry as collectlist and mysee read it. */
    JSONObject seen(JSONObject x) throws Exception {
        JSONObject g = st.goods(x.getString("gid")), k = State.find(st.seckillGoods, "id", x.getString("seckillgood_id"));
        JSONObject o = pick(row(g), "title", "picurl", "price", "hits").put("id", x.getString("id")).put("gid", g.getString("id"))
                .put("seckillgood_id", x.getString("seckillgood_id")).put("isseckill", k == null ? "0" : "1");
        return k == null ? o : o.put("price", money(k.getDouble("price")));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
