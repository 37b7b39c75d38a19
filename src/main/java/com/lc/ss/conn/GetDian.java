/*
 * Fetches one record from the Index/dian endpoint and turns its data object into a Dian holding a
 * name and a mobile string. The callback passed in goes to the base class.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Index/dian")
public class GetDian extends BaseAsyGet<GetDian.Dian> {

    public GetDian(AsyCallBack<Dian> back){
        super(back);
    }

    @Override
    protected Dian parser(JSONObject t) {
        // The code is read as a string, so both a numeric 200 and the string "200" match. Any
        // other code gives null.
        if(t.optString("code").equals("200")){
            Dian dian = new Dian();
            JSONObject jsonObject = t.optJSONObject("data");
            dian.name = jsonObject.optString("name");
            dian.mobile = jsonObject.optString("mobile");
            return  dian;
        }
        return null;
    }

    public class Dian{
        public String name;
        public String mobile;
    }
}
