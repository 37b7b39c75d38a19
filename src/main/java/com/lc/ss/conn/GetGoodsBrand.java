/*
 * Loads the brand list from goodsbrand/goodsbrand into a GoodsBrandInfo of PinPai entries, each
 * with an id, a title and a selection flag. No request values are kept. parser returns null unless
 * the code is 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.PinPai;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goodsbrand/goodsbrand")
public class GetGoodsBrand extends BaseAsyGet<GetGoodsBrand.GoodsBrandInfo> {

    public GetGoodsBrand(AsyCallBack<GoodsBrandInfo> back){
        super(back);
    }

    @Override
    protected GoodsBrandInfo parser(JSONObject t) throws Exception {
        if(t.optInt("code") == 200){
            GoodsBrandInfo info = new GoodsBrandInfo();
            JSONArray ja = t.optJSONArray("data");
            if(ja!=null){
                for(int i = 0;i < ja.length();i++){
                    JSONObject jsonObject = ja.optJSONObject(i);
                    PinPai pinPai = new PinPai();
                    pinPai.id = jsonObject.optString("id");
                    pinPai.title = jsonObject.optString("title");
                    // The first brand comes back selected and the rest unselected, so a non-empty
                    // list starts with one choice. An empty array selects none.
                    if(i == 0){
                        pinPai.isCheck = true;
                    }else{
                        pinPai.isCheck = false;
                    }
                    info.list.add(pinPai);
                }
            }
            return info;
        }
        return null;
    }

    public class GoodsBrandInfo {
        public List<PinPai> list = new ArrayList<>();
    }
}
