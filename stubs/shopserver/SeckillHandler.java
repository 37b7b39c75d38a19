package shopserver;

// Seckill/* of the shop server replacement: flash-sale sessions (times relative to now) and items.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SeckillHandler extends Handler {
    SeckillHandler(State state) {
        super(state, "seckill");
    }

    /** "1" running, "0" to come, "2" over. */
    static String hourState(JSONObject session) throws Exception {
        long now = State.now();
        return now < session.getLong("starttime") ? "0" : now < session.getLong("endtime") ? "1" : "2";
    }

    static long countdown(JSONObject session) throws Exception {
        String hourState = hourState(session);
        return hourState.equals("0") ? session.getLong("starttime") - State.now()
                : hourState.equals("1") ? session.getLong("endtime") - State.now() : 0;
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        switch (route) {
            case "seckill/seckilltype": {
                JSONArray sessions = new JSONArray();
                for (JSONObject session : State.list(state.data.getJSONArray("seckill")))
                    sessions.put(new JSONObject().put("id", session.getString("id"))
                            .put("starttime", State.date("HH", session.getLong("starttime")))
                            .put("state", hourState(session)));
                return ok(sessions);
            }
            case "seckill/seckill": {
                JSONObject session = state.session(req.get("id"));
                if (session == null) return error(400, "场次不存在");
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject item : State.where(state.seckillGoods, "session", session.getString("id"))) {
                    JSONObject good = state.goods(item.getString("gid"));
                    items.add(pick(item, "id", "sell", "stockarr").put("price", money(item.getDouble("price")))
                            .put("stock_id", item.getString("sid")).put("yprice", money(good.getDouble("price")))
                            .put("goods_id", good.getString("id")).put("title", good.getString("title"))
                            .put("picurl", row(good).getString("picurl")));
                }
                return ok(page(items, req).put("countdown", countdown(session)).put("hourstate", hourState(session))
                        .put("seckill_id", session.getString("id")));
            }
            case "seckill/details": {
                JSONObject item = State.find(state.seckillGoods, "id", req.get("id"));
                if (item == null) return error(400, "商品不存在");
                JSONObject good = state.goods(item.getString("gid"));
                JSONObject session = state.session(item.getString("session"));
                String uid = req.get("uid");
                if (state.user(uid) != null) {
                    List<JSONObject> history = state.ofUser(state.history, uid);
                    history.removeAll(State.where(history, "seckillgood_id", item.getString("id")));
                    history.add(0, new JSONObject().put("id", state.newId()).put("gid", good.getString("id"))
                            .put("seckillgood_id", item.getString("id")).put("time", State.now()));
                }
                List<JSONObject> follows = State.entries(state.ofUser(state.follows, uid), good.getString("id"),
                        item.getString("id"));
                return ok(pick(item, "num", "sell", "stockarr").put("price", money(item.getDouble("price")))
                        .put("yprice", money(good.getDouble("price"))).put("goods_id", good.getString("id"))
                        .put("goods_title", good.getString("title")).put("countdown", countdown(session))
                        .put("freight", good.getDouble("freight"))
                        .put("ratesum", String.valueOf(State.where(state.rates, "gid", good.getString("id")).size()))
                        .put("collect", follows.isEmpty() ? "0" : "1")
                        .put("web", "Webs/goodsweb?id=" + good.getString("id")).put("stock_id", item.getString("sid"))
                        .put("picarr", GoodsHandler.pics(good)));
            }
        }
        return null;
    }
}
