/*
 * Parses one page of the user's tickets from the My/myticket response into a TicketInfo that holds
 * page counters plus one Ticket per entry of the nested data array. The request carries uid,
 * condition and page. parser checks code, reads the data object and fills the list in server
 * order, stamping each ticket with the condition it was requested under. Any code other than 200
 * yields null instead of a result.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Ticket;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("My/myticket")
public class GetMyTicket extends BaseAsyGet<GetMyTicket.TicketInfo> {
    public String uid;
    public String condition;
    public int page;

    public GetMyTicket(String uid, String condition, int page, AsyCallBack<TicketInfo> back) {
        super(back);
        this.uid = uid;
        this.condition = condition;
        this.page = page;
    }

    @Override
    protected TicketInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optInt("code") == 200) {
            TicketInfo info = new TicketInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            info.current_page = data.optInt("current_page");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            // Ceiling division: total 25 with per_page 10 gives 24/10+1 = 3. Total 0 gives -1/10+1
            // = 1, because Java integer division truncates toward zero.
            info.total_page =  (info.total - 1) / info.per_page + 1;
            JSONArray array = data.optJSONArray("data");
            // A missing or non-array data entry leaves the list empty rather than failing.
            if (array != null){
                for (int i = 0; i < array.length();i++){
                    JSONObject obj = array.optJSONObject(i);
                    Ticket ticket = new Ticket();
                    ticket.id = obj.optString("id");
                    ticket.state = obj.optString("state");
                    ticket.fmoney = obj.optString("fmoney");
                    ticket.rmoney = obj.optString("rmoney");
                    ticket.title = obj.optString("title");
                    ticket.ftime = obj.optString("ftime");
                    ticket.ttime = obj.optString("ttime");
                    // condition comes from this request, not from the JSON, so every ticket in one
                    // response shares it.
                    ticket.condition = condition;
                    info.list.add(ticket);
                }
            }
            return info;
        }else {
            return null;
        }
    }

    /**
     * Non-static inner class, so it can only be built with an enclosing GetMyTicket, as parser
     * does.
     */
    public class TicketInfo{
        public int current_page;
        public int total;
        public int per_page;
        public int total_page;
        public List<Ticket> list = new ArrayList<>();
    }
}
