/*
 * Fetches the popular search words and maps each data entry into a HotSearch with its id and name,
 * collected in HotWordsInfo. A code other than 200 returns null, and a missing data array leaves
 * the list empty.
 */
package com.lc.ss.conn;

import com.lc.ss.model.HotSearch;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门搜索
 */
@HttpInlet("hotword/hotwords")
public class GetHotWords extends BaseAsyGet<GetHotWords.HotWordsInfo> {

    public GetHotWords(AsyCallBack<HotWordsInfo> back) {
        super(back);
    }

    @Override
    protected HotWordsInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            HotWordsInfo wordsInfo = new HotWordsInfo();
            JSONArray data = t.optJSONArray("data");
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    HotSearch hotSearch = new HotSearch();
                    hotSearch.id = item.optString("id");
                    // The name comes from the response key titile; if that key is missing,
                    // optString gives an empty string.
                    hotSearch.name = item.optString("titile");
                    wordsInfo.list.add(hotSearch);
                }

            return wordsInfo;
        }
        return null;
    }

    public class HotWordsInfo {
        public List<HotSearch> list = new ArrayList<>();
    }
}
