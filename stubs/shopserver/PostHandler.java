package shopserver;

// post/* of the shop server replacement: the community posts, their likes, comments and replies.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PostHandler extends Handler {
    PostHandler(State st) {
        super(st, "post");
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        String uid = r.s("uid");
        JSONObject u = st.user(uid), p = State.find(st.posts, "id", r.s(route.equals("post/postdetail") ? "id" : "pid"));
        List<JSONObject> l = new ArrayList<>();
        switch (route) {
            case "post/postlist":
                for (JSONObject x : st.posts) l.add(0, post(x, uid));
                return ok(page(l, r));
            case "post/postdetail": {
                if (p == null) return err(400, "帖子不存在");
                JSONArray likers = new JSONArray();
                for (String k : st.liked(p.getString("id"))) likers.put(new JSONObject().put("avatar", st.user(k).getString("avatar")));
                for (JSONObject c : State.where(st.comments, "pid", p.getString("id"))) {
                    JSONObject cu = st.user(c.getString("uid"));
                    l.add(pick(c, "id", "pid", "uid", "content", "time", "rcontent").put("username", cu.getString("username")).put("avatar", cu.getString("avatar"))
                            .put("rtime", State.date("yyyy-MM-dd HH:mm", c.getLong("time"))));
                }
                JSONObject o = post(p, uid);
                return ok(o.put("isthumb", o.getString("state")).put("web", "Webs/postweb?id=" + p.getString("id")).put("praisearr", likers).put("appraisearr", page(l, r)));
            }
            case "post/addpost": {
                if (u == null || r.s("content").isEmpty()) return err(400, "提交失败");
                String id = st.id();
                JSONArray pics = new JSONArray();
                for (String f : r.files.keySet())
                    if (f.startsWith("picarr")) pics.put("uploads/images/post" + id + "_" + pics.length() + ".png");
                st.posts.add(new JSONObject().put("id", id).put("uid", uid).put("content", r.s("content")).put("gid", "").put("picarr", pics).put("time", State.now()));
                return ok("提交成功", "");
            }
        }
        if (u == null || p == null && !route.equals("post/replay")) return err(400, "操作失败");
        switch (route) {
            case "post/thumbpost":
                return st.liked(p.getString("id")).add(uid) ? ok("点赞成功", "") : err(400, "已经点过赞了");
            case "post/delethumb":
                return st.liked(p.getString("id")).remove(uid) ? ok("取消成功", "") : err(400, "还没有点赞");
            case "post/postappraise":
                if (r.s("content").isEmpty()) return err(400, "评论失败");
                st.comments.add(new JSONObject().put("id", st.id()).put("pid", p.getString("id")).put("uid", uid).put("content", r.s("content"))
                        .put("rcontent", "").put("time", State.now()).put("rtime", ""));
                return ok("评论成功", "");
            case "post/replay": {
                JSONObject c = State.find(st.comments, "id", r.s("id"));
                p = c == null ? null : State.find(st.posts, "id", c.getString("pid"));
                if (p == null || !p.getString("uid").equals(uid) || !c.getString("rcontent").isEmpty() || r.s("content").isEmpty()) return err(400, "评论失败");
                c.put("rcontent", r.s("content")).put("rtime", State.now());
                return ok("评论成功", "");
            }
        }
        return null;
    }

    private JSONObject post(JSONObject x, String uid) throws Exception {
        JSONObject a = st.user(x.getString("uid")), g = st.goods(x.getString("gid"));
        return pick(x, "id", "uid", "content", "time", "gid", "picarr").put("username", a.getString("username")).put("avatar", a.getString("avatar"))
                .put("appraise", State.where(st.comments, "pid", x.getString("id")).size()).put("praise", st.liked(x.getString("id")).size())
                .put("state", st.liked(x.getString("id")).contains(uid) ? "1" : "0").put("gname", g == null ? "" : g.getString("title"));
    }
}
