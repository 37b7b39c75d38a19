/*
 * Checks that the flash-sale screen starts the countdown service only when no instance exists. It
 * also checks that an item's countdown broadcast turns to REFRESH with 0 left once the item's end
 * time passes. INSTANCE is cleared by reflection first, so a service left from another test cannot
 * hide the start.
 */
package com.lc.ss.service;

import android.app.Application;
import android.content.Intent;

import com.lc.ss.AppTestCase;
import com.lc.ss.activity.FlashSaleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TimeServiceTest extends AppTestCase {

    /** The countdown intent of the item: each timer sends one intent again and again with new extras. */
    private static Intent countdownOf(String id) {
        // Finds the broadcast by action and item id. The same Intent object is read again after
        // time passes to see its updated extras.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("ZuiXinView".equals(i.getAction()) && id.equals(i.getStringExtra("id"))) return i;
        return null;
    }

    @Test
    public void theServiceStartsOnceAndSaysRefreshWhenAnItemsCountdownEnds() throws Exception {
        Field instance = TimeService.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // Item 1 of the seckill list gets an end time 60 s ahead, in seconds, so letting 61000 ms
        // pass takes it past its end.
        server.state.data.getJSONArray("seckill").getJSONObject(1).put("endtime", System.currentTimeMillis() / 1000 + 60);
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.setupActivity(FlashSaleActivity.class);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TimeService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(TimeService.class, start).create();
        settle();
        Intent sent = countdownOf("1");
        assertEquals(TimeService.NEXT, sent.getIntExtra("type", -1));

        pass(61000);
        assertEquals(TimeService.REFRESH, sent.getIntExtra("type", -1));
        assertEquals(0, sent.getIntExtra("countdown", -1));

        Robolectric.setupActivity(FlashSaleActivity.class);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
