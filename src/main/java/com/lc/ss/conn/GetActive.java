/*
 * Fetches the activity list from the Conn.ACTIVE endpoint and turns the response into an
 * ActiveInfo. parser accepts only a code of 200 and returns null otherwise. On success it copies
 * each element of the data array into an Active and appends it, keeping the server's order.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.ACTIVE)
public class GetActive extends BaseAsyGet<GetActive.ActiveInfo> {

	public GetActive(AsyCallBack<ActiveInfo> back) {
		super(back);
	}

	@Override
	protected ActiveInfo parser(JSONObject t) throws Exception {
		if (t.optInt("code") == 200) {
			ActiveInfo info = new ActiveInfo();
			JSONArray array = t.optJSONArray("data");
			Active active;
			JSONObject obj = null;
			// Without a data array the result is still a non-null ActiveInfo, with an empty list.
			if (array != null) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					obj = array.optJSONObject(i);
					active = new Active();
					// A missing id defaults to 1 rather than the usual 0.
					active.id = obj.optInt("id", 1);
					active.picurl = obj.optString("picurl");
					active.title = obj.optString("title");
					active.state = obj.optString("state");
					info.list.add(active);
				}
			}
			return info;
		} else {
			return null;
		}
	}

	public class ActiveInfo {
		public List<Active> list = new ArrayList<Active>();
	}

	public class Active {
		public String picurl;
		public String title;
		public String state;
		public int id;

	}
}
