/*
 * Fetches the combo-purchase header titles from goods/combo and maps each entry of the data array
 * to a Combo with an id and title. The first entry is pre-marked as checked, so when the array is
 * non-empty exactly one item starts selected. A code other than 200 returns null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods/combo")
public class GetCombo extends BaseAsyGet<GetCombo.ComboInfo> {

    /**
     * 组合购首行标题列表
     */
    public GetCombo(AsyCallBack<ComboInfo> back) {
        super(back);
    }

    @Override
    protected ComboInfo parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            ComboInfo comboInfo = new ComboInfo();
            JSONArray jsonArray = object.optJSONArray("data");
            if (jsonArray != null) {
                int i = 0;
                for (int len = jsonArray.length(); i < len; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    Combo combo = new Combo();
                    combo.id = jsonObject.optString("id");
                    combo.title = jsonObject.optString("title");
                    // Index 0 gets isCheck true and every later index gets false, so a 3-item
                    // reply yields true, false, false.
                    if (i == 0) combo.isCheck = true;
                    else combo.isCheck = false;
                    comboInfo.list.add(combo);
                }
            }

            return comboInfo;
        }
        return null;
    }

    /**
     * ComboInfo and Combo are inner classes, so creating one outside a GetCombo instance needs an
     * enclosing instance.
     */
    public class ComboInfo {
        public List<Combo> list = new ArrayList<>();
    }

    public class Combo {
        public boolean isCheck;
        public String id;
        public String title;
    }
}
