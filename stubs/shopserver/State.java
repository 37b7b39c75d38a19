package shopserver;

// The shop server replacement's in-memory state, seeded from shop-data.json. Entities are
// JSONObjects keyed as the app's parsers read them; times are unix seconds.

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {
    public static final int PER = 6;
    public final JSONObject data;
    public final List<JSONObject> users, goods, rates, tickets, posts, comments, messages, addresses;
    public final List<JSONObject> seckillGoods = new ArrayList<>(), orders = new ArrayList<>(), credits = new ArrayList<>(),
            cashRecords = new ArrayList<>(), feedback = new ArrayList<>(), balance = new ArrayList<>(), recharges = new ArrayList<>();
    public final Map<String, List<JSONObject>> carts = new HashMap<>(), follows = new HashMap<>(), history = new HashMap<>();
    public final Map<String, Set<String>> likes = new HashMap<>(), signs = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Integer> addrEdits = new HashMap<>();
    private int next = 1000;

    State(InputStream in) throws Exception {
        data = new JSONObject(new String(ShopServer.read(in), StandardCharsets.UTF_8));
        long now = now(), hour = now / 3600 * 3600;
        users = list(data.getJSONArray("users"));
        for (JSONObject u : users) {
            u.put("password", md5(md5(u.getString("password"))));
            if (!u.getString("paypwd").isEmpty()) u.put("paypwd", md5(md5(u.getString("paypwd"))));
        }
        goods = list(data.getJSONArray("goods"));
        for (JSONObject g : goods) {
            g.put("time", ago(g, now));
            if (!g.has("stock"))
                g.put("flag", new JSONArray()).put("stock", new JSONArray().put(new JSONObject().put("id", g.getString("id") + "01")
                        .put("stockarr", "").put("title", new JSONArray()).put("num", g.getInt("count")).put("price", g.getDouble("price"))));
        }
        for (JSONObject s : list(data.getJSONArray("seckill"))) {
            s.put("starttime", hour + s.getInt("start") * 3600L).put("endtime", hour + (s.getInt("start") + s.getInt("hours")) * 3600L);
            for (JSONObject k : list(s.getJSONArray("goods"))) {
                JSONObject st = goods(k.getString("gid")).getJSONArray("stock").getJSONObject(0);
                seckillGoods.add(k.put("session", s.getString("id")).put("sid", st.getString("id")).put("stockarr", st.getString("stockarr")));
            }
        }
        rates = list(data.getJSONArray("rates"));
        for (JSONObject r : rates) r.put("posttime", ago(r, now));
        tickets = new ArrayList<>();
        for (JSONObject t : list(data.getJSONArray("tickets")))
            tickets.add(ticket(t.getString("uid"), t.getString("cid")).put("state", t.getString("state"))
                    .put("ftime", now + t.getInt("from") * 86400L).put("ttime", now + t.getInt("to") * 86400L));
        posts = list(data.getJSONArray("posts"));
        for (JSONObject p : posts) p.put("time", ago(p, now));
        for (JSONObject l : list(data.getJSONArray("likes"))) liked(l.getString("pid")).add(l.getString("uid"));
        comments = list(data.getJSONArray("comments"));
        for (JSONObject c : comments) c.put("time", ago(c, now)).put("rtime", c.getString("rcontent").isEmpty() ? "" : ago(c, now));
        messages = list(data.getJSONArray("messages"));
        for (JSONObject m : messages) m.put("time", ago(m, now));
        addresses = list(data.getJSONArray("addresses"));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String ago(JSONObject o, long now) {
        return String.valueOf(now - o.optInt("days") * 86400L);
    }

    static String date(String pattern, long sec) {
        return new SimpleDateFormat(pattern).format(new Date(sec * 1000));
    }

    String id() {
        return String.valueOf(next++);
    }

    /** A new coupon of template cid for a user, valid for the template's days from now. */
    JSONObject ticket(String uid, String cid) throws Exception {
        JSONObject c = find(list(data.getJSONArray("coupons")), "id", cid);
        return new JSONObject().put("id", id()).put("uid", uid).put("cid", cid).put("title", c.getString("title"))
                .put("fmoney", c.getString("fmoney")).put("rmoney", c.getString("rmoney")).put("state", "0")
                .put("ftime", now()).put("ttime", now() + c.getInt("days") * 86400L);
    }

    /** Flash-sale session id, or the running one when id is null. */
    JSONObject session(String id) throws Exception {
        for (JSONObject s : list(data.getJSONArray("seckill")))
            if (id != null ? s.getString("id").equals(id) : s.getLong("starttime") <= now() && now() < s.getLong("endtime")) return s;
        return null;
    }

    /** Adds num of stock sid (or flash-sale item skId) of goods g to the user's cart; answers the error or null. */
    String addCart(String uid, JSONObject g, String sid, int num, String skId) throws Exception {
        if (user(uid) == null) return "请先登录";
        if (g == null) return "商品不存在";
        JSONObject s = stock(g, sid), k = skId.isEmpty() ? null : find(seckillGoods, "id", skId), c = null;
        for (JSONObject o : of(carts, uid))
            if (o.getString("gid").equals(g.getString("id")) && o.getString("sid").equals(s.getString("id")) && o.getString("seckillgood_id").equals(skId)) c = o;
        if (k != null && !SeckillHandler.state(session(k.getString("session"))).equals("1")) return "不在抢购时间内";
        int have = c == null ? 0 : c.getInt("num");
        if (num < 1 || have + num > (k != null ? k.getInt("num") - k.getInt("sell") : s.getInt("num"))) return "库存不足";
        if (c == null)
            of(carts, uid).add(0, c = new JSONObject().put("id", id()).put("gid", g.getString("id")).put("sid", s.getString("id"))
                    .put("typename", s.getString("stockarr")).put("seckillgood_id", skId).put("isseckill", k == null ? 0 : 1));
        c.put("num", have + num).put("price", k != null ? k.getDouble("price") : s.getDouble("price"));
        return null;
    }

    /** The user's default address, or the first one. */
    JSONObject address(String uid) {
        List<JSONObject> l = where(addresses, "uid", uid);
        JSONObject d = find(l, "addresstype", "1");
        return d != null ? d : l.isEmpty() ? null : l.get(0);
    }

    /** Months in a row, up to this one, with a sign-in. */
    int months(String uid) {
        Set<String> s = signs.getOrDefault(uid, new HashSet<>());
        Calendar c = Calendar.getInstance();
        int n = 0;
        while (true) {
            String m = new SimpleDateFormat("yyyy-MM").format(c.getTime());
            boolean any = false;
            for (String d : s) any |= d.startsWith(m);
            if (!any) return n;
            n++;
            c.add(Calendar.MONTH, -1);
        }
    }

    JSONObject user(String uid) {
        return find(users, "id", uid);
    }

    JSONObject goods(String id) {
        return find(goods, "id", id);
    }

    /** The stock entry sid of a goods, or its first one. */
    static JSONObject stock(JSONObject g, String sid) {
        List<JSONObject> l = list(g.optJSONArray("stock"));
        JSONObject s = find(l, "id", sid);
        return s != null ? s : l.get(0);
    }

    Set<String> liked(String pid) {
        return likes.computeIfAbsent(pid, k -> new HashSet<>());
    }

    List<JSONObject> of(Map<String, List<JSONObject>> m, String uid) {
        return m.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    public static JSONObject find(List<JSONObject> l, String k, String v) {
        for (JSONObject o : l)
            if (o.optString(k).equals(v)) return o;
        return null;
    }

    public static List<JSONObject> where(List<JSONObject> l, String k, String v) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : l)
            if (o.optString(k).equals(v)) r.add(o);
        return r;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
