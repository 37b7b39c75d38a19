package shopserver;

// Buy/* of the shop server replacement: carts per user, order confirmation, orders and their states
// (1 unpaid, 2 to ship, 3 shipped, 4 to review, 5 done, 7 cancelled, 8 refund asked, 12 return asked).

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BuyHandler extends Handler {
    BuyHandler(State state) {
        super(state, "buy");
    }

    /** The order-list tab ("1".."5") a state code falls in. */
    static String tab(String orderState) {
        if (orderState.equals("16")) return "2";
        return Arrays.asList("6", "8", "9", "10", "11", "12", "13", "14", "15").contains(orderState) ? "5" : orderState;
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        String uid = req.get("uid");
        JSONObject user = state.user(uid), cartLine = null, order = null;
        for (List<JSONObject> cart : state.carts.values())
            if (cartLine == null) cartLine = State.find(cart, "id", req.get("id"));
        for (JSONObject entry : state.orders)
            if (entry.getString("id").equals(req.get(req.fields.containsKey("oid") ? "oid" : "id"))) order = entry;
        String orderState = order == null ? "" : order.getString("state");
        switch (route) {
            case "buy/addcart": {
                JSONObject data = req.json("data");
                String seckillId = data.optString("isseckill").equals("1") ? data.optString("seckillgood_id") : "";
                String failure = state.addCart(data.optString("uid"), state.goods(data.optString("gid")),
                        data.optString("stockid"), data.optInt("num", 1), seckillId);
                return failure == null ? ok("添加成功", "") : error(400, failure);
            }
            case "buy/cart": {
                List<JSONObject> lines = new ArrayList<>();
                for (JSONObject line : state.ofUser(state.carts, uid)) {
                    JSONObject good = state.goods(line.getString("gid"));
                    JSONObject item = State.find(state.seckillGoods, "id", line.getString("seckillgood_id"));
                    lines.add(pick(line, "id", "sid", "gid", "typename", "num", "isseckill", "seckillgood_id")
                            .put("price", money(line.getDouble("price")))
                            .put("count", State.available(good, line.getString("sid"), item))
                            .put("freight", good.getDouble("freight")).put("overcharge", 0)
                            .put("title", good.getString("title"))
                            .put("picurl", row(good).getString("picurl")).put("weight", good.getString("weight")));
                }
                return ok(page(lines, req).put("refreight", state.data.getDouble("refreight")));
            }
            case "buy/upcart": {
                if (cartLine == null) return error(400, "修改失败");
                JSONObject item = State.find(state.seckillGoods, "id", cartLine.getString("seckillgood_id"));
                int num = req.getInt("num", 0);
                JSONObject good = state.goods(cartLine.getString("gid"));
                if (num < 1 || num > State.available(good, cartLine.getString("sid"), item)) return error(400, "库存不足");
                cartLine.put("num", num);
                return ok("修改成功", "");
            }
            case "buy/delcart":
                for (List<JSONObject> cart : state.carts.values()) cart.remove(cartLine);
                return cartLine == null ? error(400, "删除失败") : ok("删除成功", "");
            case "buy/delallcart":
                if (user == null) return error(400, "清空失败");
                state.ofUser(state.carts, uid).clear();
                return ok("购物车已清空", "");
            case "buy/cartbuy": {
                List<JSONObject> lines = new ArrayList<>();
                for (String id : req.get("idarr").split(",")) {
                    JSONObject entry = State.find(state.ofUser(state.carts, uid), "id", id.trim());
                    if (entry != null)
                        lines.add(line(state.goods(entry.getString("gid")), entry.getString("sid"),
                                entry.getString("seckillgood_id"), entry.getInt("num"))
                                .put("id", entry.getString("id")));
                }
                return lines.isEmpty() ? error(400, "请选择商品") : confirm(uid, lines);
            }
            case "buy/direct": {
                JSONObject good = state.goods(req.get("gid"));
                if (good == null) return error(400, "商品不存在");
                String seckillId = req.get("isseckill").equals("1") ? req.get("seckillgood_id") : "";
                return confirm(uid, Arrays.asList(line(good, req.get("stockid"), seckillId, req.getInt("num", 1))));
            }
            case "buy/combobuy": {
                JSONObject combo = State.find(State.list(state.data.getJSONArray("combos")), "id", req.get("cid"));
                if (combo == null) return error(400, "套餐不存在");
                List<JSONObject> lines = new ArrayList<>();
                double total = 0;
                for (String id : combo.getString("gidarr").split(","))
                    lines.add(line(state.goods(id), "", "", 1).put("id", combo.getString("id"))
                            .put("rid", combo.getString("id")));
                for (JSONObject line : lines) total += line.getDouble("price");
                for (JSONObject line : lines)
                    line.put("price", money(round(line.getDouble("price") * combo.getDouble("price") / total)));
                return confirm(uid, lines);
            }
            case "buy/cartconfirm":
                return order(req.json("data"));
            case "buy/orderlist": {
                List<JSONObject> orders = new ArrayList<>();
                for (JSONObject entry : State.where(state.orders, "uid", uid))
                    if (req.get("state").isEmpty() || tab(entry.getString("state")).equals(req.get("state")))
                        orders.add(pick(entry, "id", "ordersn", "paytype", "state", "toprice", "tomoney",
                                "postid", "good"));
                List<JSONObject> banners = State.list(state.data.getJSONArray("banners"));
                return ok(page(orders, req).put("banner", new JSONArray(State.where(banners, "place", "order"))));
            }
            case "buy/orderdetail": {
                JSONObject entry = State.find(state.orders, "ordersn", req.get("ordersn"));
                return entry == null ? error(400, "订单不存在")
                        : ok(new JSONObject(entry.toString()).put("goodprice", entry.getString("toprice")));
            }
            case "buy/cancelorder":
                if (!(orderState.equals("1") || orderState.equals("2") && order.getString("paytype").equals("3")))
                    return error(400, "取消失败");
                for (JSONObject line : State.list(order.getJSONArray("good"))) restock(line, 1);
                order.put("state", "7");
                return ok("取消成功", "");
            case "buy/delorder":
                if (!(orderState.equals("5") || orderState.equals("7"))) return error(400, "删除失败");
                state.orders.remove(order);
                return ok("删除成功", "");
            case "buy/suretake": {
                if (!Arrays.asList("3", "12", "14").contains(orderState)) return error(400, "确认收货失败");
                order.put("state", "4");
                JSONObject buyer = state.user(order.getString("uid"));
                int credit = (int) order.getDouble("tomoney");
                buyer.put("credit", buyer.getInt("credit") + credit);
                state.credits.add(0, new JSONObject().put("id", state.newId()).put("uid", buyer.getString("id"))
                        .put("type", "2").put("credit", String.valueOf(credit)).put("time", State.now())
                        .put("pid", order.getString("id")).put("gname", "").put("state", "0"));
                return ok("确认收货成功", "");
            }
            case "buy/pricereturn":
                if (!Arrays.asList("2", "10", "16").contains(orderState) || req.getDouble("money") <= 0
                        || req.getDouble("money") > order.getDouble("tomoney")) return error(400, "申请失败");
                order.put("state", "8").put("refund", new JSONObject().put("money", req.get("money"))
                        .put("content", req.get("content")).put("paynum", req.get("paynum")));
                return ok("申请成功", "");
            case "buy/salereturn":
                if (!Arrays.asList("3", "14", "16").contains(orderState)) return error(400, "申请失败");
                order.put("state", "12").put("refund", new JSONObject().put("content", req.get("content")));
                return ok("申请成功", "");
            case "buy/appraise":
                return appraise(req);
            case "buy/setordersn":
                return user == null ? error(400, "用户不存在")
                        : ok("成功", "").put("ordersn", "CZ" + State.date("yyyyMMddHHmmss", State.now()) + state.newId());
        }
        return null;
    }

    /** An order line for a goods: stock sid or flash-sale item seckillId, num pieces. */
    private JSONObject line(JSONObject good, String sid, String seckillId, int num) throws Exception {
        JSONObject item = State.find(state.seckillGoods, "id", seckillId);
        JSONObject stock = State.stock(good, item != null ? item.getString("sid") : sid);
        return new JSONObject().put("id", "").put("gid", good.getString("id")).put("title", good.getString("title"))
                .put("picurl", row(good).getString("picurl")).put("fprice", money(good.getDouble("yprice")))
                .put("rprice", money(good.getDouble("price"))).put("rid", good.getString("rid"))
                .put("attr", stock.getString("stockarr")).put("num", String.valueOf(num))
                .put("stockid", stock.getString("id"))
                .put("price", money(item != null ? item.getDouble("price") : stock.getDouble("price")))
                .put("isseckill", item == null ? "0" : "1").put("seckillgood_id", item == null ? "" : seckillId);
    }

    private JSONObject confirm(String uid, List<JSONObject> lines) throws Exception {
        JSONObject user = state.user(uid);
        if (user == null) return error(400, "请先登录");
        double total = 0, freeFrom = state.data.getDouble("refreight"), freight = state.data.getDouble("freight");
        for (JSONObject line : lines) total += line.getDouble("price") * line.getInt("num");
        total = round(total);
        JSONObject address = state.address(uid), ticket = null;
        for (JSONObject entry : State.where(state.tickets, "uid", uid))
            if (usable(entry, total) && (ticket == null || entry.getDouble("rmoney") > ticket.getDouble("rmoney")))
                ticket = entry;
        return ok(new JSONObject().put("hasaddr", address == null ? "0" : "1")
                .put("hasticket", ticket == null ? "0" : "1")
                .put("address", address == null ? null : pick(address, "username", "mobile", "address", "uid")
                        .put("provinceid", address.getString("province")).put("cityid", address.getString("city"))
                        .put("countyid", address.getString("county")))
                .put("ticket", ticket == null ? null : pick(ticket, "id", "fmoney", "rmoney"))
                .put("toprice", total).put("freigt", freight).put("fmoney", freeFrom).put("tmoney", 0)
                .put("havemoney", user.getDouble("price"))
                .put("tomoney", round(total + (total >= freeFrom ? 0 : freight)))
                .put("ispost", total >= freeFrom ? "1" : "0").put("refreigt", state.data.getString("refreight"))
                .put("good", new JSONArray(lines)));
    }

    static boolean usable(JSONObject ticket, double money) throws Exception {
        long now = State.now();
        return ticket.getString("state").equals("0") && ticket.getLong("ftime") <= now && now <= ticket.getLong("ttime")
                && ticket.getDouble("fmoney") <= money;
    }

    private JSONObject order(JSONObject data) throws Exception {
        JSONObject address = data.optJSONObject("address");
        JSONObject user = state.user(address == null ? "" : address.optString("uid"));
        if (user == null) return error(400, "请先登录");
        if (address.optString("username").isEmpty()) return error(400, "请先选择地址");
        String uid = user.getString("id"), payType = data.optString("paytype"), id = state.newId();
        if (!Arrays.asList("1", "2", "3", "4").contains(payType)) return error(400, "暂未开放");
        List<JSONObject> lines = State.list(data.optJSONArray("good"));
        double total = 0, discount = 0;
        for (JSONObject line : lines) {
            JSONObject good = state.goods(line.optString("gid"));
            JSONObject item = State.find(state.seckillGoods, "id", line.optString("seckillgood_id"));
            if (good == null) return error(400, "商品不存在");
            if (line.optInt("num") > State.available(good, line.optString("stockid"), item)) return error(400, "库存不足");
            total += line.optDouble("price", 0) * line.optInt("num");
        }
        total = round(total);
        JSONObject chosen = data.optJSONObject("ticket");
        JSONObject ticket = State.find(State.where(state.tickets, "uid", uid), "id",
                chosen == null ? "" : chosen.optString("id"));
        if (ticket != null && usable(ticket, total)) discount = ticket.getDouble("rmoney");
        double freight = data.optString("freigttype").equals("3") ? state.data.getDouble("freight") : 0;
        double pay = round(total - discount + freight);
        if (payType.equals("4")) {
            if (user.getDouble("price") < pay) return error(400, "余额不足");
            user.put("price", round(user.getDouble("price") - pay));
            state.balance.add(0, new JSONObject().put("id", state.newId()).put("uid", uid).put("price", money(pay))
                    .put("time", State.now()).put("state", "0").put("message", "余额支付"));
        }
        if (ticket != null && discount > 0) ticket.put("state", "1");
        String ordersn = State.date("yyyyMMddHHmmss", State.now()) + id;
        JSONArray goods = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject good = state.goods(line.optString("gid"));
            goods.put(pick(line, "gid", "num", "price", "stockid", "seckillgood_id")
                    .put("title", good.getString("title")).put("picurl", row(good).getString("picurl"))
                    .put("attr", State.stock(good, line.optString("stockid")).getString("stockarr"))
                    .put("id", state.newId()).put("ordersn", ordersn).put("oid", id));

            restock(line, -1);
            if (data.optString("iscart").equals("1"))
                state.ofUser(state.carts, uid)
                        .remove(State.find(state.ofUser(state.carts, uid), "id", line.optString("id")));
        }
        state.orders.add(0, new JSONObject().put("id", id).put("ordersn", ordersn).put("uid", uid)
                .put("state", payType.equals("1") || payType.equals("2") ? "1" : "2").put("paytype", payType)
                .put("toprice", money(total)).put("rmoney", money(discount)).put("freigt", money(freight))
                .put("tmoney", money(0)).put("tomoney", money(pay)).put("freigttype", data.optString("freigttype"))
                .put("refreigt", state.data.getString("refreight")).put("content", data.optString("content"))
                .put("time", State.now()).put("username", address.optString("username"))
                .put("phone", address.optString("mobile")).put("postid", "")
                .put("address", address.optString("provinceid") + address.optString("cityid")
                        + address.optString("countyid") + address.optString("address"))
                .put("country", address.optString("countyid")).put("good", goods));
        return ok("提交成功", ordersn);
    }

    /** Puts an order line's pieces back into stock (sign 1) or takes them out (-1). */
    private void restock(JSONObject line, int sign) throws Exception {
        JSONObject good = state.goods(line.optString("gid"));
        JSONObject item = State.find(state.seckillGoods, "id", line.optString("seckillgood_id"));
        int num = line.optInt("num");
        if (item != null) item.put("sell", item.getInt("sell") - sign * num);
        else State.stock(good, line.optString("stockid"))
                .put("num", State.stock(good, line.optString("stockid")).getInt("num") + sign * num);
        good.put("hits", good.getInt("hits") - sign * num);
    }

    private JSONObject appraise(Req req) throws Exception {
        JSONObject data = req.json("data"), user = state.user(data.optString("uid"));
        List<JSONObject> comments = State.list(data.optJSONArray("comment"));
        if (user == null || comments.isEmpty()) return error(400, "评价失败");
        JSONObject order = State.find(state.orders, "ordersn", comments.get(0).optString("ordersn"));
        if (order == null || !order.getString("state").equals("4")) return error(400, "该订单不能评价");
        for (int j = 0; j < comments.size(); j++) {
            JSONObject comment = comments.get(j);
            String id = state.newId();
            JSONArray pics = new JSONArray();
            for (String file : req.files.keySet())
                if (file.matches("picarr" + j + "\\d+"))
                    pics.put("uploads/images/rate" + id + "_" + pics.length() + ".png");
            state.rates.add(new JSONObject().put("id", id).put("gid", comment.optString("gid"))
                    .put("uid", user.getString("id")).put("content", comment.optString("content"))
                    .put("star", comment.optInt("star", 3)).put("hidden", data.optString("hidden", "0"))
                    .put("posttime", State.now()).put("picarr", pics));
        }
        order.put("state", "5");
        return ok("评价成功", "");
    }
}
