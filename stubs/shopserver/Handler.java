package shopserver;

// Base of the shop server replacement's handlers: one per first path segment (a few small
// segments share one), with the helpers for answers, pages and goods rows.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

abstract class Handler {
    final State state;
    final String[] segments;

    Handler(State state, String... segments) {
        this.state = state;
        this.segments = segments;
    }

    /** Answers the lower-cased route "segment/action", or null when it is not served. */
    abstract Object handle(String route, Req req) throws Exception;

    static JSONObject ok(String message, Object data) {
        try {
            return new JSONObject().put("code", 200).put("message", message).put("data", data == null ? "" : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(Object data) {
        return ok("成功", data);
    }

    static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page req.page of the list, State.PER a page, in the {total, per_page, current_page, data} shape. */
    static JSONObject page(List<JSONObject> all, Req req) throws Exception {
        int number = Math.max(1, req.getInt("page", 1));
        JSONArray rows = new JSONArray();
        for (int i = (number - 1) * State.PER; i < Math.min(all.size(), number * State.PER); i++) rows.put(all.get(i));
        return new JSONObject().put("total", all.size()).put("per_page", State.PER).put("current_page", number)
                .put("data", rows);
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    static JSONObject pick(JSONObject source, String... keys) throws Exception {
        JSONObject picked = new JSONObject();
        for (String key : keys) picked.put(key, source.opt(key));
        return picked;
    }

    /** A goods row as the lists read it. */
    static JSONObject row(JSONObject good) throws Exception {
        JSONObject stock = good.getJSONArray("stock").getJSONObject(0);
        String price = money(stock.getDouble("price"));
        return pick(good, "id", "title", "hits", "weight")
                .put("picurl", "uploads/goods/" + good.getString("id") + ".png")
                .put("price", money(good.getDouble("price"))).put("yprice", money(good.getDouble("yprice")))
                .put("goodsstockone", new JSONArray().put(pick(stock, "id", "stockarr").put("price", price)))
                .put("flag", stock.getString("stockarr")).put("attrprice", price).put("stockid", stock.getString("id"));
    }

    static List<JSONObject> rows(List<JSONObject> goods) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject good : goods) rows.add(row(good));
        return rows;
    }

    /** A follow or browsing entry as collectlist and mysee read it. */
    JSONObject seen(JSONObject entry) throws Exception {
        JSONObject good = state.goods(entry.getString("gid"));
        JSONObject seckillGood = State.find(state.seckillGoods, "id", entry.getString("seckillgood_id"));
        JSONObject seen = pick(row(good), "title", "picurl", "price", "hits").put("id", entry.getString("id"))
                .put("gid", good.getString("id")).put("seckillgood_id", entry.getString("seckillgood_id"))
                .put("isseckill", seckillGood == null ? "0" : "1");
        return seckillGood == null ? seen : seen.put("price", money(seckillGood.getDouble("price")));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
