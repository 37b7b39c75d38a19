package shopserver;

// Buy/* of the shop server replacement: carts per user, order confirmation, orders and their states
// (1 unpaid, 2 to ship, 3 shipped, 4 to review, 5 done, 7 cancelled, 8 refund asked, 12 return asked).

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BuyHandler extends Handler {
    BuyHandler(State st) {
        super(st, "buy");
    }

    /** The order-list tab ("1".."5") a state code falls in. */
    static String tab(String state) {
        return state.equals("16") ? "2" : Arrays.asList("6", "8", "9", "10", "11", "12", "13", "14", "15").contains(state) ? "5" : state;
    }

    static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        String uid = r.s("uid");
        JSONObject u = st.user(uid), c = null, o = null;
        for (List<JSONObject> l : st.carts.values())
            if (c == null) c = State.find(l, "id", r.s("id"));
        for (JSONObject x : st.orders)
            if (x.getString("id").equals(r.s(r.f.containsKey("oid") ? "oid" : "id"))) o = x;
        String s = o == null ? "" : o.getString("state");
        switch (route) {
            case "buy/addcart": {
                JSONObject d = r.json("data");
                String e = st.addCart(d.optString("uid"), st.goods(d.optString("gid")), d.optString("stockid"), d.optInt("num", 1),
                        d.optString("isseckill").equals("1") ? d.optString("seckillgood_id") : "");
                return e == null ? ok("添加成功", "") : err(400, e);
            }
            case "buy/cart": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : st.of(st.carts, uid)) {
                    JSONObject g = st.goods(x.getString("gid")), k = State.find(st.seckillGoods, "id", x.getString("seckillgood_id"));
                    l.add(pick(x, "id", "sid", "gid", "typename", "num", "isseckill", "seckillgood_id").put("price", money(x.getDouble("price")))
                            .put("count", k != null ? k.getInt("num") - k.getInt("sell") : State.stock(g, x.getString("sid")).getInt("num"))
                            .put("freight", g.getDouble("freight")).put("overcharge", 0).put("title", g.getString("title"))
                            .put("picurl", row(g).getString("picurl")).put("weight", g.getString("weight")));
                }
                return ok(page(l, r).put("refreight", st.data.getDouble("refreight")));
            }
            case "buy/upcart": {
                if (c == null) return err(400, "修改失败");
                JSONObject k = State.find(st.seckillGoods, "id", c.getString("seckillgood_id"));
                int n = r.i("num", 0);
                if (n < 1 || n > (k != null ? k.getInt("num") - k.getInt("sell") : State.stock(st.goods(c.getString("gid")), c.getString("sid")).getInt("num")))
                    return err(400, "库存不足");
                c.put("num", n);
                return ok("修改成功", "");
            }
            case "buy/delcart":
                for (List<JSONObject> l : st.carts.values()) l.remove(c);
                return c == null ? err(400, "删除失败") : ok("删除成功", "");
            case "buy/delallcart":
                if (u == null) return err(400, "清空失败");
                st.of(st.carts, uid).clear();
                return ok("购物车已清空", "");
            case "buy/cartbuy": {
                List<JSONObject> ls = new ArrayList<>();
                for (String id : r.s("idarr").split(",")) {
                    JSONObject x = State.find(st.of(st.carts, uid), "id", id.trim());
                    if (x != null)
                        ls.add(line(st.goods(x.getString("gid")), x.getString("sid"), x.getString("seckillgood_id"), x.getInt("num")).put("id", x.getString("id")));
                }
                return ls.isEmpty() ? err(400, "请选择商品") : confirm(uid, ls);
            }
            case "buy/direct": {
                JSONObject g = st.goods(r.s("gid"));
                if (g == null) return err(400, "商品不存在");
                return confirm(uid, Arrays.asList(line(g, r.s("stockid"), r.s("isseckill").equals("1") ? r.s("seckillgood_id") : "", r.i("num", 1))));
            }
            case "buy/combobuy": {
                JSONObject m = State.find(State.list(st.data.getJSONArray("combos")), "id", r.s("cid"));
                if (m == null) return err(400, "套餐不存在");
                List<JSONObject> ls = new ArrayList<>();
                double total = 0;
                for (String id : m.getString("gidarr").split(",")) ls.add(line(st.goods(id), "", "", 1).put("id", m.getString("id")).put("rid", m.getString("id")));
                for (JSONObject l : ls) total += l.getDouble("price");
                for (JSONObject l : ls) l.put("price", money(r2(l.getDouble("price") * m.getDouble("price") / total)));
                return confirm(uid, ls);
            }
            case "buy/cartconfirm":
                return order(r.json("data"));
            case "buy/orderlist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : State.where(st.orders, "uid", uid))
                    if (r.s("state").isEmpty() || tab(x.getString("state")).equals(r.s("state")))
                        l.add(pick(x, "id", "ordersn", "paytype", "state", "toprice", "tomoney", "postid", "good"));
                return ok(page(l, r).put("banner", new JSONArray(State.where(State.list(st.data.getJSONArray("banners")), "place", "order"))));
            }
            case "buy/orderdetail": {
                JSONObject x = State.find(st.orders, "ordersn", r.s("ordersn"));
                return x == null ? err(400, "订单不存在") : ok(new JSONObject(x.toString()).put("goodprice", x.getString("toprice")));
            }
            case "buy/cancelorder":
                if (!(s.equals("1") || s.equals("2") && o.getString("paytype").equals("3"))) return err(400, "取消失败");
                for (JSONObject l : State.list(o.getJSONArray("good"))) restock(l, 1);
                o.put("state", "7");
                return ok("取消成功", "");
            case "buy/delorder":
                if (!(s.equals("5") || s.equals("7"))) return err(400, "删除失败");
                st.orders.remove(o);
                return ok("删除成功", "");
            case "buy/suretake": {
                if (!Arrays.asList("3", "12", "14").contains(s)) return err(400, "确认收货失败");
                o.put("state", "4");
                JSONObject ou = st.user(o.getString("uid"));
                int n = (int) o.getDouble("tomoney");
                ou.put("credit", ou.getInt("credit") + n);
                st.credits.add(0, new JSONObject().put("id", st.id()).put("uid", ou.getString("id")).put("type", "2").put("credit", String.valueOf(n))
                        .put("time", State.now()).put("pid", o.getString("id")).put("gname", "").put("state", "0"));
                return ok("确认收货成功", "");
            }
            case "buy/pricereturn":
                if (!Arrays.asList("2", "10", "16").contains(s) || r.d("money") <= 0 || r.d("money") > o.getDouble("tomoney")) return err(400, "申请失败");
                o.put("state", "8").put("refund", new JSONObject().put("money", r.s("money")).put("content", r.s("content")).put("paynum", r.s("paynum")));
                return ok("申请成功", "");
            case "buy/salereturn":
                if (!Arrays.asList("3", "14", "16").contains(s)) return err(400, "申请失败");
                o.put("state", "12").put("refund", new JSONObject().put("content", r.s("content")));
                return ok("申请成功", "");
            case "buy/appraise":
                return appraise(r);
            case "buy/setordersn":
                return u == null ? err(400, "用户不存在") : ok("成功", "").put("ordersn", "CZ" + State.date("yyyyMMddHHmmss", State.now()) + st.id());
        }
        return null;
    }

    /** An order line for goods g: stock sid or flash-sale item sk, num pieces. */
    private JSONObject line(JSONObject g, String sid, String sk, int num) throws Exception {
        JSONObject k = State.find(st.seckillGoods, "id", sk), s = State.stock(g, k != null ? k.getString("sid") : sid);
        return new JSONObject().put("id", "").put("gid", g.getString("id")).put("title", g.getString("title")).put("picurl", row(g).getString("picurl"))
                .put("fprice", money(g.getDouble("yprice"))).put("rprice", money(g.getDouble("price"))).put("rid", g.getString("rid"))
                .put("attr", s.getString("stockarr")).put("num", String.valueOf(num)).put("stockid", s.getString("id"))
                .put("price", money(k != null ? k.getDouble("price") : s.getDouble("price"))).put("isseckill", k == null ? "0" : "1")
                .put("seckillgood_id", k == null ? "" : sk);
    }

    private JSONObject confirm(String uid, List<JSONObject> lines) throws Exception {
        JSONObject u = st.user(uid);
        if (u == null) return err(400, "请先登录");
        double to = 0, ref = st.data.getDouble("refreight"), fr = st.data.getDouble("freight");
        for (JSONObject l : lines) to += l.getDouble("price") * l.getInt("num");
        to = r2(to);
        JSONObject a = st.address(uid), t = null;
        for (JSONObject x : State.where(st.tickets, "uid", uid))
            if (usable(x, to) && (t == null || x.getDouble("rmoney") > t.getDouble("rmoney"))) t = x;
        return ok(new JSONObject().put("hasaddr", a == null ? "0" : "1").put("hasticket", t == null ? "0" : "1")
                .put("address", a == null ? null : pick(a, "username", "mobile", "address", "uid").put("provinceid", a.getString("province"))
                        .put("cityid", a.getString("city")).put("countyid", a.getString("county")))
                .put("ticket", t == null ? null : pick(t, "id", "fmoney", "rmoney")).put("toprice", to).put("freigt", fr).put("fmoney", ref)
                .put("tmoney", 0).put("havemoney", u.getDouble("price")).put("tomoney", r2(to + (to >= ref ? 0 : fr)))
                .put("ispost", to >= ref ? "1" : "0").put("refreigt", st.data.getString("refreight")).put("good", new JSONArray(lines)));
    }

    static boolean usable(JSONObject t, double money) throws Exception {
        long now = State.now();
        return t.getString("state").equals("0") && t.getLong("ftime") <= now && now <= t.getLong("ttime") && t.getDouble("fmoney") <= money;
    }

    private JSONObject order(JSONObject d) throws Exception {
        JSONObject ad = d.optJSONObject("address"), u = st.user(ad == null ? "" : ad.optString("uid"));
        if (u == null) return err(400, "请先登录");
        if (ad.optString("username").isEmpty()) return err(400, "请先选择地址");
        String pt = d.optString("paytype"), id = st.id();
        if (!Arrays.asList("1", "2", "3", "4").contains(pt)) return err(400, "暂未开放");
        List<JSONObject> lines = State.list(d.optJSONArray("good"));
        double to = 0, rm = 0;
        for (JSONObject l : lines) {
            JSONObject g = st.goods(l.optString("gid")), k = State.find(st.seckillGoods, "id", l.optString("seckillgood_id"));
            if (g == null) return err(400, "商品不存在");
            if (l.optInt("num") > (k != null ? k.getInt("num") - k.getInt("sell") : State.stock(g, l.optString("stockid")).getInt("num")))
                return err(400, "库存不足");
            to += l.optDouble("price", 0) * l.optInt("num");
        }
        to = r2(to);
        JSONObject t = State.find(State.where(st.tickets, "uid", u.getString("id")), "id", d.optJSONObject("ticket") == null ? "" : d.optJSONObject("ticket").optString("id"));
        if (t != null && usable(t, to)) rm = t.getDouble("rmoney");
        double fr = d.optString("freigttype").equals("3") ? st.data.getDouble("freight") : 0, pay = r2(to - rm + fr);
        if (pt.equals("4")) {
            if (u.getDouble("price") < pay) return err(400, "余额不足");
            u.put("price", r2(u.getDouble("price") - pay));
            st.balance.add(0, new JSONObject().put("id", st.id()).put("uid", u.getString("id")).put("price", money(pay)).put("time", State.now())
                    .put("state", "0").put("message", "余额支付"));
        }
        if (t != null && rm > 0) t.put("state", "1");
        String sn = State.date("yyyyMMddHHmmss", State.now()) + id;
        JSONArray goods = new JSONArray();
        for (JSONObject l : lines) {
            JSONObject g = st.goods(l.optString("gid"));
            goods.put(pick(l, "gid", "num", "price", "stockid", "seckillgood_id").put("title", g.getString("title")).put("picurl", row(g).getString("picurl"))
                    .put("attr", State.stock(g, l.optString("stockid")).getString("stockarr")).put("id", st.id()).put("ordersn", sn).put("oid", id));
            restock(l, -1);
            if (d.optString("iscart").equals("1")) st.of(st.carts, u.getString("id")).remove(State.find(st.of(st.carts, u.getString("id")), "id", l.optString("id")));
        }
        st.orders.add(0, new JSONObject().put("id", id).put("ordersn", sn).put("uid", u.getString("id")).put("state", pt.equals("1") || pt.equals("2") ? "1" : "2")
                .put("paytype", pt).put("toprice", money(to)).put("rmoney", money(rm)).put("freigt", money(fr)).put("tmoney", money(0)).put("tomoney", money(pay))
                .put("freigttype", d.optString("freigttype")).put("refreigt", st.data.getString("refreight")).put("content", d.optString("content"))
                .put("time", State.now()).put("username", ad.optString("username")).put("phone", ad.optString("mobile")).put("postid", "")
                .put("address", ad.optString("provinceid") + ad.optString("cityid") + ad.optString("countyid") + ad.optString("address"))
                .put("country", ad.optString("countyid")).put("good", goods));
        return ok("提交成功", sn);
    }

    /** Puts an order line's pieces back into stock (sign 1) or takes them out (-1). */
    private void restock(JSONObject l, int sign) throws Exception {
        JSONObject g = st.goods(l.optString("gid")), k = State.find(st.seckillGoods, "id", l.optString("seckillgood_id"));
        int n = l.optInt("num");
        if (k != null) k.put("sell", k.getInt("sell") - sign * n);
        else State.stock(g, l.optString("stockid")).put("num", State.stock(g, l.optString("stockid")).getInt("num") + sign * n);
        g.put("hits", g.getInt("hits") - sign * n);
    }

    private JSONObject appraise(Req r) throws Exception {
        JSONObject d = r.json("data"), u = st.user(d.optString("uid"));
        List<JSONObject> cs = State.list(d.optJSONArray("comment"));
        if (u == null || cs.isEmpty()) return err(400, "评价失败");
        JSONObject o = State.find(st.orders, "ordersn", cs.get(0).optString("ordersn"));
        if (o == null || !o.getString("state").equals("4")) return err(400, "该订单不能评价");
        for (int j = 0; j < cs.size(); j++) {
            JSONObject c = cs.get(j);
            String id = st.id();
            JSONArray pics = new JSONArray();
            for (String f : r.files.keySet())
                if (f.matches("picarr" + j + "\\d+")) pics.put("uploads/images/rate" + id + "_" + pics.length() + ".png");
            st.rates.add(new JSONObject().put("id", id).put("gid", c.optString("gid")).put("uid", u.getString("id")).put("content", c.optString("content"))
                    .put("star", c.optInt("star", 3)).put("hidden", d.optString("hidden", "0")).put("posttime", State.now()).put("picarr", pics));
        }
        o.put("state", "5");
        return ok("评价成功", "");
    }
}
