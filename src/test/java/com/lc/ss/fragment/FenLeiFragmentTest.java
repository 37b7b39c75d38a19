/*
 * Opens the category tab of the main screen under Robolectric and checks its left list of top
 * categories, its right grid of subcategories, and the banner that follows the chosen category.
 * openTab clicks the tab, settles, and finds the fragment among those held by the fragment
 * manager. texts reads each row's title by building the row's view from the adapter. One test taps
 * a category and a subcategory; the other reaches the fragment from the home screen's nav grid and
 * checks which left row is marked.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.activity.GoodListActivity;
import com.lc.ss.activity.MainActivity;
import com.lc.ss.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FenLeiFragmentTest extends AppTestCase {

    private static List<String> texts(AdapterView<?> list, int textId) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row with getView and no recycled view, so titles are read even for rows
            // not laid out on screen.
            r.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return r;
    }

    private static FenLeiFragment openTab(MainActivity main) {
        main.findViewById(R.id.main_fenlei).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FenLeiFragment) return (FenLeiFragment) f;
        }
        // Returns null when no FenLeiFragment is present, and the caller then fails on its first
        // use.
        return null;
    }

    @Test
    public void categoriesLoadTheFirstThenTheTappedOneAndOpenItsGoodsList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        FenLeiFragment fenLei = openTab(main);
        ListView left = fenLei.getView().findViewById(R.id.left_listview);
        AdapterView<?> right = fenLei.getView().findViewById(R.id.right_gridView);
        assertEquals(Arrays.asList("水果", "海鲜", "礼盒"), texts(left, R.id.item_left_title));
        assertEquals(Arrays.asList("苹果", "柑橘", "热带水果"), texts(right, R.id.item_right_title));
        assertEquals("水果节", fenLei.bannerList.get(0).getTitle());

        // Tapping the second left row reloads the right grid and the banner for that category.
        left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
        settle();
        assertEquals(Arrays.asList("鱼类", "虾蟹"), texts(right, R.id.item_right_title));
        assertEquals("海鲜推荐", fenLei.bannerList.get(0).getTitle());

        // Tapping the second subcategory opens its goods list with id 22, the parent category's
        // name as title, and type 0.
        right.getAdapter().getView(1, null, right).findViewById(R.id.item_right_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("22", intent.getStringExtra("id"));
        assertEquals("海鲜", intent.getStringExtra("title"));
        assertEquals(0, intent.getIntExtra("type", -1));

        fenLei.getView().findViewById(R.id.fenlei_search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeNavPreselectsACategory() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        FenLeiFragment fenLei = openTab(main);
        // Goes back home while keeping the category fragment created earlier; the home nav's
        // second entry must switch back to it with that category chosen.
        main.findViewById(R.id.main_home).performClick();
        settle();
        // Index 0 of the manager's fragments is taken to be the home fragment.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        AdapterView<?> navs = home.getView().findViewById(R.id.home_gridview);
        navs.getAdapter().getView(1, null, navs).findViewById(R.id.item_btn_linearlayout).performClick();
        settle();
        assertTrue(fenLei.isVisible());
        ListView left = fenLei.getView().findViewById(R.id.left_listview);
        AdapterView<?> right = fenLei.getView().findViewById(R.id.right_gridView);
        assertEquals(Arrays.asList("鱼类", "虾蟹"), texts(right, R.id.item_right_title));
        // Only the chosen left row shows its marker line; the first row's line is INVISIBLE, so it
        // keeps its space.
        assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.item_leftline).getVisibility());
        assertEquals(View.INVISIBLE, left.getChildAt(0).findViewById(R.id.item_leftline).getVisibility());
    }
}
