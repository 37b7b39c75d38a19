/*
 * Looks up cities for a name via Conn.LOCATION. It returns them as City entries in server order,
 * or null when code is not 200.
 */
package com.lc.ss.conn;

import com.lc.ss.model.City;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.LOCATION)
public class GetCity extends BaseAsyGet<GetCity.CityInfo> {

    public String cname;

    public GetCity(String cname, AsyCallBack<CityInfo> back) {
        super(back);
        this.cname = cname;

    }

    @Override
    protected CityInfo parser(JSONObject t) throws Exception {
        if (t.optInt("code") == 200) {
            CityInfo info = new CityInfo();
            JSONArray array = t.optJSONArray("data");
            City city;
            JSONObject obj;
            // A 200 response must carry a data array. Unlike the sibling parsers, this loop reads
            // array.length() directly, so a missing array throws NullPointerException.
            for (int i = 0; i < array.length(); i++) {
                obj = array.optJSONObject(i);

                city = new City();
                city.region_id = obj.optString("region_id");
                city.region_name = obj.optString("region_name");

                info.list.add(city);
            }
            return info;
        } else {
            return null;
        }
    }

    public class CityInfo {

        public List<City> list = new ArrayList<City>();

    }
}
