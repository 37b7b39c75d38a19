/*
 * Loads one page of posts for uid from post/postlist into PostListInfo: paging counters plus one
 * Post per element of data.data. Each Post takes its text fields as strings and its appraise and
 * praise counts as ints. The pictures in each post's own picarr become Icon entries on that post's
 * list. Posts and pictures keep server order, and a non-200 code returns null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Icon;
import com.lc.ss.model.Post;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("post/postlist")
public class GetPostList extends BaseAsyGet<GetPostList.PostListInfo> {
    public String uid;
    public int page;

    public GetPostList(String uid, int page, AsyCallBack<PostListInfo> back) {
        super(back);
        this.uid = uid;
        this.page = page;
    }

    @Override
    protected PostListInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optInt("code") == 200){
            PostListInfo info = new PostListInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            // Rounds up: total 9 with per_page 10 gives 8/10+1 = 1 page.
            info.allpage = (info.total - 1) / info.per_page + 1;
            JSONArray array = data.optJSONArray("data");
            if (array != null){
                for (int i = 0; i < array.length();i++){
                    JSONObject obj = array.optJSONObject(i);
                    Post post = new Post();
                    post.id = obj.optString("id");
                    post.uid = obj.optString("uid");
                    post.username = obj.optString("username");
                    post.avatar = obj.optString("avatar");
                    post.content = obj.optString("content");
                    // The counts are ints, so a missing key reads 0 rather than "".
                    post.appraise = obj.optInt("appraise");
                    post.praise = obj.optInt("praise");
                    post.time = obj.optString("time");
                    post.state = obj.optString("state");
                    post.gname = obj.optString("gname");
                    post.gid = obj.optString("gid");
                    // Pictures belong to this post only, and a post without picarr keeps an empty
                    // list.
                    JSONArray picarr = obj.optJSONArray("picarr");
                    if (picarr != null){
                        for (int j = 0; j < picarr.length();j++){
                            Icon icon = new Icon();
                            icon.img = picarr.optString(j);
                            post.list.add(icon);
                        }
                    }
                    info.list.add(post);
                }
            }

            return info;

        }else{
            return null;
        }
    }

    /**
     * Non-static inner class, created inside parser through the implicit enclosing instance.
     */
    public class PostListInfo{
        public int total;
        public int per_page;
        public int current_page;
        public int allpage;
        public List<Post> list = new ArrayList<>();
    }
}
