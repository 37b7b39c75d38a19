/*
 * Tests the push receiver by broadcasting the intents the JPush SDK would send, then checking
 * which screen, if any, was started. order() places a real order through the fake server's HTTP
 * endpoint, so the order detail screen opened from the notification can load it. The second test
 * shows that the receiver keeps state across broadcasts. It stores the order number from the last
 * extras that parse as JSON, and reuses it when a notification is opened without usable extras.
 */
package com.lc.ss.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.activity.OrderDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyReceiverTest extends AppTestCase {

    /** Sends the broadcast JPush sends for the action, with the extras JSON when not null; answers the screen it opened. */
    private static Intent push(String action, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before the started activity is read. The
        // result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Places a cash-on-delivery order of one apple through the shop server; answers its number. */
    private String order() throws Exception {
        // The order JSON is sent form-encoded as data=<JSON>. The server answers with JSON whose
        // data field is the new order number.
        String data = "{\"address\":{\"uid\":\"1\",\"username\":\"小明\",\"mobile\":\"13800138000\",\"provinceid\":\"黑龙江省\",\"cityid\":\"哈尔滨市\","
                + "\"countyid\":\"南岗区\",\"address\":\"学府路2号\"},\"paytype\":\"3\",\"freigttype\":\"1\",\"good\":[{\"gid\":\"1\",\"num\":1,\"price\":29.9}]}";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/index.php/interfaces/Buy/cartconfirm").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // With the \A delimiter, next() returns the whole response as one token.
            return new JSONObject(in.useDelimiter("\\A").next()).getString("data");
        }
    }

    @Test
    public void openingAnOrderNotificationShowsThatOrder() throws Exception {
        String ordersn = order();
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"ordersn\":\"" + ordersn + "\"}");
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag added by the receiver fails this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        settle();
        assertEquals(ordersn, ((TextView) detail.findViewById(R.id.order_detail_ordersn)).getText().toString());
    }

    @Test
    public void theOrderOpenedIsTheOneNamedByTheLastExtrasThatParse() {
        // Received notifications and messages start nothing but store their order number. Opens
        // with absent, empty or non-JSON extras reuse the stored number. Extras that parse but
        // have no ordersn replace it with "".
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"ordersn\":\"A1\"}"));
        assertEquals("A1", push(JPushInterface.ACTION_NOTIFICATION_OPENED, null).getStringExtra("ordersn"));
        assertEquals("A1", push(JPushInterface.ACTION_NOTIFICATION_OPENED, "").getStringExtra("ordersn"));
        assertEquals("A1", push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json").getStringExtra("ordersn"));
        assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"ordersn\":\"B2\"}"));
        assertEquals("B2", push(JPushInterface.ACTION_NOTIFICATION_OPENED, null).getStringExtra("ordersn"));
        assertEquals("", push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"message\"}").getStringExtra("ordersn"));
    }
}
