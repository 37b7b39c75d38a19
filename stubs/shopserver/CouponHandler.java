package shopserver;

// Coupon/*, Packet/* and Diallist/* of the shop server replacement: coupon keys, red packets
// (one a day) and the lucky draw's records and threshold.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class CouponHandler extends Handler {
    private final Random random = new Random();

    CouponHandler(State state) {
        super(state, "coupon", "packet", "diallist");
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        JSONObject user = state.user(req.get("user_id"));
        switch (route) {
            case "coupon/couponlist": {
                JSONObject key = State.find(State.list(state.data.getJSONArray("cdkeys")), "cdkey", req.get("cdkey"));
                if (user == null) return error(400, "请先登录");
                if (key == null) return error(400, "电子券密码不正确");
                List<JSONObject> mine = State.where(state.tickets, "uid", user.getString("id"));
                if (State.find(mine, "cdkey", key.getString("cdkey")) != null) return error(400, "该电子券已使用");
                JSONObject ticket = state.ticket(user.getString("id"), key.getString("cid"))
                        .put("cdkey", key.getString("cdkey"));
                state.tickets.add(ticket);
                return ok("兑换成功", new JSONObject().put("status", "1").put("id", ticket.getString("id"))
                        .put("cdkey", key.getString("cdkey")).put("title", ticket.getString("title"))
                        .put("fprice", ticket.getDouble("rmoney"))
                        .put("usetime", State.date("yyyy-MM-dd", ticket.getLong("ftime")))
                        .put("overtime", State.date("yyyy-MM-dd", ticket.getLong("ttime"))));
            }
            case "packet/packetlist": {
                if (user == null) return error(400, "请先登录");
                String today = State.date("yyyy-MM-dd", State.now());
                for (JSONObject record : State.where(state.balance, "uid", user.getString("id")))
                    if (record.getString("message").equals("红包")
                            && State.date("yyyy-MM-dd", record.getLong("time")).equals(today))
                        return error(402, "今天已经抢过红包了");
                JSONArray packets = state.data.getJSONArray("packets");
                double amount = packets.getDouble(random.nextInt(packets.length()));
                user.put("price", BuyHandler.round(user.getDouble("price") + amount));
                state.balance.add(0, new JSONObject().put("id", state.newId()).put("uid", user.getString("id"))
                        .put("price", money(amount)).put("time", State.now()).put("state", "1").put("message", "红包"));
                return ok("恭喜抢到红包", money(amount));
            }
            case "diallist/diallist": {
                List<JSONObject> dials = new ArrayList<>();
                for (JSONObject dial : State.list(state.data.getJSONArray("dials")))
                    dials.add(0, pick(dial, "id", "title", "userphone").put("create_time",
                            State.date("yyyy-MM-dd HH:mm", State.now() - dial.getInt("days") * 86400L)));
                return ok(page(dials, req));
            }
            case "diallist/dialstatus":
                return ok(state.data.getDouble("mixprice"));
        }
        return null;
    }
}
