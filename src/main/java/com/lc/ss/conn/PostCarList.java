/*
 * Fetches one page of a user's cart from Buy/cart through the GET base class and builds a
 * CarListInfo from the reply. On code 200 it copies the paging figures and the cart-wide refreight
 * from the data object, derives the page count, and then turns each entry of the nested data array
 * into a Car. Any other code returns null.
 */
package com.lc.ss.conn;

import com.lc.ss.model.Car;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Buy/cart")
public class PostCarList  extends BaseAsyGet<PostCarList.CarListInfo>{
    public String uid;
    public int page;

    public PostCarList(String uid,int page,AsyCallBack<CarListInfo> callBack) {
        super(callBack);
        this.uid=uid;
        this.page=page;
    }

    @Override
    protected CarListInfo parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optInt("code")==200) {
            final CarListInfo carListInfo=new CarListInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            carListInfo.total=data.optInt("total");
            carListInfo.per_page=data.optInt("per_page");
            carListInfo.current_page=data.optInt("current_page");
            // Ceiling division of total by per_page: 25 and 10 give 24/10+1 = 3. A total of 0
            // gives -1/10+1 = 1, because Java integer division truncates toward zero. A per_page
            // of 0 throws ArithmeticException.
            carListInfo.allpage=(carListInfo.total-1)/carListInfo.per_page +1;
            carListInfo.refreight = data.optDouble("refreight",0);
            JSONArray array= data.optJSONArray("data");
            // A missing or non-array data entry leaves the list empty instead of failing.
            if (array!=null){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    final Car car=new Car();
                    car.id=object.optString("id");
                    car.sid=object.optString("sid");
                    car.gid=object.optString("gid");
                    car.typename=object.optString("typename");
                    // Count-like fields default to 1 and money fields to 0 when they are absent or
                    // not numeric.
                    car.num = object.optInt("num",1);
                    car.count = object.optInt("count",1);
                    car.price = object.optDouble("price",0);
                    car.freight = object.optDouble("freight",0);
                    car.overcharge = object.optDouble("overcharge",0);
                    car.title=object.optString("title");
                    car.picurl=object.optString("picurl");
                    car.weight=object.optString("weight");
                    car.isseckill = object.optInt("isseckill",0);
                    car.seckillgood_id=object.optString("seckillgood_id");
                    // Every car starts unchecked.
                    car.isCheck = false;
                    carListInfo.list.add(car);
                }
            }
            return carListInfo;
        }

        return null;
    }

    /**
     * This is a non-static inner class, so it needs an enclosing PostCarList, which parser
     * supplies by building it there.
     */
    public class CarListInfo{
        public int total;
        public int per_page;
        public int current_page;
        public int allpage;
        public double refreight;
        public List<Car> list=new ArrayList<>();
    }

}
