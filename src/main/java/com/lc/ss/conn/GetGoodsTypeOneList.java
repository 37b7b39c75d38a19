/*
 * Loads the left-hand category list of the mall, mapping each data entry to a FenLeiLeft with its
 * type_id and title. The first category is flagged as checked and the rest unchecked, which gives
 * an initial selection. A code other than 200 returns null, and an absent data array returns an
 * empty GoodsTypeOneInfo.
 */
package com.lc.ss.conn;

import com.lc.ss.model.FenLeiLeft;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城左侧的列表
 */
@HttpInlet("goods/goodsTypeOneList")
public class GetGoodsTypeOneList extends BaseAsyGet<GetGoodsTypeOneList.GoodsTypeOneInfo> {
    public GetGoodsTypeOneList(AsyCallBack<GoodsTypeOneInfo> back) {
        super(back);
    }

    @Override
    protected GoodsTypeOneInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            GoodsTypeOneInfo oneInfo = new GoodsTypeOneInfo();
            JSONArray data = t.optJSONArray("data");
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    FenLeiLeft fenLeiLeft = new FenLeiLeft();
                    fenLeiLeft.type_id = item.optString("type_id");
                    fenLeiLeft.title = item.optString("title");
                    if (i == 0) {
                        fenLeiLeft.isCheck = true;
                    } else {
                        fenLeiLeft.isCheck = false;
                    }

                    oneInfo.list.add(fenLeiLeft);
                }


            return oneInfo;
        }
        return null;
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing request object, which
     * parser supplies.
     */
    public class GoodsTypeOneInfo {
        public List<FenLeiLeft> list = new ArrayList<>();
    }
}
