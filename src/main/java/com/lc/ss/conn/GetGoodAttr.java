/*
 * Loads the attribute options and stock combinations of one good from Goods/goodattr. parser
 * builds two lists in one GoodAttrInfo. list holds one TypeTop per attribute group with its Type
 * options. changeList holds one AttrChange per stock entry with quantity, price, id, stockarr and
 * joined titles. The gid given to the constructor is kept in a public field, and parser returns
 * null unless the code is 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.AttrChange;
import com.lc.ss.model.Type;
import com.lc.ss.model.TypeTop;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Goods/goodattr")
public class GetGoodAttr extends BaseAsyGet<GetGoodAttr.GoodAttrInfo> {
    public String gid;
    public GetGoodAttr(String gid,AsyCallBack<GoodAttrInfo> back){
        super(back);
        this.gid = gid;
    }

    @Override
    protected GoodAttrInfo parser(JSONObject t) throws Exception {
        if(t.optInt("code") == 200) {
            GoodAttrInfo info = new GoodAttrInfo();
            JSONObject jsonObject = t.optJSONObject("data");
            JSONArray jsonArray = jsonObject.optJSONArray("flag");
            if(jsonArray!=null){
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject object = jsonArray.optJSONObject(i);
                    TypeTop type = new TypeTop();
                    type.id = object.optString("id");
                    type.title = object.optString("title");
                    JSONArray attr = object.optJSONArray("attr");
                    if(attr!=null){
                        for(int j = 0;j < attr.length();j++){
                            JSONObject attrObject = attr.optJSONObject(j);
                            Type attrType = new Type();
                            // Each option copies its group's title into topTitle, so it can be
                            // traced to its group without the TypeTop.
                            attrType.topTitle = object.optString("title");
                            attrType.id = attrObject.optString("id");
                            attrType.title = attrObject.optString("title");
                            // Every option starts unselected. Unlike the type and brand lists, no
                            // first entry is preselected.
                            attrType.isCheck = false;
                            type.list.add(attrType);
                        }
                    }
                    info.list.add(type);
                }
            }
            jsonArray = jsonObject.optJSONArray("stock");
            if(jsonArray!=null){
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject object = jsonArray.optJSONObject(i);
                    AttrChange attrChange = new AttrChange();
                    // Missing values fall back to a quantity of 1 and a price of 0.0.
                    attrChange.num = object.optInt("num",1);
                    attrChange.price = object.optDouble("price",0.0);
                    attrChange.id = object.optString("id");
                    attrChange.stockarr = object.optString("stockarr");
                    JSONArray titles = object.optJSONArray("title");
                    if(titles!=null){
                        for(int j = 0;j < titles.length();j++){
                            // Each title is added followed by a comma. Titles "A" and "B" add
                            // "A,B," to whatever pinTitle already held, ending with a trailing
                            // comma.
                            attrChange.pinTitle += titles.optString(j)+",";
                        }
                    }else{
                        // Without a title array, pinTitle is set to the empty string.
                        attrChange.pinTitle = "";
                    }
                    info.changeList.add(attrChange);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * Both lists start empty and keep server order.
     */
    public class GoodAttrInfo{
        public List<TypeTop> list = new ArrayList<>();
        public List<AttrChange> changeList = new ArrayList<>();
    }

}
