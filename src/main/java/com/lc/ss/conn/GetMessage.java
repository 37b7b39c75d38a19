/*
 * Loads one page of system messages for a uid into an Info with paging values and MessageList
 * entries. The code field must read "200" as text, otherwise null is returned. The data object
 * then supplies current_page, total and per_page, from which total_page is derived. Its nested
 * data array, when present, supplies the messages.
 */
package com.lc.ss.conn;

import com.lc.ss.model.MessageList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息
 */
@HttpInlet("My/message")
public class GetMessage extends BaseAsyGet<GetMessage.Info> {

    public GetMessage(String uid, int page, AsyCallBack<Info> back) {
        super(back);
        this.uid = uid;
        this.page = page;
    }

    public String uid;
    public int page;


    @Override
    protected Info parser(JSONObject t) throws Exception {
        if (t.optString("code").equals("200")) {
            Info myMessageList = new Info();
            JSONObject data = t.optJSONObject("data");
            myMessageList.current_page = data.optInt("current_page");
            myMessageList.total = data.optInt("total");
            myMessageList.per_page = data.optInt("per_page");

            // Rounds up: total 11 with per_page 10 gives 10 / 10 + 1 = 2 pages, and total 10 gives
            // 9 / 10 + 1 = 1. per_page must not be zero.
            myMessageList.total_page = (myMessageList.total - 1) / myMessageList.per_page + 1;
            JSONArray array = data.optJSONArray("data");

            if (array != null)
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    MessageList myMessage = new MessageList();
                    myMessage.id = item.optString("id");
                    myMessage.uid = item.optString("uid");
                    myMessage.type = item.optString("type");
                    myMessage.content = item.optString("content");
                    myMessage.time = item.optString("time");

                    myMessageList.list.add(myMessage);
                }

            return myMessageList;
        }
        return null;
    }

    /**
     * Static, so callers can create it without an enclosing request object.
     */
    public static class Info {
        public List<MessageList> list = new ArrayList<>();

        public int total, per_page, current_page, total_page;
    }

}
