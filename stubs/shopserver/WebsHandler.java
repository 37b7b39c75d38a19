package shopserver;

// Webs/* and share/index of the shop server replacement: the plain HTML pages the WebViews open.

import org.json.JSONObject;

class WebsHandler extends Handler {
    WebsHandler(State st) {
        super(st, "webs", "share");
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        switch (route) {
            case "webs/registinfo":
                return html("用户注册协议", "<p>" + st.data.getString("registinfo") + "</p>");
            case "webs/rules":
                return html("抽奖规则", "<p>" + st.data.getString("rules") + "</p>");
            case "webs/draw": {
                int n = 0;
                for (JSONObject o : State.where(st.orders, "uid", r.s("user_id")))
                    if (o.getDouble("tomoney") >= st.data.getDouble("mixprice")) n++;
                return html("幸运大转盘", "<p>您有" + n + "次抽奖机会</p>");
            }
            case "webs/indexweb": {
                JSONObject b = State.find(State.list(st.data.getJSONArray("banners")), "id", r.s("id"));
                return b == null ? html("活动", "<p>活动已结束</p>") : html(b.getString("title"), "<p>" + b.getString("content") + "</p>");
            }
            case "webs/indexwebinfo": {
                JSONObject n = State.find(State.list(st.data.getJSONArray("notices")), "id", r.s("notify_id"));
                return n == null ? html("公告", "<p>公告不存在</p>") : html(n.getString("title"), "<p>" + n.getString("content") + "</p>");
            }
            case "webs/goodsweb": {
                JSONObject g = st.goods(r.s("id"));
                return g == null ? html("商品详情", "<p>商品不存在</p>") : html(g.getString("title"), "<p>重量：" + g.getString("weight")
                        + "</p><p>价格：¥" + money(g.getDouble("price")) + "</p><img src=\"/uploads/goods/" + g.getString("id") + ".png\" width=\"100%\">");
            }
            case "webs/postweb": {
                JSONObject p = State.find(st.posts, "id", r.s("id"));
                return html("帖子", p == null ? "<p>帖子不存在</p>" : "<p>" + esc(p.getString("content")) + "</p>");
            }
            case "webs/nopen":
                return html("敬请期待", "<p>活动暂未开始</p>");
            case "share/index":
                return html("示例商城", "<p>" + st.data.getString("about") + "</p>");
        }
        return null;
    }
}
