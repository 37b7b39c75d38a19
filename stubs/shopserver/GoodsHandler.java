package shopserver;

// goods/*, goodsbrand/*, Goodsprice/* and hotword/* of the shop server replacement: categories,
// goods lists and detail, reviews, follows, promotions, combos and credit goods.

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GoodsHandler extends Handler {
    GoodsHandler(State st) {
        super(st, "goods", "goodsbrand", "goodsprice", "hotword");
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        List<JSONObject> cats = State.list(st.data.getJSONArray("categories")), gs = new ArrayList<>();
        String uid = r.s("uid");
        JSONObject g = st.goods(r.s("gid"));
        switch (route) {
            case "goods/goodstypeonelist": {
                JSONArray a = new JSONArray();
                for (JSONObject c : cats) a.put(new JSONObject().put("type_id", c.getString("id")).put("title", c.getString("title")));
                return ok(a);
            }
            case "goods/goodstypetwolist": {
                JSONObject c = State.find(cats, "id", r.s("type_id"));
                JSONArray a = new JSONArray();
                for (JSONObject k : c == null ? gs : State.list(c.getJSONArray("list")))
                    a.put(new JSONObject().put("type_id", k.getString("id")).put("title", k.getString("title")).put("picurl", k.getString("picurl")));
                return ok(a).put("banners", new JSONArray(State.where(State.list(st.data.getJSONArray("banners")), "place", r.s("type_id"))));
            }
            case "goods/type":
                return ok(st.data.getJSONArray("categories"));
            case "goodsbrand/goodsbrand":
                return ok(st.data.getJSONArray("brands"));
            case "goodsprice/goodsprice":
                return ok(st.data.getJSONArray("prices"));
            case "hotword/hotwords": {
                JSONArray a = new JSONArray(), w = st.data.getJSONArray("hotwords");
                for (int i = 0; i < w.length(); i++) a.put(new JSONObject().put("id", String.valueOf(i + 1)).put("titile", w.getString(i)));
                return ok(a);
            }
            case "goods/goodslist": {
                JSONObject c = State.find(cats, "id", r.s("tid"));
                List<String> tids = new ArrayList<>();
                for (JSONObject k : c == null ? gs : State.list(c.getJSONArray("list"))) tids.add(k.getString("id"));
                for (JSONObject x : st.goods) {
                    double p = x.getDouble("price");
                    if (x.getString("title").contains(r.s("sname")) && (r.s("tid").isEmpty() || x.getString("tid").equals(r.s("tid")) || tids.contains(x.getString("tid")))
                            && (r.s("brand_id").isEmpty() || x.getString("brand_id").equals(r.s("brand_id")))
                            && (r.s("start_money").isEmpty() || p >= r.d("start_money")) && (r.s("end_money").isEmpty() || p <= r.d("end_money")))
                        gs.add(x);
                }
                String o = r.s("order");
                if (o.equals("1")) gs.sort(Comparator.comparingInt((JSONObject x) -> -x.optInt("hits")));
                if (o.equals("4")) gs.sort(Comparator.comparingInt((JSONObject x) -> -State.where(st.rates, "gid", x.optString("id")).size()));
                if (o.equals("2") || o.equals("3")) gs.sort(Comparator.comparingDouble((JSONObject x) -> (o.equals("2") ? 1 : -1) * x.optDouble("price")));
                return ok(page(rows(gs), r));
            }
            case "goods/gooddetail": {
                if (g == null) return err(400, "商品不存在");
                if (st.user(uid) != null) {
                    List<JSONObject> h = st.of(st.history, uid);
                    h.removeAll(State.where(State.where(h, "gid", g.getString("id")), "seckillgood_id", ""));
                    h.add(0, new JSONObject().put("id", st.id()).put("gid", g.getString("id")).put("seckillgood_id", "").put("time", State.now()));
                }
                int count = 0;
                for (JSONObject s : State.list(g.getJSONArray("stock"))) count += s.getInt("num");
                JSONObject red = State.find(State.list(st.data.getJSONArray("reductions")), "id", g.getString("rid"));
                return ok(row(g).put("freight", g.getDouble("freight")).put("act", red == null ? "0" : "1").put("rid", g.getString("rid"))
                        .put("active", red == null ? null : pick(red, "fmoney", "rmoney")).put("web", "Webs/goodsweb?id=" + g.getString("id"))
                        .put("ratesum", String.valueOf(State.where(st.rates, "gid", g.getString("id")).size()))
                        .put("collect", followed(uid, g.getString("id"), "") ? "1" : "0").put("count", count).put("picarr", pics(g)));
            }
            case "goods/goodattr":
                if (g == null) return err(400, "商品不存在");
                return ok(new JSONObject().put("flag", g.getJSONArray("flag")).put("stock", g.getJSONArray("stock")));
            case "goods/ratelist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : State.where(st.rates, "gid", r.s("gid"))) {
                    if (r.s("hasimg").equals("1") && x.getJSONArray("picarr").length() == 0) continue;
                    JSONObject u = st.user(x.getString("uid"));
                    l.add(0, pick(x, "id", "posttime", "content", "star", "hidden", "picarr").put("username", u.getString("username")).put("avatar", u.getString("avatar")));
                }
                return ok(page(l, r));
            }
            case "goods/addcollect":
                if (st.user(uid) == null || g == null) return err(400, "添加失败");
                if (!followed(uid, g.getString("id"), r.s("seckillgood_id")))
                    st.of(st.follows, uid).add(0, new JSONObject().put("id", st.id()).put("gid", g.getString("id")).put("seckillgood_id", r.s("seckillgood_id")));
                return ok("添加成功", "");
            case "goods/delcollect":
                List<JSONObject> f = st.of(st.follows, uid);
                List<JSONObject> hit = State.where(State.where(f, "gid", r.s("gid")), "seckillgood_id", r.s("seckillgood_id"));
                if (hit.isEmpty()) return err(400, "取消失败");
                f.removeAll(hit);
                return ok("取消成功", "");
            case "goods/collectlist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : st.of(st.follows, uid)) l.add(seen(x));
                return ok(page(l, r));
            }
            case "goods/destrycoll":
                st.of(st.follows, uid).clear();
                return ok("清空成功", "");
            case "goods/orderdetail": {
                JSONObject o = State.find(st.orders, "id", r.s("id"));
                JSONArray a = new JSONArray();
                for (JSONObject l : o == null ? gs : State.list(o.getJSONArray("good")))
                    a.put(pick(l, "title", "picurl").put("id", l.getString("gid")).put("ordersn", o.getString("ordersn")));
                return ok(a);
            }
            case "goods/bargaingood":
            case "goods/fruitgoods":
            case "goods/giftgoods":
                for (JSONObject x : st.goods)
                    if (x.getString("tags").contains(route.substring(6).replaceAll("goods?$", ""))) gs.add(x);
                return ok(page(rows(gs), r));
            case "goods/discountgood":
                for (JSONObject x : st.goods)
                    if (x.getDouble("yprice") > x.getDouble("price")) gs.add(x);
                gs.sort(Comparator.comparingDouble((JSONObject x) -> x.optDouble("price") / x.optDouble("yprice")));
                return ok(page(rows(gs), r));
            case "goods/newgoods":
                gs.addAll(st.goods);
                gs.sort(Comparator.comparingLong((JSONObject x) -> -x.optLong("time")));
                return ok(page(rows(gs), r));
            case "goods/hotgoods":
                gs.addAll(st.goods);
                gs.sort(Comparator.comparingInt((JSONObject x) -> -x.optInt("hits")));
                return ok(page(rows(gs), r));
            case "goods/reduction":
                return ok(st.data.getJSONArray("reductions"));
            case "goods/regoods":
                return ok(page(rows(State.where(st.goods, "rid", r.s("rid"))), r));
            case "goods/combo":
                return ok(st.data.getJSONArray("combotypes"));
            case "goods/combolist": {
                List<JSONObject> l = State.where(State.list(st.data.getJSONArray("combos")), "tid", r.s("tid"));
                String o = r.s("order");
                String key = o.equals("4") ? "hits" : o.equals("3") ? "rates" : "price";
                if (!o.isEmpty() && !o.equals("0")) l.sort(Comparator.comparingDouble((JSONObject x) -> (o.equals("1") ? 1 : -1) * x.optDouble(key)));
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : l) {
                    JSONArray a = new JSONArray();
                    double total = 0;
                    for (String id : c.getString("gidarr").split(",")) {
                        JSONObject x = st.goods(id);
                        total += x.getDouble("price");
                        a.put(pick(row(x), "id", "title", "picurl", "price"));
                    }
                    out.add(pick(c, "id", "tid", "title", "picurl", "gidarr").put("price", money(c.getDouble("price"))).put("total", money(total)).put("goods", a));
                }
                return ok(page(out, r));
            }
            case "goods/creditgoods": {
                JSONObject u = st.user(uid);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : State.list(st.data.getJSONArray("creditgoods")))
                    l.add(pick(c, "id", "title", "picurl", "credit").put("time", State.now() - c.getInt("days") * 86400L)
                            .put("hits", c.getInt("hits") + State.where(st.cashRecords, "gid", c.getString("id")).size())
                            .put("state", State.where(State.where(st.cashRecords, "uid", uid), "gid", c.getString("id")).isEmpty() ? "0" : "1"));
                String today = State.date("yyyy-MM-dd", State.now());
                return ok(page(l, r).put("credit", u == null ? 0 : u.getInt("credit")).put("month", st.months(uid))
                        .put("issign", st.signs.getOrDefault(uid, new HashSet<>()).contains(today) ? "1" : "0"));
            }
            case "goods/confirmcash": {
                JSONObject c = State.find(State.list(st.data.getJSONArray("creditgoods")), "id", r.s("gid"));
                JSONObject a = st.address(uid);
                return ok(new JSONObject().put("type", a == null ? "0" : "1").put("good", c == null ? null : pick(c, "id", "title", "credit", "picurl", "hits"))
                        .put("addr", a == null ? null : pick(a, "username", "mobile", "address", "addresstype", "province", "city", "county")
                                .put("provinceid", a.getString("province")).put("cityid", a.getString("city")).put("countyid", a.getString("county"))));
            }
            case "goods/cashgood": {
                JSONObject c = State.find(State.list(st.data.getJSONArray("creditgoods")), "id", r.s("gid")), u = st.user(uid);
                if (u == null || c == null) return err(400, "兑换失败");
                if (r.s("address").isEmpty()) return err(400, "请填写地址");
                if (u.getInt("credit") < c.getInt("credit")) return err(400, "您的积分不够");
                u.put("credit", u.getInt("credit") - c.getInt("credit"));
                st.cashRecords.add(0, pick(c, "title", "credit").put("id", st.id()).put("uid", uid).put("gid", c.getString("id")).put("num", "1")
                        .put("time", State.now()).put("aid", "").put("state", "0").put("address", r.s("username") + " " + r.s("phone") + " " + r.s("address")));
                st.credits.add(0, new JSONObject().put("id", st.id()).put("uid", uid).put("type", "4").put("credit", c.getString("credit"))
                        .put("time", State.now()).put("pid", c.getString("id")).put("gname", c.getString("title")).put("state", "1"));
                return ok("兑换成功", pick(c, "id", "title", "credit"));
            }
            case "goods/cgooddetail": {
                JSONObject c = State.find(State.list(st.data.getJSONArray("creditgoods")), "id", r.s("gid"));
                return c == null ? html("兑换商品", "<p>商品不存在</p>") : html(c.getString("title"), "<p>所需积分：" + c.getInt("credit")
                        + "</p><img src=\"/" + c.getString("picurl") + "\" width=\"100%\">");
            }
        }
        return null;
    }

    private boolean followed(String uid, String gid, String sk) {
        return !State.where(State.where(st.of(st.follows, uid), "gid", gid), "seckillgood_id", sk).isEmpty();
    }

    static JSONArray pics(JSONObject g) {
        return new JSONArray().put("uploads/goods/" + g.optString("id") + ".png").put("uploads/goods/" + g.optString("id") + "_2.png");
    }
}
