/*
 * Looks up a coupon for user_id by cdkey at Coupon/Couponlist and returns its details as Info.
 * parser first stores the server message in TOAST. It then fills Info from the data object when
 * code is "200", and returns null otherwise.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Coupon/Couponlist")
public class GetCouponlist extends BaseAsyGet<GetCouponlist.Info> {
    /**
     * 优惠券列表
     */
    public String user_id, cdkey;

    public GetCouponlist(String user_id, String cdkey, AsyCallBack<Info> back) {
        super(back);
        this.user_id = user_id;
        this.cdkey = cdkey;
    }

    @Override
    protected Info parser(JSONObject object) {
        // This is set before the code check, so the message is kept on both success and failure.
        TOAST = object.optString("message");
        if (object.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject jsonObject = object.optJSONObject("data");
            info.status = jsonObject.optString("status");
            info.id = jsonObject.optString("id");
            info.cdkey = jsonObject.optString("cdkey");
            info.title = jsonObject.optString("title");
            // optDouble gives NaN if fprice is missing.
            info.fprice = jsonObject.optDouble("fprice");
            info.usetime = jsonObject.optString("usetime");
            info.overtime = jsonObject.optString("overtime");
            return info;
        }
        return null;
    }

    public class Info {
        public String status;//优惠券状态
        public String id;
        public String cdkey;
        public String title;//标题
        public double fprice;//面额
        public String usetime;
        public String overtime;
    }


}
