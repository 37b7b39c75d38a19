package com.lc.ss;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.helper.http.Requests;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test of the app under Robolectric against a fresh shop server replacement; http and https go to it alone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    protected ShopServer server;

    @Before
    public void startServer() {
        serve(ShopServer.start());
    }

    private void serve(ShopServer shop) {
        server = shop;
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
    }

    @After
    public void stopServer() {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        server.stop();
    }

    /** Runs the action while the network is down (the shop server's replacement stopped), then serves its state again. */
    protected void offline(Runnable action) {
        server.stop();
        action.run();
        serve(ShopServer.start(server.state));
    }

    /** Runs the main looper until no request of the app is running and nothing is left to do now. */
    protected static void settle() {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!Requests.running()) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    if (!Requests.running()) {
                        return;
                    }
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("a request did not finish");
    }

    /** Lets the clock run for the given milliseconds, then settles. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Starts the activity that FROM started last, which must be of class CLS, and settles. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Scrolls the list back up and down to its end, which asks for the next page, and settles. */
    protected static void loadMore(RecyclerView list) {
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        settle();
    }

    /** Drags a finger down the list, as a pull-to-refresh, and settles. */
    protected static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        settle();
    }

    /** The row that the list's adapter makes and binds for the position. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** How many items the RecyclerView with the id holds. */
    protected static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Clicks the view with the id, settles and returns the latest toast. */
    protected static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
        return lastToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void login(String uid) {
        BaseApplication.BasePreferences.saveUID(uid);
    }

    /** Whether the view is shown and lies wholly inside the area on the screen. */
    protected static boolean inside(View view, View area) {
        int[] v = new int[2], a = new int[2];
        view.getLocationOnScreen(v);
        area.getLocationOnScreen(a);
        return view.isShown() && view.getWidth() > 0 && v[0] >= a[0] && v[1] >= a[1]
                && v[0] + view.getWidth() <= a[0] + area.getWidth() && v[1] + view.getHeight() <= a[1] + area.getHeight();
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Saves what the view shows as target/screens/NAME.png. */
    protected static File screenshot(View root, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
