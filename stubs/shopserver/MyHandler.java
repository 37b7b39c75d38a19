package shopserver;

// My/* and rechargerule/* of the shop server replacement: profile, sign-in and credits, exchange
// records, addresses, coupons, messages, feedback, browsing history, balance and recharges.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

class MyHandler extends Handler {
    MyHandler(State state) {
        super(state, "my", "rechargerule");
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        switch (route) {
            case "rechargerule/recharge": {
                JSONObject recharge = state.data.getJSONObject("recharge");
                return ok(new JSONObject().put("picurl", recharge.getString("picurl"))
                        .put("recharge", recharge.getJSONArray("list")));
            }
            case "my/openactive":
                return ok(state.data.getJSONObject("openactive"));
            case "my/explain":
                return html("优惠券说明", "<p>" + state.data.getString("explain") + "</p>");
            case "my/feedtype": {
                JSONArray types = new JSONArray(), titles = state.data.getJSONArray("feedtypes");
                for (int i = 0; i < titles.length(); i++)
                    types.put(new JSONObject().put("id", String.valueOf(i + 1)).put("title", titles.getString(i)));
                return ok(types);
            }
            case "my/messagedetil": {
                JSONObject message = State.find(state.messages, "id", req.get("id"));
                return message == null ? html("消息详情", "<p>消息不存在</p>") : html(message.getString("type"), "<p>"
                        + escape(message.getString("content")) + "</p><p>"
                        + State.date("yyyy-MM-dd HH:mm", message.getLong("time")) + "</p>");
            }
            case "my/getticket": {
                JSONObject user = State.find(state.users, "mobile", req.get("mobile"));
                if (user == null) return error(400, "该手机号未注册");
                String owner = user.getString("id");
                int count = 0;
                for (JSONObject coupon : State.list(state.data.getJSONArray("coupons")))
                    if (State.find(State.where(state.tickets, "uid", owner), "cid", coupon.getString("id")) == null) {
                        state.tickets.add(state.ticket(owner, coupon.getString("id")));
                        count++;
                    }
                return count == 0 ? error(400, "您已领取过优惠券") : ok("成功领取" + count + "张优惠券", "");
            }
            case "my/deladdr": {
                JSONObject address = State.find(state.addresses, "id", req.get("id"));
                if (address == null) return error(400, "删除失败");
                state.addresses.remove(address);
                List<JSONObject> rest = State.where(state.addresses, "uid", address.getString("uid"));
                if (address.getString("addresstype").equals("1") && !rest.isEmpty()) rest.get(0)
                        .put("addresstype", "1");
                return ok("删除成功", "");
            }
            case "my/sureorder": {
                JSONObject record = State.find(state.cashRecords, "id", req.get("id"));
                if (record == null || record.getString("state").equals("2")) return error(400, "失败");
                record.put("state", "2");
                return ok("成功", "");
            }
        }
        String uid = req.get("uid");
        JSONObject user = state.user(uid);
        if (user == null) return error(400, "用户不存在");
        String edits = uid + "@" + State.date("yyyy-MM", State.now());
        List<JSONObject> list = new ArrayList<>();
        switch (route) {
            case "my/myinfo": {
                int[] counts = new int[6];
                for (JSONObject order : State.where(state.orders, "uid", uid)) {
                    String tab = BuyHandler.tab(order.getString("state"));
                    if (tab.matches("[1-5]")) counts[Integer.parseInt(tab)]++;
                }
                list.addAll(state.goods);
                list.sort(Comparator.comparingInt((JSONObject good) -> -good.optInt("hits")));
                JSONObject info = pick(user, "id", "username", "avatar").put("price", money(user.getDouble("price")));
                return ok(new JSONObject().put("info", info).put("unpay", "" + counts[1]).put("unsend", "" + counts[2])
                        .put("unreceive", "" + counts[3]).put("appraise", "" + counts[4]).put("return", "" + counts[5])
                        .put("goods", page(rows(list), req)));
            }
            case "my/info":
                return ok(pick(user, "id", "mobile", "username", "avatar", "sex", "birthday"));
            case "my/updatename":
                if (req.get("username").isEmpty()) return error(400, "修改失败");
                user.put("username", req.get("username"));
                return ok("修改成功", "");
            case "my/updateinfo":
                for (String key : new String[]{"sex", "birthday"})
                    if (req.fields.containsKey(key)) user.put(key, req.get(key));
                return ok("修改成功", "");
            case "my/updateicon":
                if (req.files.isEmpty()) return error(400, "上传失败");
                user.put("avatar", "uploads/avatar/" + uid + "_" + state.newId() + ".png");
                return ok("上传成功", user.getString("avatar"));
            case "my/binding": {
                JSONObject owner = State.find(state.users, "mobile", req.get("mobile"));
                if (!req.get("mobile").matches("1\\d{10}")) return error(400, "手机号格式不正确");
                if (owner != null && owner != user) return error(400, "该手机号已被绑定");
                user.put("mobile", req.get("mobile"));
                return ok("绑定成功", "");
            }
            case "my/addcredit": {
                String today = State.date("yyyy-MM-dd", State.now());
                if (!state.signs.computeIfAbsent(uid, key -> new HashSet<>()).add(today))
                    return error(400, "今天已经签到过了");
                user.put("credit", user.getInt("credit") + 5);
                state.credits.add(0, new JSONObject().put("id", state.newId()).put("uid", uid).put("type", "1")
                        .put("credit", "5").put("time", State.now()).put("pid", "").put("gname", "").put("state", "0"));
                return ok("签到成功", "");
            }
            case "my/creditlist":
                return ok(page(State.where(state.credits, "uid", uid), req)
                        .put("credit", String.valueOf(user.getInt("credit"))).put("month", state.months(uid)));
            case "my/cashrecord":
                for (JSONObject record : State.where(state.cashRecords, "uid", uid))
                    if (req.get("state").equals("2") == record.getString("state").equals("2"))
                        list.add(pick(record, "id", "title", "credit", "num", "time", "aid", "state", "address"));
                return ok(page(list, req));
            case "my/myaddrs":
                for (JSONObject address : State.where(state.addresses, "uid", uid))
                    list.add(pick(address, "id", "username", "mobile", "address", "addresstype")
                            .put("provinceid", address.getString("province")).put("cityid", address.getString("city"))
                            .put("countyid", address.getString("county")));
                return ok(new JSONArray(list)).put("number", state.addrEdits.getOrDefault(edits, 0));
            case "my/addaddr":
            case "my/updateaddr":
            case "my/setaddr": {
                if (state.addrEdits.getOrDefault(edits, 0) >= 10) return error(401, "本月已经修改或添加10次");
                List<JSONObject> mine = State.where(state.addresses, "uid", uid);
                JSONObject address = State.find(mine, "id", req.get("id"));
                if (route.equals("my/addaddr")) {
                    if (mine.size() >= 10) return error(400, "最多保留10个有效地址");
                    state.addresses.add(address = new JSONObject().put("id", state.newId()).put("uid", uid)
                            .put("addresstype", "0"));
                } else if (address == null) {
                    return error(400, "地址不存在");
                }
                if (!route.equals("my/setaddr"))
                    for (String key : new String[]{"username", "mobile", "province", "city", "county", "address"})
                        address.put(key, req.get(key));
                if (route.equals("my/setaddr") || req.get("state").equals("1") || mine.isEmpty()) {
                    for (JSONObject other : mine) other.put("addresstype", "0");
                    address.put("addresstype", "1");
                }
                state.addrEdits.put(edits, state.addrEdits.getOrDefault(edits, 0) + 1);
                return ok(route.equals("my/addaddr") ? "添加成功" : route.equals("my/setaddr") ? "设置成功" : "修改成功", "");
            }
            case "my/myticket": {
                long now = State.now();
                for (JSONObject ticket : State.where(state.tickets, "uid", uid)) {
                    boolean used = ticket.getString("state").equals("1"), over = ticket.getLong("ttime") < now;
                    if (req.get("condition").equals(used ? "2" : over ? "3" : "1"))
                        list.add(pick(ticket, "id", "state", "fmoney", "rmoney", "title", "ftime", "ttime"));
                }
                return ok(page(list, req));
            }
            case "my/useticket":
                for (JSONObject ticket : State.where(state.tickets, "uid", uid))
                    if (BuyHandler.usable(ticket, req.getDouble("money")))
                        list.add(pick(ticket, "id", "fmoney", "rmoney", "title", "ftime", "ttime"));
                return ok(new JSONArray(list));
            case "my/message":
                for (JSONObject message : state.messages)
                    if (message.getString("uid").isEmpty() || message.getString("uid").equals(uid))
                        list.add(0, pick(message, "id", "uid", "type", "content", "time"));
                return ok(page(list, req));
            case "my/addoption":
                if (req.get("content").isEmpty()) return error(400, "反馈失败");
                state.feedback.add(new JSONObject().put("id", state.newId()).put("uid", uid)
                        .put("mobile", req.get("mobile")).put("content", req.get("content"))
                        .put("type", req.get("type")).put("time", State.now()));
                return ok("反馈成功", "");
            case "my/mysee":
                for (JSONObject entry : state.ofUser(state.history, uid)) list.add(seen(entry));
                return ok(page(list, req));
            case "my/delsee": {
                List<JSONObject> history = state.ofUser(state.history, uid);
                List<JSONObject> hits = State.entries(history, req.get("id"), req.get("seckillgood_id"));
                history.removeAll(hits);
                return hits.isEmpty() ? error(400, "删除失败") : ok("删除成功", "");
            }
            case "my/delallsee":
                state.ofUser(state.history, uid).clear();
                return ok("清空成功", "");
            case "my/balance":
                return ok(page(State.where(state.balance, "uid", uid), req));
            case "my/buyprice":
                return ok(page(State.where(state.recharges, "uid", uid), req)
                        .put("price", money(user.getDouble("price"))));
        }
        return null;
    }
}
