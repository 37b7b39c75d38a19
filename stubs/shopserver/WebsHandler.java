package shopserver;

// Webs/* and share/index of the shop server replacement: the plain HTML pages the WebViews open.

import org.json.JSONObject;

import java.util.List;

class WebsHandler extends Handler {
    WebsHandler(State state) {
        super(state, "webs", "share");
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        switch (route) {
            case "webs/registinfo":
                return html("用户注册协议", "<p>" + state.data.getString("registinfo") + "</p>");
            case "webs/rules":
                return html("抽奖规则", "<p>" + state.data.getString("rules") + "</p>");
            case "webs/draw": {
                int chances = 0;
                for (JSONObject order : State.where(state.orders, "uid", req.get("user_id")))
                    if (order.getDouble("tomoney") >= state.data.getDouble("mixprice")) chances++;
                return html("幸运大转盘", "<p>您有" + chances + "次抽奖机会</p>");
            }
            case "webs/indexweb": {
                JSONObject banner = State.find(State.list(state.data.getJSONArray("banners")), "id", req.get("id"));
                return banner == null ? html("活动", "<p>活动已结束</p>")
                        : html(banner.getString("title"), "<p>" + banner.getString("content") + "</p>");
            }
            case "webs/indexwebinfo": {
                List<JSONObject> notices = State.list(state.data.getJSONArray("notices"));
                JSONObject notice = State.find(notices, "id", req.get("notify_id"));
                return notice == null ? html("公告", "<p>公告不存在</p>")
                        : html(notice.getString("title"), "<p>" + notice.getString("content") + "</p>");
            }
            case "webs/goodsweb": {
                JSONObject good = state.goods(req.get("id"));
                return good == null ? html("商品详情", "<p>商品不存在</p>") : html(good.getString("title"), "<p>重量："
                        + good.getString("weight") + "</p><p>价格：¥" + money(good.getDouble("price"))
                        + "</p><img src=\"/uploads/goods/" + good.getString("id") + ".png\" width=\"100%\">");
            }
            case "webs/postweb": {
                JSONObject post = State.find(state.posts, "id", req.get("id"));
                return html("帖子", post == null ? "<p>帖子不存在</p>" : "<p>" + escape(post.getString("content")) + "</p>");
            }
            case "webs/nopen":
                return html("敬请期待", "<p>活动暂未开始</p>");
            case "share/index":
                return html("示例商城", "<p>" + state.data.getString("about") + "</p>");
        }
        return null;
    }
}
