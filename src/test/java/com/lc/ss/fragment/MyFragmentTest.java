/*
 * Checks the "my" tab and the dial tab of MainActivity against the fake shop server. tab() builds
 * a new MainActivity, taps the given bottom tab and lets 100 ms pass. text() then reads views from
 * the whole activity.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.activity.MainActivity;
import com.lc.ss.activity.MessageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends AppTestCase {

    private MainActivity tab(int id) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        main.findViewById(id).performClick();
        pass(100);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabShowsNameBalanceOrderBadgesAndOpensTheMenuEntries() throws Exception {
        login("1");
        // One order in state 1 for user 1 gives the first order badge a count of 1; a badge with
        // no orders stays gone.
        server.state.orders.add(new JSONObject().put("uid", "1").put("state", "1"));
        MainActivity main = tab(R.id.main_my);

        assertEquals("小明", text(main, R.id.my_person_name));
        assertEquals("余额：200.00元", text(main, R.id.my_person_yue));
        assertEquals("1", text(main, R.id.tv_obligation));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_obligation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_shipments).getVisibility());

        main.findViewById(R.id.my_layout1).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dialTabAndMyServiceEntryOpenQqAndTheDialerWithTheShopsNumbers() {
        MainActivity main = tab(R.id.main_number);
        assertEquals("10001", text(main, R.id.tv_qq));
        assertEquals("0451-88886666", text(main, R.id.tv_phone));

        main.findViewById(R.id.phone_layout).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0451-88886666", dial.getDataString());

        main.findViewById(R.id.qq_layout).performClick();
        // The chat link is started through the application rather than the activity, so it is read
        // from the application's shadow.
        Intent qq = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", qq.getDataString());

        // The "my" tab is reached after a login here, and its service entry must open the same
        // chat link as the dial tab.
        login("1");
        main.findViewById(R.id.main_my).performClick();
        pass(100);
        main.findViewById(R.id.my_layout6).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
    }
}
