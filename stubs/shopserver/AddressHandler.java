package shopserver;

// Address/* of the shop server replacement: the districts of a city, from the seeded regions.

import org.json.JSONArray;
import org.json.JSONObject;

class AddressHandler extends Handler {
    AddressHandler(State state) {
        super(state, "address");
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        if (!route.equals("address/location")) return null;
        String name = req.get("cname").replaceAll("市$", "");
        JSONArray districts = new JSONArray();
        for (JSONObject province : State.list(state.data.getJSONArray("regions")))
            for (JSONObject city : State.list(province.getJSONArray("list")))
                if (districts.length() == 0
                        && city.getString("name").replaceAll("市$", "").equals(name.isEmpty() ? "哈尔滨" : name))
                    for (JSONObject district : State.list(city.getJSONArray("list")))
                        districts.put(new JSONObject().put("region_id", district.getString("id"))
                                .put("region_name", district.getString("name")));
        return ok(districts);
    }
}
