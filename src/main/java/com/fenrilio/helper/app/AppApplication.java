/*
 * Application that publishes itself through INSTANCE, sets up the scaling helper from its own
 * @AppInit annotation, and keeps a list of activities from creation to destruction through
 * lifecycle callbacks. finishActivity uses that list to close activities by exact class.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {

    /**
     * Assigned before super.onCreate. AppPreferences and SQLite read it, so they only work once
     * onCreate has run.
     */
    public static AppApplication INSTANCE;

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        INSTANCE = this;
        super.onCreate();
        AppInit init = getClass().getAnnotation(AppInit.class);
        if (init != null) {
            // Only width and scale are used here. Without @AppInit on the subclass the scaling
            // helper is not initialised.
            ScaleScreenHelperFactory.init(init.width(), init.scale());
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Finishes every running activity of that class. */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so the list may change while activities finish. The exact class is
        // compared, so subclasses of cls are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
