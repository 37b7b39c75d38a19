package shopserver;

// post/* of the shop server replacement: the community posts, their likes, comments and replies.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PostHandler extends Handler {
    PostHandler(State state) {
        super(state, "post");
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        String uid = req.get("uid");
        JSONObject user = state.user(uid);
        JSONObject post = State.find(state.posts, "id", req.get(route.equals("post/postdetail") ? "id" : "pid"));
        List<JSONObject> list = new ArrayList<>();
        switch (route) {
            case "post/postlist":
                for (JSONObject entry : state.posts) list.add(0, post(entry, uid));
                return ok(page(list, req));
            case "post/postdetail": {
                if (post == null) return error(400, "帖子不存在");
                JSONArray likers = new JSONArray();
                for (String liker : state.liked(post.getString("id")))
                    likers.put(new JSONObject().put("avatar", state.user(liker).getString("avatar")));
                for (JSONObject comment : State.where(state.comments, "pid", post.getString("id"))) {
                    JSONObject author = state.user(comment.getString("uid"));
                    list.add(pick(comment, "id", "pid", "uid", "content", "time", "rcontent")
                            .put("username", author.getString("username")).put("avatar", author.getString("avatar"))
                            .put("rtime", State.date("yyyy-MM-dd HH:mm", comment.getLong("time"))));
                }
                JSONObject detail = post(post, uid);
                return ok(detail.put("isthumb", detail.getString("state"))
                        .put("web", "Webs/postweb?id=" + post.getString("id"))
                        .put("praisearr", likers).put("appraisearr", page(list, req)));
            }
            case "post/addpost": {
                if (user == null || req.get("content").isEmpty()) return error(400, "提交失败");
                String id = state.newId();
                JSONArray pics = new JSONArray();
                for (String file : req.files.keySet())
                    if (file.startsWith("picarr")) pics.put("uploads/images/post" + id + "_" + pics.length() + ".png");
                state.posts.add(new JSONObject().put("id", id).put("uid", uid).put("content", req.get("content"))
                        .put("gid", "").put("picarr", pics).put("time", State.now()));
                return ok("提交成功", "");
            }
        }
        if (user == null || post == null && !route.equals("post/replay")) return error(400, "操作失败");
        switch (route) {
            case "post/thumbpost":
                return state.liked(post.getString("id")).add(uid) ? ok("点赞成功", "") : error(400, "已经点过赞了");
            case "post/delethumb":
                return state.liked(post.getString("id")).remove(uid) ? ok("取消成功", "") : error(400, "还没有点赞");
            case "post/postappraise":
                if (req.get("content").isEmpty()) return error(400, "评论失败");
                state.comments.add(new JSONObject().put("id", state.newId()).put("pid", post.getString("id"))
                        .put("uid", uid).put("content", req.get("content")).put("rcontent", "").put("time", State.now())
                        .put("rtime", ""));
                return ok("评论成功", "");
            case "post/replay": {
                JSONObject comment = State.find(state.comments, "id", req.get("id"));
                post = comment == null ? null : State.find(state.posts, "id", comment.getString("pid"));
                if (post == null || !post.getString("uid").equals(uid) || !comment.getString("rcontent").isEmpty()
                        || req.get("content").isEmpty()) return error(400, "评论失败");
                comment.put("rcontent", req.get("content")).put("rtime", State.now());
                return ok("评论成功", "");
            }
        }
        return null;
    }

    private JSONObject post(JSONObject post, String uid) throws Exception {
        JSONObject author = state.user(post.getString("uid")), good = state.goods(post.getString("gid"));
        return pick(post, "id", "uid", "content", "time", "gid", "picarr")
                .put("username", author.getString("username")).put("avatar", author.getString("avatar"))
                .put("appraise", State.where(state.comments, "pid", post.getString("id")).size())
                .put("praise", state.liked(post.getString("id")).size())
                .put("state", state.liked(post.getString("id")).contains(uid) ? "1" : "0")
                .put("gname", good == null ? "" : good.getString("title"));
    }
}
