/*
 * Exercises the discovery feed fragment and its posting screen under Robolectric against the fake
 * shop server that AppTestCase provides. feed() hosts a new FindFragment in a bare
 * FragmentActivity and keeps that activity in host, so next() reads only intents started from the
 * latest feed. card() binds one feed item outside the list to read its texts and click targets.
 * photos() and addPhotos() supply the image selector's result when PostActivity is driven. Tests
 * call login() before feed() and build a new feed after changing it.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.lc.ss.activity.BigIconActivity;
import com.lc.ss.activity.FindCommentActivity;
import com.lc.ss.activity.FindDetailActivity;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.activity.PostActivity;
import com.module.selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindFragmentTest extends AppTestCase {

    /**
     * Replaced on each feed() call; intents started from an earlier feed's activity are not seen
     * through next() afterwards.
     */
    private FragmentActivity host;

    /** MainActivity shows no tab for the feed, so the test hosts the fragment. */
    private FindFragment feed() {
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment feed = new FindFragment();
        // commitNow() attaches the fragment at once, so getView() is not null when feed() returns.
        // android.R.id.content is the activity's root, so no layout of its own is needed.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        settle();
        return feed;
    }

    /** Card i of the feed, bound as the list binds it. */
    private static View card(FindFragment feed, int i) {
        RecyclerView list = feed.getView().findViewById(R.id.find_listview);
        // View type 0 is used for every position, so all feed items are taken to share one layout.
        // Binding through the adapter gives a card even if the RecyclerView never laid it out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }


    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theFeedShowsThePostsAndTheirLinks() {
        login("1");
        FindFragment feed = feed();
        // The server begins with two posts; position 1 is the one the checks below read.
        assertEquals(2, ((RecyclerView) feed.getView().findViewById(R.id.find_listview)).getAdapter().getItemCount());
        View card = card(feed, 1);
        assertEquals("小红", text(card, R.id.find_item_name));
        assertEquals("买的苹果很甜，推荐大家！", text(card, R.id.find_item_content));
        assertEquals("晒单 : 红富士苹果", text(card, R.id.find_item_good_name));
        assertEquals("1", text(card, R.id.fing_item_zan_count));
        assertEquals("1", text(card, R.id.fing_item_comment_count));
        // The card's image grid has one cell per picture of the post, two for this one.
        assertEquals(2, ((GridView) card.findViewById(R.id.find_item_gridview)).getAdapter().getCount());

        // Each tap target starts its own screen: the goods name opens goods id 1, the card body
        // opens post 1's detail, and the comment area passes a uid extra of 2 rather than the post
        // id.
        card.findViewById(R.id.find_item_good_name).performClick();
        Intent goods = next();
        assertEquals(GoodDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));
        card.findViewById(R.id.find_item_layout).performClick();
        Intent detail = next();
        assertEquals(FindDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        card.findViewById(R.id.find_item_comment_layout).performClick();
        Intent comments = next();
        assertEquals(FindCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("uid"));

        // Clearing the server's posts and building a new feed shows the empty state through the
        // no-data layout.
        server.state.posts.clear();
        login("2");
        FindFragment empty = feed();
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void aLikeCountsOnceAndCanBeTakenBackButNeedsALogin() {
        // With an empty login, tapping like opens the login screen and leaves post 1's like list
        // at its single entry.
        login("");
        FindFragment feed = feed();
        card(feed, 1).findViewById(R.id.find_item_zan_layout).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, server.state.likes.get("1").size());

        login("2");
        feed = feed();
        card(feed, 1).findViewById(R.id.find_item_zan_layout).performClick();
        settle();
        assertEquals("点赞成功", lastToast());
        assertTrue(server.state.likes.get("1").contains("2"));
        // The card is bound again to read the new count: it goes from 1 to 2 after the like. A
        // second tap by the same user takes the like back, giving 1, rather than counting twice.
        assertEquals("2", text(card(feed, 1), R.id.fing_item_zan_count));

        card(feed, 1).findViewById(R.id.find_item_zan_layout).performClick();
        settle();
        assertEquals("取消成功", lastToast());
        assertFalse(server.state.likes.get("1").contains("2"));
        assertEquals("1", text(card(feed, 1), R.id.fing_item_zan_count));
    }

    @Test
    public void aPostImageOpensFullScreenAtItsPlace() {
        FindFragment feed = feed();
        GridView grid = card(feed, 1).findViewById(R.id.find_item_gridview);
        // Tapping cell 1 sends position 1 to the viewer, whose title is position+1 over the
        // picture count, so "2/2". Paging to 0 gives "1/2", and tapping a page finishes the
        // viewer.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.find_icon_item).performClick();
        Intent open = next();
        assertEquals(1, open.getIntExtra("position", -1));
        BigIconActivity big = Robolectric.buildActivity(BigIconActivity.class, open).setup().get();
        assertEquals("2/2", ((TextView) big.findViewById(R.id.title)).getText().toString());
        ViewPager pager = big.findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) big.findViewById(R.id.title)).getText().toString());
        pager.getChildAt(0).performClick();
        assertTrue(big.isFinishing());
    }

    /**
     * Writes n small temp files and returns their paths, shaped like the selector's select_result
     * list.
     */
    private static ArrayList<String> photos(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3, 4});
            }
            paths.add(f.getPath());
        }
        return paths;
    }

    /** Taps the grid's "+" cell and hands back what the selector would return. */
    private static int addPhotos(PostActivity post, int n) throws Exception {
        GridView grid = post.findViewById(R.id.post_gridView);
        // The add cell is the grid's last one, so count-1 picks it whatever number of photos is
        // shown.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.adapter_post_image).performClick();
        ShadowActivity.IntentForResult open = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), open.intent.getComponent().getClassName());
        // receiveResult delivers the paths to the post screen's onActivityResult as if the
        // selector had returned them.
        shadowOf(post).receiveResult(open.intent, PostActivity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos(n)));
        return open.intent.getIntExtra("max_select_count", -1);
    }

    @Test
    public void publishingAPostWithPhotosShowsItAtTheTopOfTheFeed() throws Exception {
        login("");
        FindFragment feed = feed();
        feed.getView().findViewById(R.id.right_layout).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login("2");
        feed = feed();
        feed.getView().findViewById(R.id.right_layout).performClick();
        Intent open = next();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        PostActivity post = Robolectric.buildActivity(PostActivity.class, open).setup().get();
        // With no photos the selector may take 6. After 3 are added the grid holds them plus the
        // add cell (4), and deleting cell 0 leaves 3.
        assertEquals(6, addPhotos(post, 3));
        GridView grid = post.findViewById(R.id.post_gridView);
        assertEquals(4, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.adapter_post_delete).performClick();
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) post.findViewById(R.id.post_content)).setText(" 今天 到货\n很新鲜 ");
        // Spaces and the line break are stripped before posting, so both the server and the feed
        // hold the text without them.
        post.findViewById(R.id.right_layout).performClick();
        settle();
        assertEquals("提交成功", lastToast());
        assertTrue(post.isFinishing());
        // The new post is the server's last one and keeps two pictures, after one of three was
        // deleted. On the feed it shows at position 0, so the newest post comes first.
        JSONObject added = server.state.posts.get(server.state.posts.size() - 1);
        assertEquals("今天到货很新鲜", added.optString("content"));
        assertEquals(2, added.optJSONArray("picarr").length());
        assertEquals("今天到货很新鲜", text(card(feed, 0), R.id.find_item_content));
    }

    @Test
    public void aPostNeedsTextAndTakesAtMostSixPhotos() throws Exception {
        login("2");
        // Built without an intent, since only the form checks are tested here.
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        // An empty text and an all-whitespace text are refused with the same toast, and the
        // server's post count stays at its starting 2.
        post.findViewById(R.id.right_layout).performClick();
        assertEquals("请输入发布内容", lastToast());
        ((EditText) post.findViewById(R.id.post_content)).setText("  \n ");
        post.findViewById(R.id.right_layout).performClick();
        assertEquals("请输入发布内容", lastToast());
        assertEquals(2, server.state.posts.size());

        // After 4 photos the selector is offered 6-4=2. Adding those 2 fills all six cells with no
        // add cell, so the last cell is a photo whose delete button shows.
        addPhotos(post, 4);
        assertEquals(2, addPhotos(post, 2));
        GridView grid = post.findViewById(R.id.post_gridView);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(5, null, grid).findViewById(R.id.adapter_post_delete).getVisibility());
    }
}
