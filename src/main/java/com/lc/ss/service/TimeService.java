/*
 * Runs flash-sale countdowns as a background service that keeps one CountDownTimer per sale item
 * id in a shared map. A client calls StartService with a callback, then executeList to fetch the
 * sale list. Each fetched item with time left gets a fresh timer, and the result is passed on to
 * the callback. Every timer broadcasts a "ZuiXinView" intent each second, plus a final one when it
 * reaches zero. The service instance is handed to the callback either from onCreate or at once if
 * the service is already running.
 */
package com.lc.ss.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lc.ss.conn.GetMiaoShaList;
import com.lc.ss.model.MiaoSha;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 抢购列表倒计时Service
 */
public class TimeService extends Service {

    /**
     * Values of the "type" extra: NEXT marks a per-second tick and REFRESH marks a countdown that
     * has reached zero.
     */
    public static final int REFRESH = 0;
    public static final int NEXT = 1;

    /**
     * Keyed by seckillgood_id so each item has at most one live timer. Entries leave the map when
     * their timer finishes, when a new list replaces them, or when the service is destroyed.
     */
    private Map<String, TimeCount> map = new HashMap<>();

    public class TimeCount extends CountDownTimer {

        public String id;

        /**
         * One Intent is reused for all broadcasts of this timer, and each send overwrites the same
         * extras.
         */
        private Intent intent = new Intent("ZuiXinView");

        public TimeCount(String id, int second) {
            // Seconds are converted to milliseconds, so 90 gives a 90000 ms countdown that ticks
            // every 1000 ms.
            super(second * 1000, 1000);// 参数依次为总时长,时间间隔(单位为毫秒)
            this.id = id;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Removes this id from the map after the zero broadcast so a later list can start a
            // new timer for it.
            sendBroadcast(intent.putExtra("type", REFRESH).putExtra("id", id).putExtra("countdown", 0));
            map.remove(id);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The cast binds before the division, so 89999 ms left becomes 89999 / 1000 = 89.
            sendBroadcast(intent.putExtra("type", NEXT).putExtra("id", id).putExtra("countdown", (int) millisUntilFinished / 1000));
        }

        public TimeCount startThread() {
            start();
            return this;
        }
    }

    /**
     * Broadcasts second + 1 times. For example, 2 gives NEXT 2, NEXT 1, then REFRESH 0. Setting
     * running to false stops it after the current pass.
     */
    public class TimeThread extends Thread {

        private Intent intent = new Intent("ZuiXinView");

        public String id;

        public int countdown;

        public boolean running = true;

        public TimeThread(String id, int second) {
            this.id = id;
            countdown = second;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // The check runs before sending, and countdown-- sends the current value
                    // before lowering it. The sleep still runs after the final REFRESH, and an
                    // interrupted sleep is ignored so the loop carries on.
                    running = countdown > 0;
                    sendBroadcast(intent.putExtra("type", running ? NEXT : REFRESH).putExtra("id", id).putExtra("countdown", countdown--));
                    Thread.sleep(1000);// 线程暂停1秒，单位毫秒
                } catch (InterruptedException e) {
                }
            }
            map.remove(id);
            interrupt();
        }

        public TimeThread startThread() {
            start();
            return this;
        }
    }

    /**
     * A single request object is shared by all callers; executeList overwrites its id and page
     * before each run.
     */
    private GetMiaoShaList getZuiXinJieXiao = new GetMiaoShaList("", 1, new AsyCallBack<GetMiaoShaList.MiaoShaListInfo>() {

        @Override
        public void onSuccess(String toast, int type, GetMiaoShaList.MiaoShaListInfo info) throws Exception {
            for (int i = 0; i < info.list.size(); i++) {
                MiaoSha model = info.list.get(i);
                // Items with zero or fewer seconds are skipped, and any timer already running for
                // such an id is left as it is.
                if (model.second > 0) {
                    if (map.containsKey(model.seckillgood_id)) {
                        // Cancels the old timer before replacing it so the same id never
                        // broadcasts from two timers.
                        map.get(model.seckillgood_id).cancel();
                        map.remove(model.seckillgood_id);
                    }
                    map.put(model.seckillgood_id, new TimeCount(model.seckillgood_id, model.second).startThread());
                }
            }
            // Runs after the timers start and relies on the static callback set by StartService.
            OnListCallBack.onSuccess(toast, type, info);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            OnListCallBack.onEnd(toast, type);
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();

        // The instance is published only when a callback was registered first, which normally
        // happens through StartService.
        if (OnListCallBack != null) {
            INSTANCE = this;
            OnListCallBack.onInstance(this);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every timer so no broadcasts go out after the service is gone. Clearing INSTANCE
        // makes the next StartService call start a new service.
        for (TimeCount timeCount : map.values()) {
            timeCount.cancel();
        }
        map.clear();
        INSTANCE = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService and the static
        // instance.
        return null;
    }

    public void executeList(Context context, String id, boolean isShowProgress, int page, int type) {
        getZuiXinJieXiao.id = id;
        getZuiXinJieXiao.page = page;
        getZuiXinJieXiao.execute(context, isShowProgress, type);
    }

    private static TimeService INSTANCE;

    private static OnListCallBack OnListCallBack;

    public static void StartService(Context context, OnListCallBack cb) {
        // Replaces any earlier callback, so only the latest caller receives list results.
        OnListCallBack = cb;
        if (INSTANCE == null) {
            // The instance is delivered later, from onCreate, once the service has been created.
            context.startService(new Intent(context, TimeService.class));
        } else {
            cb.onInstance(INSTANCE);
        }
    }

    public interface OnListCallBack {
        void onInstance(TimeService service);

        void onSuccess(String toast, int type, GetMiaoShaList.MiaoShaListInfo info) throws Exception;

        void onEnd(String toast, int type) throws Exception;
    }
}
