/*
 * Robolectric tests of the post detail screen and its comment screen, run against a fake server
 * whose comment list (server.state.comments) the tests seed and then read back. Each test logs in
 * as a user id and launches an activity with an id extra through detail() or comments(). It then
 * reads bound rows by asking the list adapter for views directly. comment() writes rows straight
 * into the server state, so they appear only in screens launched after the call. send() fills the
 * input and taps the send layout, and tests settle() before reading a toast that needs a server
 * round trip.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;
import com.module.pull.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static shopserver.State.find;
import static shopserver.State.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindDetailTest extends AppTestCase {

    private FindDetailActivity detail(String id) {
        // setup() drives create, start and resume; settle() follows so the asserts can read what
        // the screen loads for this post id.
        FindDetailActivity d = Robolectric.buildActivity(FindDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        settle();
        return d;
    }

    private FindCommentActivity comments(String id, String author) {
        // The "uid" extra is the post author's id, not the logged-in user. The reply rules checked
        // below differ depending on whether the logged-in user matches it.
        FindCommentActivity c = Robolectric.buildActivity(FindCommentActivity.class, new Intent().putExtra("id", id).putExtra("uid", author)).setup().get();
        settle();
        return c;
    }

    /** Row i of a list (the detail's header is row 0), bound as the list binds it. */
    private static View row(ListView list, int i) {
        // Passing null as the convert view inflates a new row on each call. The tests therefore
        // fetch a row again after each action rather than reusing an earlier one.
        return list.getAdapter().getView(i, null, list);
    }

    private static ListView commentList(FindCommentActivity c) {
        // The comment list is wrapped in a pull-to-refresh view; getRefreshableView returns the
        // inner ListView whose adapter holds the comment rows.
        return ((PullToRefreshListView) c.findViewById(R.id.find_comment_listview)).getRefreshableView();
    }


    private void comment(String id, String pid, String uid, String content) throws Exception {
        // The seeded comment gets an empty rcontent and rtime, so it starts with no reply; time is
        // in Unix seconds.
        server.state.comments.add(new JSONObject().put("id", id).put("pid", pid).put("uid", uid).put("content", content)
                .put("rcontent", "").put("time", System.currentTimeMillis() / 1000).put("rtime", ""));
    }

    private static void send(FindCommentActivity c, String text) {
        ((EditText) c.findViewById(R.id.edit_comment)).setText(text);
        // The tap only submits; callers settle() afterwards when they expect the server's answer.
        c.findViewById(R.id.send_comment_layout).performClick();
    }



    @Test
    public void theDetailShowsThePostItsLikersAndItsComments() {
        login("1");
        FindDetailActivity d = detail("1");
        ListView list = d.findViewById(R.id.find_detail_listview);
        // Row 0 is the header that holds the post itself, and comments start at index 1. So the
        // count of 2 below means exactly one comment.
        View header = row(list, 0);
        assertEquals("小红", text(header, R.id.find_detail_name));
        assertTrue(text(header, R.id.find_detail_time).startsWith("发帖时间 : "));
        assertEquals("买的苹果很甜，推荐大家！", text(header, R.id.find_detail_content));
        // The header's web view loads the post body from a page URL that carries the post id.
        assertEquals("http://shop-server.example/index.php/interfaces/Webs/postweb?id=1",
                shadowOf((WebView) header.findViewById(R.id.find_header_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, header.findViewById(R.id.no_pinglun_layout).getVisibility());
        // The goods name and like count sit outside the list, so they are read from the decor view
        // rather than from the header row.
        assertEquals("晒单 : 红富士苹果", text(d.getWindow().getDecorView(), R.id.find_detail_good_name));
        assertEquals("1", text(d.getWindow().getDecorView(), R.id.find_detail_zan_count));
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 1);
        assertEquals("小明", text(first, R.id.item_pinglun_name));
        assertEquals("看起来不错", text(first, R.id.item_pinglun_content));
        CharSequence reply = ((TextView) first.findViewById(R.id.item_huifu_content)).getText();
        assertEquals("小红 回复 小明: 确实好吃", reply.toString());
        // The reply text is a Spanned; counting its ForegroundColorSpan instances pins down how
        // the coloured parts are built, not just the plain string.
        assertEquals(5, ((Spanned) reply).getSpans(0, reply.length(), ForegroundColorSpan.class).length);

        // The tap removes a like: the toast reads "取消成功" and the count falls from "1" to "0" once
        // settled.
        d.findViewById(R.id.find_detail_zan_layout).performClick();
        settle();
        assertEquals("取消成功", lastToast());
        assertEquals("0", text(d.getWindow().getDecorView(), R.id.find_detail_zan_count));

        // Post 2 has no comments, so its header shows the empty layout. Tapping the sofa text
        // there opens the comment screen with the post id "2" and uid "1".
        FindDetailActivity none = detail("2");
        View empty = row((ListView) none.findViewById(R.id.find_detail_listview), 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_pinglun_layout).getVisibility());
        empty.findViewById(R.id.qing_sofa_text).performClick();
        Intent open = shadowOf(none).getNextStartedActivity();
        assertEquals(FindCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("1", open.getStringExtra("uid"));
    }

    @Test
    public void aCommentIsPostedAndTheAuthorRepliesOnce() throws Exception {
        login("2");
        // User 2 comments on post 2, whose author is 1. The empty layout shows first because the
        // post starts with no comments.
        FindCommentActivity c = comments("2", "1");
        assertEquals("所有评论", text(c.getWindow().getDecorView(), R.id.title_bar_text));
        assertEquals(View.VISIBLE, c.findViewById(R.id.no_data_layout).getVisibility());
        send(c, "看着就好吃");
        settle();
        assertEquals("评论成功", lastToast());
        assertEquals("", ((EditText) c.findViewById(R.id.edit_comment)).getText().toString());
        // The new comment is found on the server by its pid. Its uid is the logged-in user 2, not
        // the post author passed to the screen.
        JSONObject added = where(server.state.comments, "pid", "2").get(0);
        assertEquals("2", added.getString("uid"));
        assertEquals("看着就好吃", text(row(commentList(c), 0), R.id.item_pinglun_content));

        login("1");
        FindCommentActivity mine = comments("2", "1");
        // As the author, tapping a commenter's info prefills the input with "@" plus the
        // commenter's name and two spaces. The send that follows is stored in that comment's
        // rcontent rather than as a new comment.
        row(commentList(mine), 0).findViewById(R.id.item_pinglun_userinfo).performClick();
        EditText input = mine.findViewById(R.id.edit_comment);
        assertEquals("@小红  ", input.getText().toString());
        input.append("谢谢支持");
        mine.findViewById(R.id.send_comment_layout).performClick();
        settle();
        assertEquals("评论成功", lastToast());
        assertEquals("谢谢支持", added.getString("rcontent"));
        assertEquals("小明 回复 小红: 谢谢支持", text(row(commentList(mine), 0), R.id.item_huifu_content));

        // Once rcontent is filled, the same row refuses a second reply.
        row(commentList(mine), 0).findViewById(R.id.item_pinglun_userinfo).performClick();
        assertEquals("只可以回复一次", lastToast());
    }

    @Test
    public void aReplyTurnedToAnAnsweredCommentIsSentAsAPlainComment() throws Exception {
        // Comment 50 by user 1 joins the comment already on post 1, so the list has two rows, and
        // row 0 is the one the screen refuses to reply to.
        comment("50", "1", "1", "再来一箱");
        login("2");
        FindCommentActivity c = comments("1", "2");
        row(commentList(c), 1).findViewById(R.id.item_pinglun_userinfo).performClick();
        // Picking the answered row 0 after row 1 is refused, but the "@name  " prefix from row 1
        // stays in the box. The send then stores a third comment on post 1 with the prefix in its
        // content, instead of writing an rcontent.
        row(commentList(c), 0).findViewById(R.id.item_pinglun_userinfo).performClick();
        assertEquals("只可以回复一次", lastToast());
        ((EditText) c.findViewById(R.id.edit_comment)).append("马上发货");
        c.findViewById(R.id.send_comment_layout).performClick();
        settle();
        assertEquals("评论成功", lastToast());
        assertEquals("@小明  马上发货", where(server.state.comments, "pid", "1").get(2).getString("content"));
    }

    @Test
    public void repliesCommentsAndTheLoginAreChecked() throws Exception {
        comment("50", "1", "2", "我自己也来说一句");
        login("");
        // With login("") the send opens LoginActivity instead of posting.
        FindCommentActivity c = comments("1", "2");
        send(c, "路过");
        assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        login("1");
        c = comments("1", "2");
        // User 1 is not the author "2", so a reply is refused. A text of only spaces counts as
        // empty and gives the "enter content" toast.
        row(commentList(c), 1).findViewById(R.id.item_pinglun_userinfo).performClick();
        assertEquals("不可以回复别人的帖子", lastToast());
        send(c, "   ");
        assertEquals("请输入您要评论的内容", lastToast());

        login("2");
        c = comments("1", "2");
        // The author cannot reply to comment 50, which is their own. Comment 51 by user 1 is then
        // seeded and the screen relaunched so it shows as row 2.
        row(commentList(c), 1).findViewById(R.id.item_pinglun_userinfo).performClick();
        assertEquals("不可以回复自己哦！", lastToast());
        comment("51", "1", "1", "再来一箱");
        c = comments("1", "2");
        row(commentList(c), 2).findViewById(R.id.item_pinglun_userinfo).performClick();
        // Sending with the reply target chosen but no text adds nothing: the list stays at 3
        // comments (the original, 50 and 51), and comment 51's rcontent stays empty.
        c.findViewById(R.id.send_comment_layout).performClick();
        assertEquals("请输入您要评论的内容", lastToast());
        assertEquals(3, server.state.comments.size());
        assertEquals("", find(server.state.comments, "id", "51").getString("rcontent"));
    }
}
