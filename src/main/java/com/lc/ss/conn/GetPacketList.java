/*
 * Queries Packet/packetlist for user_id and tells three outcomes apart. Code 200 gives data with
 * flag true, code 402 gives empty data with flag false, and any other code gives null.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Packet/packetlist")
public class GetPacketList extends BaseAsyGet<GetPacketList.PacketListInfo> {
    public String user_id;

    public GetPacketList(String user_id, AsyCallBack<PacketListInfo> back) {
        super(back);
        this.user_id = user_id;
    }

    @Override
    protected PacketListInfo parser(JSONObject jsonObject) throws Exception {
        // TOAST is set before the branch, so the message is kept for all three outcomes.
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200){
            PacketListInfo info = new PacketListInfo();
            // data is kept as text; if the server sends an object or array there, optString
            // returns its JSON text.
            info.data = jsonObject.optString("data");
            info.flag = true;
            return info;
        }else if (jsonObject.optInt("code") == 402 ){
            PacketListInfo info = new PacketListInfo();
            info.data = "";
            info.flag = false;
            return info;
        }else
            return null;
    }

    public class PacketListInfo{
        public String data;
        public boolean flag;
    }
}
