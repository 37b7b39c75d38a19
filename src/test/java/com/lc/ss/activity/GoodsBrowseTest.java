/*
 * Robolectric tests of goods browsing: the category tree, the goods list with its sort and filter
 * popups and paging, and search. Search covers hot words, a history kept in a local table, and
 * results that open the detail or add to the cart. Filters are chosen with choose(n, text), which
 * takes the latest popup window in the application, picks list n inside it, and clicks the row
 * whose first text matches. titles() and words() bind every adapter position into a fresh view, so
 * the lists they return include items not laid out on screen. Several tests change
 * server.state.goods or the categories before launching, to get a second page or an extra
 * category.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.db.BaseDB;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GoodsBrowseTest extends AppTestCase {

    private static TextView firstText(View v) {
        // Depth-first search that returns the view itself when it is a TextView, else the first
        // TextView among its descendants in child order, or null when the tree has none.
        if (v instanceof TextView) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** The titles the goods grid shows, one bound row per item. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(View grid) {
        RecyclerView rv = (RecyclerView) grid;
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Creating a holder of each position's view type and binding it reads every item,
            // whether or not the RecyclerView has laid it out.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            r.add(((TextView) h.itemView.findViewById(R.id.good_item_title)).getText().toString());
        }
        return r;
    }

    /** Taps the item showing text in list n of the open filter popup. */
    private static void choose(int n, String text) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // When the popup's content is itself a ListView it is used directly and n is ignored.
        // Otherwise list n is child n of the content group.
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(n));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (firstText(item).getText().toString().equals(text)) {
                // Position and id are both passed as i to fire the item-click listener. settle()
                // follows so the reloaded list can be checked.
                list.performItemClick(item, i, i);
                settle();
                return;
            }
        }
        // Fails with the missing text rather than leaving the filter unchanged.
        throw new AssertionError(text + " not in the popup");
    }


    private GoodListActivity goodList(String id, String title) {
        // id is the category id and title the name passed along; the type extra is always 0 here.
        GoodListActivity a = Robolectric.buildActivity(GoodListActivity.class, new Intent()
                .putExtra("id", id).putExtra("title", title).putExtra("type", 0)).setup().get();
        settle();
        return a;
    }

    @Test
    public void goodsListSortsAndFiltersByBrandPriceAndCategory() {
        GoodListActivity a = goodList("1", "水果");
        View grid = a.findViewById(R.id.good_list_gridview);
        assertEquals("商品列表", ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals(asList("红富士苹果", "赣南脐橙", "海南芒果", "泰国山竹", "阿克苏冰糖心苹果"), titles(grid));

        // The sale tab reorders the five goods and moves the underline from the category tab to
        // the sale tab.
        click(a, R.id.sale_layout);
        assertEquals(asList("红富士苹果", "阿克苏冰糖心苹果", "赣南脐橙", "海南芒果", "泰国山竹"), titles(grid));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sale_line).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.fenlei_line).getVisibility());

        // Filters stack on each other. The brand leaves three goods, the 40 - 100 price range
        // leaves one, and sub-category 柑橘 leaves none, which hides the grid and shows the empty
        // layout.
        click(a, R.id.pinpai_layout);
        choose(0, "果园鲜");
        assertEquals(asList("红富士苹果", "阿克苏冰糖心苹果", "赣南脐橙"), titles(grid));
        click(a, R.id.jiage_layout);
        choose(0, "40 - 100");
        assertEquals(asList("阿克苏冰糖心苹果"), titles(grid));
        click(a, R.id.fenlei_layout);
        choose(1, "柑橘");
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void fullCategoryTreeOpensTheGoodsListOfAnIcon() {
        GoodClassifyActivity a = Robolectric.setupActivity(GoodClassifyActivity.class);
        settle();
        ListView rows = a.findViewById(R.id.good_classufy_listview);
        // Row 1 is the second top category. Its icon at position 1 opens GoodListActivity with
        // sub-category id "22" and the top category's title.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("海鲜", ((TextView) row.findViewById(R.id.item_top_tv)).getText().toString());
        AdapterView<?> icons = row.findViewById(R.id.classify_item_gridview);
        View icon = icons.getAdapter().getView(1, null, icons);
        assertEquals("虾蟹", ((TextView) icon.findViewById(R.id.classify_icon_item_tv)).getText().toString());
        icon.findViewById(R.id.classify_icon_item_layout).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("22", intent.getStringExtra("id"));
        assertEquals("海鲜", intent.getStringExtra("title"));

        GoodListActivity list = Robolectric.buildActivity(GoodListActivity.class, intent).setup().get();
        settle();
        assertEquals(asList("鲜活基围虾", "阳澄湖大闸蟹"), titles(list.findViewById(R.id.good_list_gridview)));
    }

    @Test
    public void loadMoreAppendsPagesAndPullToRefreshKeepsEveryFilter() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Eight copies of the first good, with ids "60" to "67" and hits 100 to 107, take the
            // brand-filtered list past one page. Under the sale order the copies follow the three
            // original goods from the highest hits down.
            server.state.goods.add(new JSONObject(server.state.goods.get(0).toString()).put("id", "6" + i).put("title", "苹果" + i).put("hits", 100 + i));
        }
        GoodListActivity a = goodList("1", "水果");
        RecyclerView grid = a.findViewById(R.id.good_list_gridview);
        click(a, R.id.pinpai_layout);
        choose(0, "果园鲜");
        click(a, R.id.sale_layout);
        List<String> first = asList("红富士苹果", "阿克苏冰糖心苹果", "赣南脐橙", "苹果7", "苹果6", "苹果5", "苹果4", "苹果3", "苹果2", "苹果1");
        assertEquals(first, titles(grid));

        // A scroll far past the end loads page two, which holds only the last copy. A second
        // scroll finds nothing more and gives the "暂无更多数据" toast.
        grid.scrollBy(0, 100000);
        settle();
        List<String> all = new ArrayList<>(first);
        all.add("苹果0");
        assertEquals(all, titles(grid));
        grid.scrollBy(0, 100000);
        settle();
        assertEquals("暂无更多数据", lastToast());

        // Back at the top, pulling down reloads page one with the brand filter and the sale order
        // still applied.
        grid.scrollToPosition(0);
        settle();
        pullDown(grid);
        assertEquals(first, titles(grid));
    }

    /** Eight more apples in category 1, so its list has a second page. */
    private void moreApples() throws Exception {
        for (int i = 0; i < 8; i++) {
            // The copies are added without hits, so only the page size matters to the test that
            // uses them.
            server.state.goods.add(new JSONObject(server.state.goods.get(0).toString()).put("id", "6" + i).put("title", "苹果" + i));
        }
    }

    @Test
    public void aGoodsPageThatFailsToLoadComesOnTheNextTry() throws Exception {
        moreApples();
        GoodListActivity a = goodList("1", "水果");
        RecyclerView grid = a.findViewById(R.id.good_list_gridview);
        // A page requested while offline leaves the ten rows already shown. The next attempt
        // brings all 13: the five seeded goods of category 1 plus the eight copies.
        offline(() -> loadMore(grid));
        assertEquals(10, titles(grid).size());
        loadMore(grid);
        assertEquals(13, titles(grid).size());
    }

    private static List<String> words(AdapterView<?> grid) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            r.add(firstText(grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return r;
    }

    private static void enter(View edit) {
        // Only an Enter key-down is dispatched, and the tests show that alone starts a search.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    private SearchGoodActivity searchGood(String sname) {
        SearchGoodActivity a = Robolectric.buildActivity(SearchGoodActivity.class, new Intent().putExtra("sname", sname)).setup().get();
        settle();
        return a;
    }

    /**
     * Native graphics mode provides the text measuring that the bounds and line-count checks on
     * the first result cell depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchShowsHotWordsThenResultsFilteredAndAddsToTheCart() {
        // The controller is kept so that pause and resume can be driven at the end to reload the
        // history.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = c.get();
        settle();
        AdapterView<?> hot = search.findViewById(R.id.hot_search_gridview);
        assertEquals(asList("苹果", "大闸蟹", "礼盒", "芒果"), words(hot));
        assertEquals(View.GONE, search.findViewById(R.id.search_gridview).getVisibility());
        // Clicking hot word position 3 starts a search with that word as the "sname" extra.
        hot.performItemClick(null, 3, 3);
        assertEquals("芒果", shadowOf(search).getNextStartedActivity().getStringExtra("sname"));

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("苹果");
        // The cancel layout starts the search when the box has text. A search started from this
        // screen sends an empty "tid".
        click(search, R.id.search_cancel_layout);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchGoodActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("苹果", intent.getStringExtra("sname"));
        assertEquals("", intent.getStringExtra("tid"));

        SearchGoodActivity result = Robolectric.buildActivity(SearchGoodActivity.class, intent).setup().get();
        settle();
        RecyclerView grid = result.findViewById(R.id.search_good_listview);
        assertEquals("苹果", ((EditText) result.findViewById(R.id.search_edit_text)).getText().toString());
        assertEquals(asList("红富士苹果", "阿克苏冰糖心苹果"), titles(grid));
        View cell = grid.getLayoutManager().findViewByPosition(0);
        // Each of the cell's four text views must lie inside the cell and fit on one line.
        for (int id : new int[]{R.id.good_item_title, R.id.good_item_price, R.id.good_item_sale, R.id.good_item_car}) {
            assertEquals(true, inside(cell.findViewById(id), cell));
            assertEquals(1, ((TextView) cell.findViewById(id)).getLineCount());
        }
        assertEquals(View.VISIBLE, result.findViewById(R.id.go_top_layout).getVisibility());
        click(result, R.id.jiage_layout);
        choose(0, "40 - 100");
        assertEquals(asList("阿克苏冰糖心苹果"), titles(grid));

        // A holder is created and bound by hand so its views can be clicked. The item opens the
        // detail for good "11", and the cart icon, once user 1 is logged in, adds good "11" to
        // that user's cart.
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.good_item_layout).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("id"));
        login("1");
        row.itemView.findViewById(R.id.good_item_car).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        assertEquals("11", server.state.carts.get("1").get(0).optString("gid"));

        // Pausing and resuming the first search screen reloads the history grid, which now holds
        // the word searched above and shows the clear button.
        c.pause().resume();
        assertEquals(asList("苹果"), words((AdapterView<?>) search.findViewById(R.id.search_gridview)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.clear_zuji_tv).getVisibility());
    }

    @Test
    public void aCategoryOpenedByItsIdAloneListsItsGoods() {
        // With only a "tid" extra and no search word, the screen lists the goods of that category.
        SearchGoodActivity a = Robolectric.buildActivity(SearchGoodActivity.class, new Intent().putExtra("tid", "22")).setup().get();
        settle();
        assertEquals(asList("鲜活基围虾", "阳澄湖大闸蟹"), titles(a.findViewById(R.id.search_good_listview)));
    }

    @Test
    public void clearingTheHistoryEmptiesItsGrid() {
        // Launching a result screen for a word records it in the history that a new search screen
        // then shows. Clearing empties the grid, hides the clear button and empties the history
        // table.
        searchGood("芒果");
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        settle();
        AdapterView<?> history = search.findViewById(R.id.search_gridview);
        assertEquals(asList("芒果"), words(history));
        click(search, R.id.clear_zuji_tv);
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.clear_zuji_tv).getVisibility());
        assertEquals(0, BaseDB.HistoryTable.queryAll().size());
    }

    @Test
    public void historyKeepsTheTwentyNewestAndMovesARepeatedWordToTheTop() {
        SearchGoodActivity a = searchGood("w1");
        EditText box = a.findViewById(R.id.search_edit_text);
        // Twenty-one distinct words, w1 to w21, are followed by w5 again. Twenty are kept, so the
        // oldest, w1, drops out, and the repeated w5 moves to the top instead of appearing twice:
        // w5, w21 down to w6, then w4, w3, w2.
        for (String w : new String[]{"w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9", "w10", "w11", "w12", "w13", "w14",
                "w15", "w16", "w17", "w18", "w19", "w20", "w21", "w5"}) {
            box.setText(w);
            click(a, R.id.search_cancel_layout);
        }
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        settle();
        assertEquals(asList("w5", "w21", "w20", "w19", "w18", "w17", "w16", "w15", "w14", "w13", "w12", "w11", "w10",
                "w9", "w8", "w7", "w6", "w4", "w3", "w2"), words((AdapterView<?>) search.findViewById(R.id.search_gridview)));
    }

    @Test
    public void anEmptySearchBoxGivesItsToast() {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        settle();
        EditText box = search.findViewById(R.id.search_edit_text);
        // Text of only spaces counts as empty, both for the search button and for Enter, and no
        // activity is started.
        box.setText("  ");
        click(search, R.id.search_cancel_layout);
        assertEquals("请输入商品名称", lastToast());
        // The toast shadow is reset so the next lastToast() can only pass if Enter produced a new
        // toast.
        ShadowToast.reset();
        enter(box);
        assertEquals("请输入商品名称", lastToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        box.setText("蟹");
        enter(box);
        // A successful Enter search starts the result screen with the word and clears the box.
        assertEquals("蟹", shadowOf(search).getNextStartedActivity().getStringExtra("sname"));
        assertEquals("", box.getText().toString());

        SearchGoodActivity result = searchGood("蟹");
        ShadowToast.reset();
        ((EditText) result.findViewById(R.id.search_edit_text)).setText("");
        click(result, R.id.search_cancel_layout);
        assertEquals("请输入商品名称", lastToast());
        ShadowToast.reset();
        enter(result.findViewById(R.id.search_edit_text));
        assertEquals("请输入商品名称", lastToast());
    }

    @Test
    public void aNewSearchWordKeepsTheBrandAndPriceFilters() {
        SearchGoodActivity a = searchGood("苹果");
        RecyclerView grid = a.findViewById(R.id.search_good_listview);
        click(a, R.id.pinpai_layout);
        choose(0, "果园鲜");
        // The result screen's search box applies the same empty-text rule to both the button and
        // Enter.
        click(a, R.id.jiage_layout);
        choose(0, "40 - 100");
        assertEquals(asList("阿克苏冰糖心苹果"), titles(grid));
        EditText box = a.findViewById(R.id.search_edit_text);
        box.setText("果");
        // A new word replaces the search text but keeps the brand and price filters. "果" still
        // yields the one match; "橙" yields none, which shows the empty layout and hides go-top.
        enter(box);
        assertEquals(asList("阿克苏冰糖心苹果"), titles(grid));
        box.setText("橙");
        enter(box);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.go_top_layout).getVisibility());
    }

    @Test
    public void aCategoryWithoutSubCategoriesStillListsTheWholeTree() throws Exception {
        // A fourth top category with no sub-category field is appended. The tree still lists four
        // rows, with the new one last.
        server.state.data.getJSONArray("categories").put(new JSONObject().put("id", "4").put("title", "蔬菜").put("picurl", "uploads/images/c4.png"));
        GoodClassifyActivity a = Robolectric.setupActivity(GoodClassifyActivity.class);
        settle();
        ListView rows = a.findViewById(R.id.good_classufy_listview);
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("蔬菜", ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.item_top_tv)).getText().toString());
    }
}
