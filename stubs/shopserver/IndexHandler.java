package shopserver;

// Index/* of the shop server replacement: the home page, activities, shop and contact data.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class IndexHandler extends Handler {
    IndexHandler(State state) {
        super(state, "index");
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        JSONObject shop = state.data.getJSONObject("shop");
        switch (route) {
            case "index/index": {
                String district = req.get("district");
                List<JSONObject> goods = new ArrayList<>();
                for (JSONObject good : state.goods)
                    if (district.isEmpty() || good.getString("district").isEmpty()
                            || good.getString("district").equals(district)) goods.add(good);
                JSONArray seckill = new JSONArray();
                JSONObject running = state.session(null);
                String session = running == null ? "" : running.getString("id");
                for (JSONObject item : State.where(state.seckillGoods, "session", session)) {
                    JSONObject good = state.goods(item.getString("gid"));
                    seckill.put(new JSONObject().put("seckillgood_id", item.getString("id"))
                            .put("picurl", row(good).getString("picurl"))
                            .put("yprice", money(good.getDouble("price"))).put("price", money(item.getDouble("price")))
                            .put("goods_title", good.getString("title")));
                }
                List<JSONObject> banners = State.list(state.data.getJSONArray("banners"));
                return ok(new JSONObject().put("banner", new JSONArray(State.where(banners, "place", "home")))
                        .put("navs", state.data.getJSONArray("navs")).put("adver", state.data.getJSONArray("advers"))
                        .put("messages", state.data.getJSONArray("notices")).put("seckill", seckill)
                        .put("goods", page(rows(goods), req)));
            }
            case "index/active":
                return ok(state.data.getJSONArray("actives"));
            case "index/contactus":
                return ok(pick(shop, "qq", "mobile"));
            case "index/customer":
                return ok(new JSONObject()
                        .put("address", shop.getString("province") + shop.getString("city") + shop.getString("county")
                                + shop.getString("address"))
                        .put("tel", shop.getString("tel")).put("qrcode", shop.getString("qrcode")));
            case "index/dian":
                return ok(new JSONObject().put("name", shop.getString("uname"))
                        .put("mobile", shop.getString("mobile")));
            case "index/shopinfo":
                return ok(pick(shop, "id", "uname", "mobile", "province", "city", "county", "address"));
            case "index/newaddcart": {
                JSONObject order = State.find(state.orders, "ordersn", req.get("ordersn"));
                if (order == null || !order.getString("uid").equals(req.get("uid"))) return error(400, "订单不存在");
                for (JSONObject line : State.list(order.getJSONArray("good"))) {
                    String failure = state.addCart(req.get("uid"), state.goods(line.getString("gid")),
                            line.getString("stockid"), line.getInt("num"), "");
                    if (failure != null) return error(400, failure);
                }
                return ok("已加入购物车", "");
            }
            case "index/about":
                return html("关于我们", "<p>" + state.data.getString("about") + "</p><p>电话：" + shop.getString("tel")
                        + "</p>");
        }
        return null;
    }
}
