/*
 * Sends a uid to My/delallsee. Code "200" returns "1" and any other code returns null, with TOAST
 * taking the server message either way.
 */
package com.lc.ss.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("My/delallsee")
public class Getdelallsee extends BaseAsyGet {

    public String uid;

    public Getdelallsee(String uid,  AsyCallBack back) {
        super(back);
        this.uid = uid;
    }

    @Override
    protected Object parser(JSONObject t) {

        if (t.optString("code").equals("200")) {
            TOAST = t.optString("message");
            return "1";
        } else {
            TOAST = t.optString("message");
            return null;
        }

    }
}
