package shopserver;

// Seckill/* of the shop server replacement: flash-sale sessions (times relative to now) and items.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SeckillHandler extends Handler {
    SeckillHandler(State st) {
        super(st, "seckill");
    }

    /** "1" running, "0" to come, "2" over. */
    static String state(JSONObject s) throws Exception {
        long now = State.now();
        return now < s.getLong("starttime") ? "0" : now < s.getLong("endtime") ? "1" : "2";
    }

    static long countdown(JSONObject s) throws Exception {
        String t = state(s);
        return t.equals("0") ? s.getLong("starttime") - State.now() : t.equals("1") ? s.getLong("endtime") - State.now() : 0;
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        switch (route) {
            case "seckill/seckilltype": {
                JSONArray a = new JSONArray();
                for (JSONObject s : State.list(st.data.getJSONArray("seckill")))
                    a.put(new JSONObject().put("id", s.getString("id")).put("starttime", State.date("HH", s.getLong("starttime"))).put("state", state(s)));
                return ok(a);
            }
            case "seckill/seckill": {
                JSONObject s = st.session(r.s("id"));
                if (s == null) return err(400, "场次不存在");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject k : State.where(st.seckillGoods, "session", s.getString("id"))) {
                    JSONObject g = st.goods(k.getString("gid"));
                    l.add(pick(k, "id", "sell", "stockarr").put("price", money(k.getDouble("price"))).put("stock_id", k.getString("sid"))
                            .put("yprice", money(g.getDouble("price"))).put("goods_id", g.getString("id")).put("title", g.getString("title"))
                            .put("picurl", row(g).getString("picurl")));
                }
                return ok(page(l, r).put("countdown", countdown(s)).put("hourstate", state(s)).put("seckill_id", s.getString("id")));
            }
            case "seckill/details": {
                JSONObject k = State.find(st.seckillGoods, "id", r.s("id"));
                if (k == null) return err(400, "商品不存在");
                JSONObject g = st.goods(k.getString("gid")), s = st.session(k.getString("session"));
                String uid = r.s("uid");
                if (st.user(uid) != null) {
                    List<JSONObject> h = st.of(st.history, uid);
                    h.removeAll(State.where(h, "seckillgood_id", k.getString("id")));
                    h.add(0, new JSONObject().put("id", st.id()).put("gid", g.getString("id")).put("seckillgood_id", k.getString("id")).put("time", State.now()));
                }
                return ok(pick(k, "num", "sell", "stockarr").put("price", money(k.getDouble("price"))).put("yprice", money(g.getDouble("price")))
                        .put("goods_id", g.getString("id")).put("goods_title", g.getString("title")).put("countdown", countdown(s))
                        .put("freight", g.getDouble("freight")).put("ratesum", String.valueOf(State.where(st.rates, "gid", g.getString("id")).size()))
                        .put("collect", State.where(State.where(st.of(st.follows, uid), "gid", g.getString("id")), "seckillgood_id", k.getString("id")).isEmpty() ? "0" : "1")
                        .put("web", "Webs/goodsweb?id=" + g.getString("id")).put("stock_id", k.getString("sid")).put("picarr", GoodsHandler.pics(g)));
            }
        }
        return null;
    }
}
