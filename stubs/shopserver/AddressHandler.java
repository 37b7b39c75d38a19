package shopserver;

// Address/* of the shop server replacement: the districts of a city, from the seeded regions.

import org.json.JSONArray;
import org.json.JSONObject;

class AddressHandler extends Handler {
    AddressHandler(State st) {
        super(st, "address");
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        if (!route.equals("address/location")) return null;
        String name = r.s("cname").replaceAll("市$", "");
        JSONArray a = new JSONArray();
        for (JSONObject p : State.list(st.data.getJSONArray("regions")))
            for (JSONObject c : State.list(p.getJSONArray("list")))
                if (a.length() == 0 && c.getString("name").replaceAll("市$", "").equals(name.isEmpty() ? "哈尔滨" : name))
                    for (JSONObject k : State.list(c.getJSONArray("list")))
                        a.put(new JSONObject().put("region_id", k.getString("id")).put("region_name", k.getString("name")));
        return ok(a);
    }
}
