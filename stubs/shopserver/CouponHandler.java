package shopserver;

// Coupon/*, Packet/* and Diallist/* of the shop server replacement: coupon keys, red packets
// (one a day) and the lucky draw's records and threshold.

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class CouponHandler extends Handler {
    private final Random random = new Random();

    CouponHandler(State st) {
        super(st, "coupon", "packet", "diallist");
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        JSONObject u = st.user(r.s("user_id"));
        switch (route) {
            case "coupon/couponlist": {
                JSONObject k = State.find(State.list(st.data.getJSONArray("cdkeys")), "cdkey", r.s("cdkey"));
                if (u == null) return err(400, "请先登录");
                if (k == null) return err(400, "电子券密码不正确");
                if (State.find(State.where(st.tickets, "uid", u.getString("id")), "cdkey", k.getString("cdkey")) != null) return err(400, "该电子券已使用");
                JSONObject t = st.ticket(u.getString("id"), k.getString("cid")).put("cdkey", k.getString("cdkey"));
                st.tickets.add(t);
                return ok("兑换成功", new JSONObject().put("status", "1").put("id", t.getString("id")).put("cdkey", k.getString("cdkey"))
                        .put("title", t.getString("title")).put("fprice", t.getDouble("rmoney"))
                        .put("usetime", State.date("yyyy-MM-dd", t.getLong("ftime"))).put("overtime", State.date("yyyy-MM-dd", t.getLong("ttime"))));
            }
            case "packet/packetlist": {
                if (u == null) return err(400, "请先登录");
                String today = State.date("yyyy-MM-dd", State.now());
                for (JSONObject b : State.where(st.balance, "uid", u.getString("id")))
                    if (b.getString("message").equals("红包") && State.date("yyyy-MM-dd", b.getLong("time")).equals(today)) return err(402, "今天已经抢过红包了");
                double m = st.data.getJSONArray("packets").getDouble(random.nextInt(st.data.getJSONArray("packets").length()));
                u.put("price", BuyHandler.r2(u.getDouble("price") + m));
                st.balance.add(0, new JSONObject().put("id", st.id()).put("uid", u.getString("id")).put("price", money(m)).put("time", State.now())
                        .put("state", "1").put("message", "红包"));
                return ok("恭喜抢到红包", money(m));
            }
            case "diallist/diallist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject d : State.list(st.data.getJSONArray("dials")))
                    l.add(0, pick(d, "id", "title", "userphone").put("create_time", State.date("yyyy-MM-dd HH:mm", State.now() - d.getInt("days") * 86400L)));
                return ok(page(l, r));
            }
            case "diallist/dialstatus":
                return ok(st.data.getDouble("mixprice"));
        }
        return null;
    }
}
