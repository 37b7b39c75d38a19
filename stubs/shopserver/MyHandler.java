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
    MyHandler(State st) {
        super(st, "my", "rechargerule");
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        switch (route) {
            case "rechargerule/recharge": {
                JSONObject c = st.data.getJSONObject("recharge");
                return ok(new JSONObject().put("picurl", c.getString("picurl")).put("recharge", c.getJSONArray("list")));
            }
            case "my/openactive":
                return ok(st.data.getJSONObject("openactive"));
            case "my/explain":
                return html("优惠券说明", "<p>" + st.data.getString("explain") + "</p>");
            case "my/feedtype": {
                JSONArray a = new JSONArray(), t = st.data.getJSONArray("feedtypes");
                for (int i = 0; i < t.length(); i++) a.put(new JSONObject().put("id", String.valueOf(i + 1)).put("title", t.getString(i)));
                return ok(a);
            }
            case "my/messagedetil": {
                JSONObject m = State.find(st.messages, "id", r.s("id"));
                return m == null ? html("消息详情", "<p>消息不存在</p>") : html(m.getString("type"), "<p>" + esc(m.getString("content"))
                        + "</p><p>" + State.date("yyyy-MM-dd HH:mm", m.getLong("time")) + "</p>");
            }
            case "my/getticket": {
                JSONObject u = State.find(st.users, "mobile", r.s("mobile"));
                if (u == null) return err(400, "该手机号未注册");
                int n = 0;
                for (JSONObject c : State.list(st.data.getJSONArray("coupons")))
                    if (State.where(State.where(st.tickets, "uid", u.getString("id")), "cid", c.getString("id")).isEmpty()) {
                        st.tickets.add(st.ticket(u.getString("id"), c.getString("id")));
                        n++;
                    }
                return n == 0 ? err(400, "您已领取过优惠券") : ok("成功领取" + n + "张优惠券", "");
            }
            case "my/deladdr": {
                JSONObject a = State.find(st.addresses, "id", r.s("id"));
                if (a == null) return err(400, "删除失败");
                st.addresses.remove(a);
                List<JSONObject> rest = State.where(st.addresses, "uid", a.getString("uid"));
                if (a.getString("addresstype").equals("1") && !rest.isEmpty()) rest.get(0).put("addresstype", "1");
                return ok("删除成功", "");
            }
            case "my/sureorder": {
                JSONObject c = State.find(st.cashRecords, "id", r.s("id"));
                if (c == null || c.getString("state").equals("2")) return err(400, "失败");
                c.put("state", "2");
                return ok("成功", "");
            }
        }
        String uid = r.s("uid");
        JSONObject u = st.user(uid);
        if (u == null) return err(400, "用户不存在");
        String edits = uid + "@" + State.date("yyyy-MM", State.now());
        List<JSONObject> l = new ArrayList<>();
        switch (route) {
            case "my/myinfo": {
                int[] n = new int[6];
                for (JSONObject o : State.where(st.orders, "uid", uid)) {
                    String t = BuyHandler.tab(o.getString("state"));
                    if (t.matches("[1-5]")) n[Integer.parseInt(t)]++;
                }
                l.addAll(st.goods);
                l.sort(Comparator.comparingInt((JSONObject x) -> -x.optInt("hits")));
                return ok(new JSONObject().put("info", pick(u, "id", "username", "avatar").put("price", money(u.getDouble("price"))))
                        .put("unpay", "" + n[1]).put("unsend", "" + n[2]).put("unreceive", "" + n[3]).put("appraise", "" + n[4]).put("return", "" + n[5])
                        .put("goods", page(rows(l), r)));
            }
            case "my/info":
                return ok(pick(u, "id", "mobile", "username", "avatar", "sex", "birthday"));
            case "my/updatename":
                if (r.s("username").isEmpty()) return err(400, "修改失败");
                u.put("username", r.s("username"));
                return ok("修改成功", "");
            case "my/updateinfo":
                for (String k : new String[]{"sex", "birthday"})
                    if (r.f.containsKey(k)) u.put(k, r.s(k));
                return ok("修改成功", "");
            case "my/updateicon":
                if (r.files.isEmpty()) return err(400, "上传失败");
                u.put("avatar", "uploads/avatar/" + uid + "_" + st.id() + ".png");
                return ok("上传成功", u.getString("avatar"));
            case "my/binding": {
                JSONObject o = State.find(st.users, "mobile", r.s("mobile"));
                if (!r.s("mobile").matches("1\\d{10}")) return err(400, "手机号格式不正确");
                if (o != null && o != u) return err(400, "该手机号已被绑定");
                u.put("mobile", r.s("mobile"));
                return ok("绑定成功", "");
            }
            case "my/addcredit": {
                if (!st.signs.computeIfAbsent(uid, k -> new HashSet<>()).add(State.date("yyyy-MM-dd", State.now()))) return err(400, "今天已经签到过了");
                u.put("credit", u.getInt("credit") + 5);
                st.credits.add(0, new JSONObject().put("id", st.id()).put("uid", uid).put("type", "1").put("credit", "5")
                        .put("time", State.now()).put("pid", "").put("gname", "").put("state", "0"));
                return ok("签到成功", "");
            }
            case "my/creditlist":
                return ok(page(State.where(st.credits, "uid", uid), r).put("credit", String.valueOf(u.getInt("credit")))
                        .put("month", st.months(uid)));
            case "my/cashrecord":
                for (JSONObject c : State.where(st.cashRecords, "uid", uid))
                    if (r.s("state").equals("2") == c.getString("state").equals("2"))
                        l.add(pick(c, "id", "title", "credit", "num", "time", "aid", "state", "address"));
                return ok(page(l, r));
            case "my/myaddrs":
                for (JSONObject a : State.where(st.addresses, "uid", uid))
                    l.add(pick(a, "id", "username", "mobile", "address", "addresstype").put("provinceid", a.getString("province"))
                            .put("cityid", a.getString("city")).put("countyid", a.getString("county")));
                return ok(new JSONArray(l)).put("number", st.addrEdits.getOrDefault(edits, 0));
            case "my/addaddr":
            case "my/updateaddr":
            case "my/setaddr": {
                if (st.addrEdits.getOrDefault(edits, 0) >= 10) return err(401, "本月已经修改或添加10次");
                List<JSONObject> mine = State.where(st.addresses, "uid", uid);
                JSONObject a = State.find(mine, "id", r.s("id"));
                if (route.equals("my/addaddr")) {
                    if (mine.size() >= 10) return err(400, "最多保留10个有效地址");
                    st.addresses.add(a = new JSONObject().put("id", st.id()).put("uid", uid).put("addresstype", "0"));
                } else if (a == null) {
                    return err(400, "地址不存在");
                }
                if (!route.equals("my/setaddr"))
                    for (String k : new String[]{"username", "mobile", "province", "city", "county", "address"}) a.put(k, r.s(k));
                if (route.equals("my/setaddr") || r.s("state").equals("1") || mine.isEmpty()) {
                    for (JSONObject x : mine) x.put("addresstype", "0");
                    a.put("addresstype", "1");
                }
                st.addrEdits.put(edits, st.addrEdits.getOrDefault(edits, 0) + 1);
                return ok(route.equals("my/addaddr") ? "添加成功" : route.equals("my/setaddr") ? "设置成功" : "修改成功", "");
            }
            case "my/myticket": {
                long now = State.now();
                for (JSONObject t : State.where(st.tickets, "uid", uid)) {
                    boolean used = t.getString("state").equals("1"), over = t.getLong("ttime") < now;
                    if (r.s("condition").equals(used ? "2" : over ? "3" : "1"))
                        l.add(pick(t, "id", "state", "fmoney", "rmoney", "title", "ftime", "ttime"));
                }
                return ok(page(l, r));
            }
            case "my/useticket":
                for (JSONObject t : State.where(st.tickets, "uid", uid))
                    if (BuyHandler.usable(t, r.d("money"))) l.add(pick(t, "id", "fmoney", "rmoney", "title", "ftime", "ttime"));
                return ok(new JSONArray(l));
            case "my/message":
                for (JSONObject m : st.messages)
                    if (m.getString("uid").isEmpty() || m.getString("uid").equals(uid)) l.add(0, pick(m, "id", "uid", "type", "content", "time"));
                return ok(page(l, r));
            case "my/addoption":
                if (r.s("content").isEmpty()) return err(400, "反馈失败");
                st.feedback.add(new JSONObject().put("id", st.id()).put("uid", uid).put("mobile", r.s("mobile")).put("content", r.s("content"))
                        .put("type", r.s("type")).put("time", State.now()));
                return ok("反馈成功", "");
            case "my/mysee":
                for (JSONObject x : st.of(st.history, uid)) l.add(seen(x));
                return ok(page(l, r));
            case "my/delsee": {
                List<JSONObject> h = st.of(st.history, uid), hit = State.where(State.where(h, "gid", r.s("id")), "seckillgood_id", r.s("seckillgood_id"));
                h.removeAll(hit);
                return hit.isEmpty() ? err(400, "删除失败") : ok("删除成功", "");
            }
            case "my/delallsee":
                st.of(st.history, uid).clear();
                return ok("清空成功", "");
            case "my/balance":
                return ok(page(State.where(st.balance, "uid", uid), r));
            case "my/buyprice":
                return ok(page(State.where(st.recharges, "uid", uid), r).put("price", money(u.getDouble("price"))));
        }
        return null;
    }
}
