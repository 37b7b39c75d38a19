/*
 * Loads the list of feedback types from My/feedtype into an Info whose entries each carry an id, a
 * title and a selection flag. No request values are stored. parser returns null unless the code
 * string is "200".
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("My/feedtype")
public class GetFeedType extends BaseAsyGet<GetFeedType.Info> {
    public GetFeedType(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) {
        if (t.optString("code").equals("200")) {
            Info feedTypeInfo = new Info();
            JSONArray data =t.optJSONArray("data");
            if(data!=null){
                for(int i=0;i<data.length();i++){
                    JSONObject object = data.optJSONObject(i);
                    DataList typedata=new DataList();
                    typedata.id=object.optString("id");
                    typedata.title=object.optString("title");
                    // Only the first type is marked selected, so a choice list starts with one
                    // item checked. An empty array leaves nothing checked.
                    if(i==0){
                        typedata.isCheck=true;
                    }else{
                        typedata.isCheck=false;
                    }
                    feedTypeInfo.list.add(typedata);

                }
            }
            return feedTypeInfo;
        }
        return null;
    }

    /**
     * These are static nested classes, unlike the inner classes of the other replies here, so they
     * can be created without a GetFeedType instance.
     */
    public static class Info {
        public List<DataList> list = new ArrayList<>();
    }

    public static class DataList{
        public String id;
        public String title;
        public boolean isCheck;
    }

}
