/*
 * Robolectric tests for the launch path: the welcome screen, the first-start terms dialog and its
 * links, the one-time guide, and the tab screen behind it. Each test builds activities with
 * Robolectric and follows the intents they start, using getNextStartedActivity, which hands back
 * each started intent once in order. Welcome tests call pass(3000) before looking for the terms
 * dialog or a started activity. The first-start flag in BaseApplication.BasePreferences decides
 * between asking for the terms and going on; accepting clears it and cancelling leaves it set.
 */
package com.lc.ss.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.fragment.FenLeiFragment;
import com.lc.ss.fragment.HomeFragment;
import com.lc.ss.view.GuideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    /**
     * Waits with pass(3000), then returns the most recent dialog and fails unless one exists and
     * is showing.
     */
    private Dialog termsAfterWelcome(WelcomeActivity welcome) {
        pass(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstStartAsksForTheTermsAndAcceptingOpensTheGuide() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Dialog dialog = termsAfterWelcome(welcome);

        // A full back press, down then up, must leave the dialog open, so the terms cannot be
        // dismissed without choosing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_submit).performClick();
        // Accepting clears the first-start flag, so the next launch skips the terms.
        assertFalse(BaseApplication.BasePreferences.isIsOne());
        assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void cancellingTheTermsClosesTheAppAndAsksAgainNextTime() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        termsAfterWelcome(welcome).findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.isFinishing());
        // The flag is still set after cancelling, and no activity was started, so the app closes
        // and the next start asks again.
        assertTrue(BaseApplication.BasePreferences.isIsOne());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void termsLinksOpenTheAgreementPage() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // The jump button is tapped here and the test then expects exactly one shown dialog, so
        // the terms are still asked for.
        welcome.findViewById(R.id.tv_jump).performClick();
        pass(3000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_name);
        ClickableSpan privacy = null;
        // Keeps the last ClickableSpan that is not a URLSpan; plain URL spans are skipped so only
        // the app's own link handler is picked.
        for (ClickableSpan span : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            if (!(span instanceof URLSpan)) {
                privacy = span;
            }
        }
        privacy.onClick(text);
        assertEquals("隐私协议", lastToast());
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(XieYiActivity.class.getName(), intent.getComponent().getClassName());

        XieYiActivity page = Robolectric.buildActivity(XieYiActivity.class, intent).setup().get();
        assertEquals("注册协议和隐私协议", ((TextView) page.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals("http://shop-server.example/index.php/interfaces/Webs/registinfo",
                shadowOf((WebView) page.findViewById(R.id.about_web)).getLastLoadedUrl());
    }

    @Test
    public void theGuideShowsOnceThenTheAppGoesStraightToTheTabs() {
        // Clearing the flag means the terms are already accepted, so the welcome screen goes
        // straight to the guide.
        BaseApplication.BasePreferences.saveIsOne(false);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        pass(3000);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        GuideView pages = guide.findViewById(R.id.guide_guide_view);
        // Index 3 is the fourth guide page; reaching it must record the guide as seen and start
        // MainActivity.
        pages.setCurrentItem(3);
        settle();
        assertTrue(BaseApplication.BasePreferences.readIsGuide());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second launch with the guide already seen must go straight to MainActivity.
        WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
        again.findViewById(R.id.tv_jump).performClick();
        pass(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the queue, so null here proves only one activity was
        // started, not one from the button and another later.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchBehindTheLoginGateAndTwoBackPressesExit() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        // The first fragment in the manager is expected to be the home tab.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());

        main.findViewById(R.id.main_fenlei).performClick();
        settle();
        assertTrue(main.findViewById(R.id.main_fenlei).isSelected());
        assertTrue(home.isHidden());
        boolean fenLeiShown = false;
        // FenLeiFragment is found by type among all fragments, so the test does not depend on its
        // index.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            fenLeiShown |= fragment instanceof FenLeiFragment && fragment.isVisible();
        }
        assertTrue(fenLeiShown);

        // No user is logged in this test, so the cart tab starts LoginActivity instead of
        // switching, and the selection stays on the classify tab.
        main.findViewById(R.id.main_car).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.main_fenlei).isSelected());

        // The first back press only shows the exit hint; only the second one finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Native graphics, so the text lays out as drawn and the tap lands on the link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingTheServiceLinkOpensTheAgreementPage() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        TextView text = termsAfterWelcome(welcome).findViewById(R.id.tv_name);
        Layout layout = text.getLayout();
        // Adding 2 skips the opening bracket and lands on the second character of the link text;
        // if the phrase starts at offset k, the tap goes to offset k + 2, well inside the span.
        int at = text.getText().toString().indexOf("《服务协议》") + 2;
        // Layout coordinates are relative to the text area, so the total left and top padding are
        // added to reach view coordinates.
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        // Two pixels above the baseline keeps the touch inside the glyphs of that line rather than
        // on its lower edge.
        float y = text.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(at)) - 2;
        // A DOWN then UP at the same point is what LinkMovementMethod treats as a tap on a span.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("服务协议", lastToast());
        assertEquals(XieYiActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
