/*
 * Loads the two-level goods category tree from Goods/type into a GoodTypeInfo. Each top-level
 * entry becomes a GoodType, and each entry of its list array becomes one nested Good under it. The
 * first top-level type is marked checked and every second-level Good starts unchecked. parser
 * returns null unless the code is 200.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/type")
public class GetGoodType extends BaseAsyGet<GetGoodType.GoodTypeInfo> {

    public GetGoodType(AsyCallBack<GoodTypeInfo> back){
        super(back);
    }

    @Override
    protected GoodTypeInfo parser(JSONObject t) throws Exception {
        if(t.optInt("code") == 200) {
            GoodTypeInfo info = new GoodTypeInfo();
            JSONArray array = t.optJSONArray("data");
            if(array!=null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    //一级分类
                    GoodType type = new GoodType();
                    type.id = jsonObject.optString("id");
                    type.title = jsonObject.optString("title");
                    type.picurl = jsonObject.optString("picurl");
                    type.keyword = jsonObject.optString("keyword");
                    // Only index 0 is checked, so exactly one top-level type is selected when the
                    // array is not empty.
                    if(i == 0){
                        type.isCheck = true;
                    }else{
                        type.isCheck = false;
                    }
                    //二级分类
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // The null test in the loop condition skips the second level when list is
                    // missing, leaving type.list empty.
                    for(int j = 0;jsonArray != null && j < jsonArray.length();j++){
                        JSONObject object = jsonArray.optJSONObject(j);
                        Good good = new Good();
                        // topTitle repeats the parent's title, so a second-level item carries its
                        // category name.
                        good.topTitle = jsonObject.optString("title");
                        good.id = object.optString("id");
                        good.title = object.optString("title");
                        good.picurl = object.optString("picurl");
                        good.keyword = object.optString("keyword");
                        good.isCheck = false;
                        type.list.add(good);
                    }
                    info.list.add(type);
                }
            }
            return info;
        }
        return null;
    }

    public class GoodTypeInfo {
        public List<GoodType> list = new ArrayList<>();
    }

    public class GoodType{
        public String id;
        public String title;
        public String picurl;
        public String keyword;
        public boolean isCheck;
        public List<Good> list = new ArrayList<>();
    }
    /**
     * This nested Good is separate from com.lc.ss.model.Good, which GetDirect uses. Inside this
     * class the simple name Good refers to this one.
     */
    public class Good{
        public String id;
        public String title;
        public String picurl;
        public String keyword;
        public boolean isCheck;
        public String topTitle;
    };
}
