/*
 * Fetches one page of ratings for a goods id, with hasimg passed along, and builds a RateListInfo
 * holding paging counts plus a Comment per entry. Each comment's pictures are wrapped as Icon
 * objects. The parser returns null unless code is 200, and a missing inner data array leaves the
 * list empty.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Icon;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表
 */
@HttpInlet("Goods/ratelist")
public class GetRateList extends BaseAsyGet<GetRateList.RateListInfo> {

    public String gid,hasimg;
    public int page;

    public GetRateList(String gid,String hasimg,int page,AsyCallBack<RateListInfo> back) {
        super(back);
        this.gid = gid;
        this.hasimg = hasimg;
        this.page = page;
    }

    @Override
    protected RateListInfo parser(JSONObject t) throws Exception {
        RateListInfo rateListInfo = null;
        if (t.optInt("code") == 200) {
            rateListInfo = new RateListInfo();

            JSONObject data = t.optJSONObject("data");
            rateListInfo.total = data.optInt("total");
            rateListInfo.per_page = data.optInt("per_page");
            rateListInfo.current_page = data.optInt("current_page");
            // Rounds the page count up: total 25 with per_page 10 gives 24/10+1 = 3. Total 0 with
            // per_page 10 gives -1/10+1 = 1, because Java integer division truncates toward zero.
            // per_page must be non-zero.
            rateListInfo.allpage = (rateListInfo.total - 1) / rateListInfo.per_page + 1;
            JSONArray dataarr = data.optJSONArray("data");
            if (dataarr != null) {
                for (int i = 0; i < dataarr.length(); i++) {
                    JSONObject item = dataarr.optJSONObject(i);
                    Comment comment = new Comment();
                    comment.id = item.optString("id");
                    comment.posttime = item.optString("posttime");
                    comment.content = item.optString("content");
                    comment.username = item.optString("username");
                    comment.avatar = item.optString("avatar");
                    // A rating with no usable star value falls back to 3.
                    comment.star = item.optInt("star",3);
                    comment.hidden = item.optString("hidden");

                    JSONArray picarr = item.optJSONArray("picarr");
                    if (picarr != null) {
                        Icon icon;
                        for (int j = 0; j < picarr.length(); j++) {
                            icon = new Icon();
                            // Each picarr element is a plain string stored as Icon.img, so one
                            // comment may carry any number of icons, including none.
                            icon.img = picarr.optString(j);
                            comment.list.add(icon);
                        }
                    }

                    rateListInfo.list.add(comment);
                }
            }
        }

        return rateListInfo;
    }

    /**
     * This is an inner, non-static class, so instances are tied to a GetRateList instance. Its
     * list starts empty rather than null.
     */
    public class RateListInfo {
        public List<Comment> list = new ArrayList<>();
        public int total,per_page,current_page,allpage;

        public RateListInfo() {

        }
    }

    public class Comment{
        public ArrayList<Icon> list = new ArrayList<>();
        public String id,posttime,content,username,avatar,hidden;
        public int star;

        public Comment(){

        }
    }

}
