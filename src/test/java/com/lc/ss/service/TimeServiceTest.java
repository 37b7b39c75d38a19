package com.lc.ss.service;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.activity.FlashSaleActivity;
import com.lc.ss.util.UtilTime;
import com.lc.ss.view.MiaoShaView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeServiceTest extends AppTestCase {

    /** The countdown intent of the item: each timer sends one intent again and again with new extras. */
    private static Intent countdownOf(String id) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("ZuiXinView".equals(i.getAction()) && id.equals(i.getStringExtra("id"))) return i;
        return null;
    }

    @Test
    public void theServiceStartedByTheFlashSaleScreenCountsDownEachItemOnItsRow() {
        FlashSaleActivity sale = Robolectric.setupActivity(FlashSaleActivity.class);
        settle();
        Robolectric.buildService(TimeService.class).create();
        settle();
        pass(100);
        MiaoShaView row = (MiaoShaView) ((RecyclerView) sale.findViewById(R.id.flash_sale_listView)).findViewHolderForAdapterPosition(0).itemView;
        TextView countdown = (TextView) row.getChildAt(row.getChildCount() - 1);

        pass(1000);
        Intent sent = countdownOf("1");
        int left = sent.getIntExtra("countdown", -1);
        assertTrue(left > 0);
        assertEquals("倒计时 " + UtilTime.secToTime(left), countdown.getText().toString());
        pass(2000);
        assertEquals(TimeService.NEXT, sent.getIntExtra("type", -1));
        assertEquals(left - 2, sent.getIntExtra("countdown", -1));
        assertEquals("倒计时 " + UtilTime.secToTime(left - 2), countdown.getText().toString());
    }
}
