package shopserver;

// Index/* of the shop server replacement: the home page, activities, shop and contact data.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class IndexHandler extends Handler {
    IndexHandler(State st) {
        super(st, "index");
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        JSONObject shop = st.data.getJSONObject("shop");
        switch (route) {
            case "index/index": {
                String d = r.s("district");
                List<JSONObject> gs = new ArrayList<>();
                for (JSONObject g : st.goods)
                    if (d.isEmpty() || g.getString("district").isEmpty() || g.getString("district").equals(d)) gs.add(g);
                JSONArray sk = new JSONArray();
                JSONObject now = st.session(null);
                for (JSONObject k : State.where(st.seckillGoods, "session", now == null ? "" : now.getString("id"))) {
                    JSONObject g = st.goods(k.getString("gid"));
                    sk.put(new JSONObject().put("seckillgood_id", k.getString("id")).put("picurl", row(g).getString("picurl"))
                            .put("yprice", money(g.getDouble("price"))).put("price", money(k.getDouble("price"))).put("goods_title", g.getString("title")));
                }
                return ok(new JSONObject().put("banner", new JSONArray(State.where(State.list(st.data.getJSONArray("banners")), "place", "home")))
                        .put("navs", st.data.getJSONArray("navs")).put("adver", st.data.getJSONArray("advers"))
                        .put("messages", st.data.getJSONArray("notices")).put("seckill", sk).put("goods", page(rows(gs), r)));
            }
            case "index/active":
                return ok(st.data.getJSONArray("actives"));
            case "index/contactus":
                return ok(pick(shop, "qq", "mobile"));
            case "index/customer":
                return ok(new JSONObject().put("address", shop.getString("province") + shop.getString("city") + shop.getString("county") + shop.getString("address"))
                        .put("tel", shop.getString("tel")).put("qrcode", shop.getString("qrcode")));
            case "index/dian":
                return ok(new JSONObject().put("name", shop.getString("uname")).put("mobile", shop.getString("mobile")));
            case "index/shopinfo":
                return ok(pick(shop, "id", "uname", "mobile", "province", "city", "county", "address"));
            case "index/newaddcart": {
                JSONObject o = State.find(st.orders, "ordersn", r.s("ordersn"));
                if (o == null || !o.getString("uid").equals(r.s("uid"))) return err(400, "订单不存在");
                for (JSONObject l : State.list(o.getJSONArray("good"))) {
                    String e = st.addCart(r.s("uid"), st.goods(l.getString("gid")), l.getString("stockid"), l.getInt("num"), "");
                    if (e != null) return err(400, e);
                }
                return ok("已加入购物车", "");
            }
            case "index/about":
                return html("关于我们", "<p>" + st.data.getString("about") + "</p><p>电话：" + shop.getString("tel") + "</p>");
        }
        return null;
    }
}
