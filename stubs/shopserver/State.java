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
    public static final int PER = 10;
    public final JSONObject data;
    public final List<JSONObject> users, goods, rates, tickets, posts, comments, messages, addresses;
    public final List<JSONObject> seckillGoods = new ArrayList<>(), orders = new ArrayList<>(),
            credits = new ArrayList<>(), cashRecords = new ArrayList<>(), feedback = new ArrayList<>(),
            balance = new ArrayList<>(), recharges = new ArrayList<>();
    public final Map<String, List<JSONObject>> carts = new HashMap<>(), follows = new HashMap<>(),
            history = new HashMap<>();
    public final Map<String, Set<String>> likes = new HashMap<>(), signs = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Integer> addrEdits = new HashMap<>();
    private int next = 1000;

    State(InputStream input) throws Exception {
        data = new JSONObject(new String(ShopServer.read(input), StandardCharsets.UTF_8));
        long now = now(), hour = now / 3600 * 3600;
        users = list(data.getJSONArray("users"));
        for (JSONObject user : users) {
            user.put("password", md5(md5(user.getString("password"))));
            if (!user.getString("paypwd").isEmpty()) user.put("paypwd", md5(md5(user.getString("paypwd"))));
        }
        goods = list(data.getJSONArray("goods"));
        for (JSONObject good : goods) {
            good.put("time", ago(good, now));
            if (!good.has("stock"))
                good.put("flag", new JSONArray()).put("stock", new JSONArray().put(new JSONObject()
                        .put("id", good.getString("id") + "01").put("stockarr", "").put("title", new JSONArray())
                        .put("num", good.getInt("count")).put("price", good.getDouble("price"))));
        }
        for (JSONObject session : list(data.getJSONArray("seckill"))) {
            session.put("starttime", hour + session.getInt("start") * 3600L)
                    .put("endtime", hour + (session.getInt("start") + session.getInt("hours")) * 3600L);
            for (JSONObject item : list(session.getJSONArray("goods"))) {
                JSONObject stock = goods(item.getString("gid")).getJSONArray("stock").getJSONObject(0);
                seckillGoods.add(item.put("session", session.getString("id")).put("sid", stock.getString("id"))
                        .put("stockarr", stock.getString("stockarr")));
            }
        }
        rates = list(data.getJSONArray("rates"));
        for (JSONObject rate : rates) rate.put("posttime", ago(rate, now));
        tickets = new ArrayList<>();
        for (JSONObject seed : list(data.getJSONArray("tickets")))
            tickets.add(ticket(seed.getString("uid"), seed.getString("cid")).put("state", seed.getString("state"))
                    .put("ftime", now + seed.getInt("from") * 86400L).put("ttime", now + seed.getInt("to") * 86400L));
        posts = list(data.getJSONArray("posts"));
        for (JSONObject post : posts) post.put("time", ago(post, now));
        for (JSONObject like : list(data.getJSONArray("likes")))
            liked(like.getString("pid")).add(like.getString("uid"));
        comments = list(data.getJSONArray("comments"));
        for (JSONObject comment : comments)
            comment.put("time", ago(comment, now))
                    .put("rtime", comment.getString("rcontent").isEmpty() ? "" : ago(comment, now));
        messages = list(data.getJSONArray("messages"));
        for (JSONObject message : messages) message.put("time", ago(message, now));
        addresses = list(data.getJSONArray("addresses"));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String ago(JSONObject entry, long now) {
        return String.valueOf(now - entry.optInt("days") * 86400L);
    }

    static String date(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    String newId() {
        return String.valueOf(next++);
    }

    /** A new coupon of template cid for a user, valid for the template's days from now. */
    JSONObject ticket(String uid, String cid) throws Exception {
        JSONObject coupon = find(list(data.getJSONArray("coupons")), "id", cid);
        return new JSONObject().put("id", newId()).put("uid", uid).put("cid", cid)
                .put("title", coupon.getString("title")).put("fmoney", coupon.getString("fmoney"))
                .put("rmoney", coupon.getString("rmoney")).put("state", "0")
                .put("ftime", now()).put("ttime", now() + coupon.getInt("days") * 86400L);
    }

    /** Flash-sale session id, or the running one when id is null. */
    JSONObject session(String id) throws Exception {
        for (JSONObject session : list(data.getJSONArray("seckill")))
            if (id != null ? session.getString("id").equals(id)
                    : session.getLong("starttime") <= now() && now() < session.getLong("endtime")) return session;
        return null;
    }

    /** Adds num of stock sid (or flash-sale item seckillId) of a goods to a user's cart; answers the error or null. */
    String addCart(String uid, JSONObject good, String sid, int num, String seckillId) throws Exception {
        if (user(uid) == null) return "请先登录";
        if (good == null) return "商品不存在";
        JSONObject stock = stock(good, sid), line = null;
        JSONObject item = seckillId.isEmpty() ? null : find(seckillGoods, "id", seckillId);
        for (JSONObject entry : ofUser(carts, uid))
            if (entry.getString("gid").equals(good.getString("id"))
                    && entry.getString("sid").equals(stock.getString("id"))
                    && entry.getString("seckillgood_id").equals(seckillId)) line = entry;
        if (item != null && !SeckillHandler.hourState(session(item.getString("session"))).equals("1"))
            return "不在抢购时间内";
        int have = line == null ? 0 : line.getInt("num");
        if (num < 1 || have + num > available(good, sid, item)) return "库存不足";
        if (line == null)
            ofUser(carts, uid).add(0, line = new JSONObject().put("id", newId()).put("gid", good.getString("id"))
                    .put("sid", stock.getString("id")).put("typename", stock.getString("stockarr"))
                    .put("seckillgood_id", seckillId).put("isseckill", item == null ? 0 : 1));
        line.put("num", have + num).put("price", item != null ? item.getDouble("price") : stock.getDouble("price"));
        return null;
    }

    /** The user's default address, or the first one. */
    JSONObject address(String uid) {
        List<JSONObject> mine = where(addresses, "uid", uid);
        JSONObject preferred = find(mine, "addresstype", "1");
        return preferred != null ? preferred : mine.isEmpty() ? null : mine.get(0);
    }

    /** Months in a row, up to this one, with a sign-in. */
    int months(String uid) {
        Set<String> days = signs.getOrDefault(uid, new HashSet<>());
        Calendar calendar = Calendar.getInstance();
        int count = 0;
        while (true) {
            String month = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
            boolean any = false;
            for (String day : days) any |= day.startsWith(month);
            if (!any) return count;
            count++;
            calendar.add(Calendar.MONTH, -1);
        }
    }

    JSONObject user(String uid) {
        return find(users, "id", uid);
    }

    JSONObject goods(String id) {
        return find(goods, "id", id);
    }

    /** The stock entry sid of a goods, or its first one. */
    static JSONObject stock(JSONObject good, String sid) {
        List<JSONObject> stocks = list(good.optJSONArray("stock"));
        JSONObject stock = find(stocks, "id", sid);
        return stock != null ? stock : stocks.get(0);
    }

    /** The pieces left of a flash-sale item, or else of stock sid of a goods. */
    static int available(JSONObject good, String sid, JSONObject item) throws Exception {
        return item != null ? item.getInt("num") - item.getInt("sell") : stock(good, sid).getInt("num");
    }

    Set<String> liked(String pid) {
        return likes.computeIfAbsent(pid, key -> new HashSet<>());
    }

    List<JSONObject> ofUser(Map<String, List<JSONObject>> lists, String uid) {
        return lists.computeIfAbsent(uid, key -> new ArrayList<>());
    }

    public static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject entry : list)
            if (entry.optString(key).equals(value)) return entry;
        return null;
    }

    /** The entries of a follow or browsing list for goods gid and flash-sale item seckillId ("" for none). */
    static List<JSONObject> entries(List<JSONObject> list, String gid, String seckillId) {
        return where(where(list, "gid", gid), "seckillgood_id", seckillId);
    }

    public static List<JSONObject> where(List<JSONObject> list, String key, String value) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject entry : list)
            if (entry.optString(key).equals(value)) hits.add(entry);
        return hits;
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optJSONObject(i));
        return list;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
