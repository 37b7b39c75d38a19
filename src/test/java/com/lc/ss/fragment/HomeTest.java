/*
 * Drives the home fragment shown first in MainActivity under Robolectric, against the fake shop
 * server from AppTestCase. openHome() builds a new MainActivity and keeps both it and the root
 * view of fragment 0. Every other helper reads from those two fields, so openHome() must run
 * first. rows() turns the goods list into one string of row titles, so a test can compare a whole
 * page at once, including how items pair up two per row. Tests tap views and then check the next
 * intent started from main.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextSwitcher;

import com.amap.api.location.AMapLocation;
import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.activity.BannerWebActivity;
import com.lc.ss.activity.ChangeCountyActivity;
import com.lc.ss.activity.CouponHuodongActivity;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.activity.GoodListActivity;
import com.lc.ss.activity.HGoodListActivity;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.activity.MainActivity;
import com.lc.ss.activity.MyOrderActivity;
import com.lc.ss.activity.NewGoodActivity;
import com.lc.ss.activity.SearchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    private MainActivity main;
    private View home;

    private void openHome() {
        main = Robolectric.setupActivity(MainActivity.class);
        settle();
        // The first fragment in the manager is taken as the home page; the location test casts it
        // to HomeFragment.
        home = main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private RecyclerView goods() {
        return home.findViewById(R.id.home_recyclerview);
    }

    /** The goods row at adapter position i (0 is the header). */
    private View row(int i) {
        RecyclerView list = goods();
        // The view type is asked for at each position, because position 0 is a header with its own
        // layout.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Titles of the goods rows shown, "left|right" or "left|" for a row with one. */
    private String rows() {
        StringBuilder s = new StringBuilder();
        // Starts at 1 to skip the header. A row whose second half is hidden adds "left|", which
        // happens when the item count is odd.
        for (int i = 1; i < goods().getAdapter().getItemCount(); i++) {
            View row = row(i), two = row.findViewById(R.id.home_item_two_layout);
            s.append(((TextView) row.findViewById(R.id.item_title_one)).getText())
                    .append('|').append(two.getVisibility() == View.VISIBLE ? ((TextView) two.findViewById(R.id.item_title_two)).getText() : "").append(' ');
        }
        return s.toString().trim();
    }

    private void scrollToEnd() {
        // 100000 pixels goes well past any page here, so one call reaches the list end and fires
        // the pull-up load that settle() lets finish.
        goods().scrollBy(0, 100000);
        settle();
    }

    @Test
    public void homeShowsBannersNoticesAndGoodsInPairs() {
        openHome();
        // The banner counter starts at the first of three banners.
        assertEquals("1/3", ((TextView) home.findViewById(R.id.home_tv_page)).getText().toString());
        assertEquals(7, ((GridView) home.findViewById(R.id.home_gridview)).getAdapter().getCount());
        // The first page gives twelve goods in six rows of two.
        assertEquals("红富士苹果|赣南脐橙 海南芒果|泰国山竹 舟山大黄鱼|东海带鱼段 鲜活基围虾|阳澄湖大闸蟹 精选水果礼盒|海鲜大礼包", rows());

        // Lets 5000 ms pass so that the notice switcher shows the notice checked next.
        pass(5000);
        TextSwitcher notice = home.findViewById(R.id.auto_textview);
        assertEquals("春节不打烊", ((TextView) notice.getCurrentView()).getText().toString());
        notice.performClick();
        Intent web = next();
        assertOpens(BannerWebActivity.class, web);
        assertEquals("http://shop-api.example/index.php/interfaces/Webs/indexwebinfo?notify_id=1", web.getStringExtra("linkurl"));

        // The right half of row 1 is the second goods item, id 2.
        row(1).findViewById(R.id.home_item_two_layout).performClick();
        Intent detail = next();
        assertOpens(GoodDetailActivity.class, detail);
        assertEquals("2", detail.getStringExtra("id"));

        home.findViewById(R.id.home_search_layout).performClick();
        assertOpens(SearchActivity.class, next());
        home.findViewById(R.id.home_msg_layout).performClick();
        // Messages need a login, so without one the login screen opens.
        assertOpens(LoginActivity.class, next());
    }

    @Test
    public void navButtonsOpenTheScreenOfTheirType() {
        login("1");
        openHome();
        GridView navs = home.findViewById(R.id.home_gridview);
        // One expected screen per nav button, by index. Index 1 is null because that nav switches
        // to the category tab instead of starting an activity; it is checked after the loop.
        // Indexes 3 and 6 open the same list screen, and index 6 is told apart by its title extra.
        Class<?>[] screens = {GoodListActivity.class, null, CouponHuodongActivity.class, HGoodListActivity.class,
                MyOrderActivity.class, NewGoodActivity.class, HGoodListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            navs.getAdapter().getView(i, null, navs).findViewById(R.id.item_btn_linearlayout).performClick();
            Intent intent = next();
            assertOpens(screens[i], intent);
            if (i == 0) {
                assertEquals("11", intent.getStringExtra("id"));
                assertEquals(0, intent.getIntExtra("type", -1));
            }
            if (i == 6) assertEquals("砍价专区", intent.getStringExtra("title"));
        }

        // Type 2 shows the category tab with the nav's category chosen there.
        main.findViewById(R.id.main_fenlei).performClick();
        main.findViewById(R.id.main_home).performClick();
        settle();
        navs.getAdapter().getView(1, null, navs).findViewById(R.id.item_btn_linearlayout).performClick();
        settle();
        // The category tab ends selected, and its right grid holds the two sub-items of the nav's
        // category.
        assertTrue(main.findViewById(R.id.main_fenlei).isSelected());
        GridView right = main.findViewById(R.id.right_gridView);
        assertEquals(2, right.getAdapter().getCount());
        assertEquals("鱼类", ((TextView) right.getAdapter().getView(0, null, right).findViewById(R.id.item_right_title)).getText().toString());
    }

    @Test
    public void adSlotsFillFromTheFirstAndEmptySlotsOpenNothing() {
        openHome();
        int[] slots = {R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five};
        // Ads fill slots in order from the first. The server's three ads take slots one to three,
        // and slots four and five stay without an image and start no intent.
        String[] ids = {"11", "22", "31", null, null};
        for (int i = 0; i < slots.length; i++) {
            ImageView slot = home.findViewById(slots[i]);
            slot.performClick();
            Intent intent = next();
            if (ids[i] == null) {
                assertNull(intent);
                assertNull(slot.getDrawable());
            } else {
                assertNotNull(slot.getDrawable());
                assertOpens(GoodListActivity.class, intent);
                assertEquals(ids[i], intent.getStringExtra("id"));
                // Ads open the goods list with type 1, while the first nav button opens it with
                // type 0.
                assertEquals(1, intent.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void pullUpPagesToTheLastPageAndPullDownStartsAgain() {
        openHome();
        // One pull-up adds the next page, here a single item that sits alone in its row. A second
        // pull at the last page must add nothing.
        scrollToEnd();
        assertEquals("红富士苹果|赣南脐橙 海南芒果|泰国山竹 舟山大黄鱼|东海带鱼段 鲜活基围虾|阳澄湖大闸蟹 精选水果礼盒|海鲜大礼包 阿克苏冰糖心苹果|", rows());
        scrollToEnd();
        assertEquals(7, goods().getAdapter().getItemCount());

        home.findViewById(R.id.go_top_img).performClick();
        // Go-to-top only starts a smooth scroll that is not run here, so the test then jumps to
        // the top itself.
        assertTrue(goods().getLayoutManager().isSmoothScrolling());
        goods().scrollBy(0, -100000);
        assertFalse(goods().canScrollVertically(-1));
        long t = SystemClock.uptimeMillis();
        // At the top, a touch moving 300 px down before release is a pull-down. It reloads page
        // one, so the lone item from page two drops out.
        goods().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        goods().dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 600, 0));
        settle();
        assertEquals("红富士苹果|赣南脐橙 海南芒果|泰国山竹 舟山大黄鱼|东海带鱼段 鲜活基围虾|阳澄湖大闸蟹 精选水果礼盒|海鲜大礼包", rows());
    }

    @Test
    public void aLocationFixAndADistrictPickReloadTheHomePage() throws Exception {
        openHome();
        scrollToEnd();
        HomeFragment fragment = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        TextView city = home.findViewById(R.id.home_city_text);
        assertEquals("哈尔滨", city.getText().toString());
        // The fix is handed straight to the fragment's AMap listener. Its city replaces the
        // initial city text and is saved in preferences.
        AMapLocation fix = new AMapLocation("test");
        fix.setCity("哈尔滨市");
        fix.setLatitude(45.75);
        fix.setLongitude(126.63);
        fragment.onLocationChanged(fix);
        assertEquals("哈尔滨市", city.getText().toString());
        assertEquals("哈尔滨市", BaseApplication.BasePreferences.readCity());

        city.performClick();
        Intent intent = next();
        assertOpens(ChangeCountyActivity.class, intent);
        ChangeCountyActivity county = Robolectric.buildActivity(ChangeCountyActivity.class, intent).setup().get();
        settle();
        // The district screen's title names the saved city. Its grid has an "all" entry plus three
        // districts.
        assertEquals("当前城市-哈尔滨市", ((TextView) county.findViewById(R.id.title_bar_text)).getText().toString());
        GridView grid = county.findViewById(R.id.county_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("全部", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_feed_tv)).getText().toString());
        // A copy of goods item 2 with a new id and title is added before the pick, so it can only
        // appear on a page loaded after the reload.
        server.state.goods.add(new JSONObject(server.state.goods.get(2).toString()).put("id", "61").put("title", "鲜桃"));
        // Picking cell 1 finishes the picker and puts that district's name in the city text. The
        // reloaded first page leaves out one item it had before. Scrolling back up and pulling
        // again then brings the added item on page two.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(county.isFinishing());
        settle();
        assertEquals("道里区", city.getText().toString());
        assertEquals("红富士苹果|赣南脐橙 海南芒果|泰国山竹 舟山大黄鱼|鲜活基围虾 阳澄湖大闸蟹|精选水果礼盒 海鲜大礼包|阿克苏冰糖心苹果", rows());
        goods().scrollBy(0, -100000);
        scrollToEnd();
        assertEquals("红富士苹果|赣南脐橙 海南芒果|泰国山竹 舟山大黄鱼|鲜活基围虾 阳澄湖大闸蟹|精选水果礼盒 海鲜大礼包|阿克苏冰糖心苹果 鲜桃|", rows());
    }

    @Test
    public void bannersOpenTheirPageOrGoods() {
        openHome();
        ViewPager pager = home.findViewById(R.id.home_fragment_viewPager);
        // Banner 1 has no link and opens goods 8; the other two open the web screen with their own
        // link.
        String[] links = {"http://shop-api.example/index.php/interfaces/webs/indexweb?id=1", null,
                "http://shop.example/index.php/interfaces/webs/indexweb?id=3"};
        for (int i = 0; i < links.length; i++) {
            pager.setCurrentItem(i);
            settle();
            View page = null;
            // Pages are found by the position stored under the lunbo tag, because the pager's
            // child order need not match page positions.
            for (int c = 0; c < pager.getChildCount(); c++)
                if (Integer.valueOf(i).equals(pager.getChildAt(c).getTag(R.id.lunbo))) page = pager.getChildAt(c);
            page.performClick();
            Intent intent = next();
            if (links[i] == null) {
                assertOpens(GoodDetailActivity.class, intent);
                assertEquals("8", intent.getStringExtra("id"));
                continue;
            }
            assertOpens(BannerWebActivity.class, intent);
            assertEquals(links[i], intent.getStringExtra("linkurl"));
            if (i == 0) {
                BannerWebActivity web = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
                assertEquals("新品上市", ((TextView) web.findViewById(R.id.title_bar_text)).getText().toString());
                assertEquals(links[0], shadowOf((WebView) web.findViewById(R.id.banner_webview)).getLastLoadedUrl());
            }
        }
        // After the last banner is shown, the counter reads "3/3".
        assertEquals("3/3", ((TextView) home.findViewById(R.id.home_tv_page)).getText().toString());
    }
}
