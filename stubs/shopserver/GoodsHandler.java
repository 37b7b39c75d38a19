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
    GoodsHandler(State state) {
        super(state, "goods", "goodsbrand", "goodsprice", "hotword");
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        List<JSONObject> categories = State.list(state.data.getJSONArray("categories")), goods = new ArrayList<>();
        String uid = req.get("uid");
        JSONObject good = state.goods(req.get("gid"));
        JSONObject credit = State.find(State.list(state.data.getJSONArray("creditgoods")), "id", req.get("gid"));
        switch (route) {
            case "goods/goodstypeonelist": {
                JSONArray types = new JSONArray();
                for (JSONObject category : categories)
                    types.put(new JSONObject().put("type_id", category.getString("id"))
                            .put("title", category.getString("title")));
                return ok(types);
            }
            case "goods/goodstypetwolist": {
                JSONObject category = State.find(categories, "id", req.get("type_id"));
                JSONArray types = new JSONArray();
                for (JSONObject type : category == null ? goods : State.list(category.getJSONArray("list")))
                    types.put(new JSONObject().put("type_id", type.getString("id"))
                            .put("title", type.getString("title")).put("picurl", type.getString("picurl")));
                List<JSONObject> banners = State.list(state.data.getJSONArray("banners"));
                return ok(types).put("banners", new JSONArray(State.where(banners, "place", req.get("type_id"))));
            }
            case "goods/type":
                return ok(state.data.getJSONArray("categories"));
            case "goodsbrand/goodsbrand":
                return ok(state.data.getJSONArray("brands"));
            case "goodsprice/goodsprice":
                return ok(state.data.getJSONArray("prices"));
            case "hotword/hotwords": {
                JSONArray words = new JSONArray(), titles = state.data.getJSONArray("hotwords");
                for (int i = 0; i < titles.length(); i++)
                    words.put(new JSONObject().put("id", String.valueOf(i + 1)).put("titile", titles.getString(i)));
                return ok(words);
            }
            case "goods/goodslist": {
                JSONObject category = State.find(categories, "id", req.get("tid"));
                List<String> tids = new ArrayList<>();
                for (JSONObject type : category == null ? goods : State.list(category.getJSONArray("list")))
                    tids.add(type.getString("id"));
                String tid = req.get("tid"), brand = req.get("brand_id"), lowest = req.get("start_money"),
                        highest = req.get("end_money");
                for (JSONObject entry : state.goods) {
                    double price = entry.getDouble("price");
                    if (entry.getString("title").contains(req.get("sname"))
                            && (tid.isEmpty() || entry.getString("tid").equals(tid)
                                    || tids.contains(entry.getString("tid")))
                            && (brand.isEmpty() || entry.getString("brand_id").equals(brand))
                            && (lowest.isEmpty() || price >= req.getDouble("start_money"))
                            && (highest.isEmpty() || price <= req.getDouble("end_money")))
                        goods.add(entry);
                }
                String order = req.get("order");
                if (order.equals("1")) goods.sort(Comparator.comparingInt((JSONObject entry) -> -entry.optInt("hits")));
                if (order.equals("4")) goods.sort(Comparator.comparingInt(
                        (JSONObject entry) -> -State.where(state.rates, "gid", entry.optString("id")).size()));
                if (order.equals("2") || order.equals("3")) goods.sort(Comparator.comparingDouble(
                        (JSONObject entry) -> (order.equals("2") ? 1 : -1) * entry.optDouble("price")));
                return ok(page(rows(goods), req));
            }
            case "goods/gooddetail": {
                if (good == null) return error(400, "商品不存在");
                if (state.user(uid) != null) {
                    List<JSONObject> history = state.ofUser(state.history, uid);
                    history.removeAll(State.entries(history, good.getString("id"), ""));
                    history.add(0, new JSONObject().put("id", state.newId()).put("gid", good.getString("id"))
                            .put("seckillgood_id", "").put("time", State.now()));
                }
                int count = 0;
                for (JSONObject stock : State.list(good.getJSONArray("stock"))) count += stock.getInt("num");
                List<JSONObject> reductions = State.list(state.data.getJSONArray("reductions"));
                JSONObject reduction = State.find(reductions, "id", good.getString("rid"));
                return ok(row(good).put("freight", good.getDouble("freight")).put("act", reduction == null ? "0" : "1")
                        .put("rid", good.getString("rid"))
                        .put("active", reduction == null ? null : pick(reduction, "fmoney", "rmoney"))
                        .put("web", "Webs/goodsweb?id=" + good.getString("id"))
                        .put("ratesum", String.valueOf(State.where(state.rates, "gid", good.getString("id")).size()))
                        .put("collect", followed(uid, good.getString("id"), "") ? "1" : "0").put("count", count)
                        .put("picarr", pics(good)));
            }
            case "goods/goodattr":
                if (good == null) return error(400, "商品不存在");
                return ok(new JSONObject().put("flag", good.getJSONArray("flag"))
                        .put("stock", good.getJSONArray("stock")));
            case "goods/ratelist": {
                List<JSONObject> rates = new ArrayList<>();
                for (JSONObject rate : State.where(state.rates, "gid", req.get("gid"))) {
                    if (req.get("hasimg").equals("1") && rate.getJSONArray("picarr").length() == 0) continue;
                    JSONObject author = state.user(rate.getString("uid"));
                    rates.add(0, pick(rate, "id", "posttime", "content", "star", "hidden", "picarr")
                            .put("username", author.getString("username")).put("avatar", author.getString("avatar")));
                }
                return ok(page(rates, req));
            }
            case "goods/addcollect":
                if (state.user(uid) == null || good == null) return error(400, "添加失败");
                if (!followed(uid, good.getString("id"), req.get("seckillgood_id")))
                    state.ofUser(state.follows, uid).add(0, new JSONObject().put("id", state.newId())
                            .put("gid", good.getString("id")).put("seckillgood_id", req.get("seckillgood_id")));
                return ok("添加成功", "");
            case "goods/delcollect":
                List<JSONObject> follows = state.ofUser(state.follows, uid);
                List<JSONObject> hits = State.entries(follows, req.get("gid"), req.get("seckillgood_id"));
                if (hits.isEmpty()) return error(400, "取消失败");
                follows.removeAll(hits);
                return ok("取消成功", "");
            case "goods/collectlist": {
                List<JSONObject> seen = new ArrayList<>();
                for (JSONObject entry : state.ofUser(state.follows, uid)) seen.add(seen(entry));
                return ok(page(seen, req));
            }
            case "goods/destrycoll":
                state.ofUser(state.follows, uid).clear();
                return ok("清空成功", "");
            case "goods/orderdetail": {
                JSONObject order = State.find(state.orders, "id", req.get("id"));
                JSONArray lines = new JSONArray();
                for (JSONObject line : order == null ? goods : State.list(order.getJSONArray("good")))
                    lines.put(pick(line, "title", "picurl").put("id", line.getString("gid"))
                            .put("ordersn", order.getString("ordersn")));
                return ok(lines);
            }
            case "goods/bargaingood":
            case "goods/fruitgoods":
            case "goods/giftgoods":
                for (JSONObject entry : state.goods)
                    if (entry.getString("tags").contains(route.substring(6).replaceAll("goods?$", "")))
                        goods.add(entry);
                return ok(page(rows(goods), req));
            case "goods/discountgood":
                for (JSONObject entry : state.goods)
                    if (entry.getDouble("yprice") > entry.getDouble("price")) goods.add(entry);
                goods.sort(Comparator.comparingDouble(
                        (JSONObject entry) -> entry.optDouble("price") / entry.optDouble("yprice")));
                return ok(page(rows(goods), req));
            case "goods/newgoods":
                goods.addAll(state.goods);
                goods.sort(Comparator.comparingLong((JSONObject entry) -> -entry.optLong("time")));
                return ok(page(rows(goods), req));
            case "goods/hotgoods":
                goods.addAll(state.goods);
                goods.sort(Comparator.comparingInt((JSONObject entry) -> -entry.optInt("hits")));
                return ok(page(rows(goods), req));
            case "goods/reduction":
                return ok(state.data.getJSONArray("reductions"));
            case "goods/regoods":
                return ok(page(rows(State.where(state.goods, "rid", req.get("rid"))), req));
            case "goods/combo":
                return ok(state.data.getJSONArray("combotypes"));
            case "goods/combolist": {
                List<JSONObject> combos = State.list(state.data.getJSONArray("combos"));
                combos = State.where(combos, "tid", req.get("tid"));
                String order = req.get("order");
                String key = order.equals("4") ? "hits" : order.equals("3") ? "rates" : "price";
                if (!order.isEmpty() && !order.equals("0"))
                    combos.sort(Comparator.comparingDouble(
                            (JSONObject combo) -> (order.equals("1") ? 1 : -1) * combo.optDouble(key)));
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject combo : combos) {
                    JSONArray parts = new JSONArray();
                    double total = 0;
                    for (String id : combo.getString("gidarr").split(",")) {
                        JSONObject part = state.goods(id);
                        total += part.getDouble("price");
                        parts.put(pick(row(part), "id", "title", "picurl", "price"));
                    }
                    out.add(pick(combo, "id", "tid", "title", "picurl", "gidarr")
                            .put("price", money(combo.getDouble("price"))).put("total", money(total)).put("goods", parts));
                }
                return ok(page(out, req));
            }
            case "goods/creditgoods": {
                JSONObject user = state.user(uid);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject entry : State.list(state.data.getJSONArray("creditgoods"))) {
                    List<JSONObject> cashed = State.where(state.cashRecords, "gid", entry.getString("id"));
                    list.add(pick(entry, "id", "title", "picurl", "credit")
                            .put("time", State.now() - entry.getInt("days") * 86400L)
                            .put("hits", entry.getInt("hits") + cashed.size())
                            .put("state", State.where(cashed, "uid", uid).isEmpty() ? "0" : "1"));
                }
                String today = State.date("yyyy-MM-dd", State.now());
                return ok(page(list, req).put("credit", user == null ? 0 : user.getInt("credit"))
                        .put("month", state.months(uid))
                        .put("issign", state.signs.getOrDefault(uid, new HashSet<>()).contains(today) ? "1" : "0"));
            }
            case "goods/confirmcash": {
                JSONObject address = state.address(uid);
                return ok(new JSONObject().put("type", address == null ? "0" : "1")
                        .put("good", credit == null ? null : pick(credit, "id", "title", "credit", "picurl", "hits"))
                        .put("addr", address == null ? null : pick(address, "username", "mobile", "address",
                                "addresstype", "province", "city", "county")
                                .put("provinceid", address.getString("province")).put("cityid", address.getString("city"))
                                .put("countyid", address.getString("county"))));
            }
            case "goods/cashgood": {
                JSONObject user = state.user(uid);
                if (user == null || credit == null) return error(400, "兑换失败");
                if (req.get("address").isEmpty()) return error(400, "请填写地址");
                if (user.getInt("credit") < credit.getInt("credit")) return error(400, "您的积分不够");
                user.put("credit", user.getInt("credit") - credit.getInt("credit"));
                state.cashRecords.add(0, pick(credit, "title", "credit").put("id", state.newId()).put("uid", uid)
                        .put("gid", credit.getString("id")).put("num", "1").put("time", State.now()).put("aid", "")
                        .put("state", "0")
                        .put("address", req.get("username") + " " + req.get("phone") + " " + req.get("address")));
                state.credits.add(0, new JSONObject().put("id", state.newId()).put("uid", uid).put("type", "4")
                        .put("credit", credit.getString("credit")).put("time", State.now())
                        .put("pid", credit.getString("id")).put("gname", credit.getString("title")).put("state", "1"));
                return ok("兑换成功", pick(credit, "id", "title", "credit"));
            }
            case "goods/cgooddetail": {
                return credit == null ? html("兑换商品", "<p>商品不存在</p>") : html(credit.getString("title"), "<p>所需积分："
                        + credit.getInt("credit") + "</p><img src=\"/" + credit.getString("picurl")
                        + "\" width=\"100%\">");
            }
        }
        return null;
    }

    private boolean followed(String uid, String gid, String seckillId) {
        return !State.entries(state.ofUser(state.follows, uid), gid, seckillId).isEmpty();
    }

    static JSONArray pics(JSONObject good) {
        return new JSONArray().put("uploads/goods/" + good.optString("id") + ".png")
                .put("uploads/goods/" + good.optString("id") + "_2.png");
    }
}
