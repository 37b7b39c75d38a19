/*
 * Loads a post by id for viewer uid, with the given page of its comments, from post/postdetail.
 * parser fills PostDetailInfo in four passes over data: the post's own fields, the picture URLs in
 * picarr, the likers' avatars in praisearr and the paged comments under appraisearr. Each pass
 * appends to its own list in server order. The paging counters describe only the comments, not the
 * pictures or likes. Any code other than 200 returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("post/postdetail")
public class GetPostDetail extends BaseAsyGet<GetPostDetail.PostDetailInfo> {
    public String uid;
    public String id;
    public int page;

    public GetPostDetail(String uid, String id, int page, AsyCallBack<PostDetailInfo> back) {
        super(back);
        this.uid = uid;
        this.id = id;
        this.page = page;
    }

    @Override
    protected PostDetailInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optInt("code") == 200){
            PostDetailInfo info = new PostDetailInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.id = data.optString("id");
            info.username = data.optString("username");
            info.avatar = data.optString("avatar");
            info.content = data.optString("content");
            // praise is read with an explicit fallback, so a missing key gives 0, the same as
            // optInt without one.
            info.praise = data.optInt("praise",0);
            info.time = data.optString("time");
            info.isthumb = data.optString("isthumb");
            info.gname = data.optString("gname");
            info.gid = data.optString("gid");
            info.uid = data.optString("uid");
            info.web = data.optString("web");
            // picarr holds plain strings, not objects, so each one is read with optString and
            // wrapped in a PostImg.
            JSONArray picarr = data.optJSONArray("picarr");
            if (picarr != null){
                for (int i = 0; i < picarr.length();i++){
                    PostImg img = new PostImg();
                    img.img = picarr.optString(i);
                    info.imgList.add(img);
                }
            }

            // Only each liker's avatar is kept, one ZanIcon per element in server order.
            JSONArray praisearr = data.optJSONArray("praisearr");
            if (praisearr != null){
                for (int i = 0; i < praisearr.length(); i++){
                    JSONObject obj = praisearr.optJSONObject(i);
                    ZanIcon icon = new ZanIcon();
                    icon.avatar = obj.optString("avatar");
                    info.zanIconList.add(icon);
                }
            }

            // Comment paging comes from the nested appraisearr object, not from data itself.
            JSONObject appraisearr = data.optJSONObject("appraisearr");
            info.total = appraisearr.optInt("total");
            info.per_page = appraisearr.optInt("per_page");
            info.current_page = appraisearr.optInt("current_page");
            // Rounds up as elsewhere: total 0 gives 1 page, and total 21 with per_page 10 gives
            // 20/10+1 = 3.
            info.allpage = (info.total - 1) / info.per_page + 1;
            JSONArray commentarr = appraisearr.optJSONArray("data");
            if (commentarr != null){
                for (int i = 0; i < commentarr.length();i++){
                    JSONObject obj = commentarr.optJSONObject(i);
                    PostComment comment = new PostComment();
                    comment.id = obj.optString("id");
                    comment.pid = obj.optString("pid");
                    comment.uid = obj.optString("uid");
                    comment.content = obj.optString("content");
                    comment.time = obj.optString("time");
                    comment.rcontent = obj.optString("rcontent");
                    comment.username = obj.optString("username");
                    comment.avatar = obj.optString("avatar");
                    comment.rtime = obj.optString("rtime");
                    // fname reads username from the post's data object, not from the comment, so
                    // every comment in one response gets the post author's name.
                    comment.fname = data.optString("username");
                    info.commentList.add(comment);
                }
            }

            return info;
        }else
            return null;
    }

    /**
     * Non-static inner class, like the three below it; parser builds each one through the implicit
     * GetPostDetail instance.
     */
    public class PostDetailInfo{

        public String id;
        public String username;
        public String avatar;
        public String content;
        public int praise;
        public String time;
        /**是否点赞 0:已赞,1:未赞*/
        public String isthumb;
        public String gname;
        /**圈子id*/
        public String gid;
        public String uid;
        public String web;

        public int total;
        public int per_page;
        public int allpage;
        public int current_page;

        public List<PostImg> imgList = new ArrayList<>();
        public List<PostComment> commentList = new ArrayList<>();
        public List<ZanIcon> zanIconList = new ArrayList<>();
    }

    public class PostComment{
        public String id;
        public String pid;
        public String uid;
        public String content;
        public String time;
        /**回复内容*/
        public String rcontent;
        public String username;
        public String avatar;
        /**回复时间*/
        public String rtime;
        /**回复人姓名*/
        public String fname;
    }

    public class ZanIcon{
        public String avatar;
    }

    public class PostImg{
        public String img;
    }

}
