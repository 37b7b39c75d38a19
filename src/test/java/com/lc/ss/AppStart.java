package com.lc.ss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would: the launcher activity named by the manifest, the clock
 * running, the terms accepted, the guide paged through, then the home tab. Each screen is saved
 * as a PNG under target/screens/. Run with: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        screenshot(welcome, "1-welcome");

        pass(3000);
        Dialog terms = ShadowDialog.getLatestDialog();
        screenshot(terms.getWindow().getDecorView(), "2-terms");
        terms.findViewById(R.id.tv_submit).performClick();

        Activity guide = next(welcome);
        screenshot(guide, "3-guide");
        ViewPager pages = guide.findViewById(R.id.guide_guide_view);
        for (int i = 1; i <= pages.getAdapter().getCount() - 1; i++) {
            pages.setCurrentItem(i);
            settle();
        }

        Activity main = next(guide);
        pass(1000);
        screenshot(main, "4-home");
    }

    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }
}
