package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.CommentsActivity;
import cn.com.torrara.activity.CommentsChildrenActivity;
import cn.com.torrara.activity.CommentsFatherActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Top-level comments of a section, paged; publish, like/unlike, reply, 共N条回复. Helpers shared by CommentsChildrenTest and CommentsTest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")   // a tall phone: every row of two pages shows
public class CommentsFatherTest {
    @Rule public BackendRule backend = new BackendRule();

    /** Logged in as the seeded user 10001 (小星). */
    static void login() {
        Context c = InstrumentationRegistry.getInstrumentation().getTargetContext();
        c.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putInt("userId", 10001).putString("phone", "13800000000").putString("name", "小星").putInt("gender", 1).commit();
    }

    /** A finger drags the list up and lets go (the list comes to rest at its end). */
    static void swipe(AbsListView list) {
        Ui.run(() -> {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
            for (int i = 1; i <= 5; i++)
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, 150 - i * 20, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 50, 0));
        });
    }

    static String text(View root, int id) {
        return Ui.onMain(() -> ((TextView) root.findViewById(id)).getText().toString());
    }

    static JSONObject comment(BackendRule backend, int id) {
        for (Object o : backend.get().table("comments")) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    static JSONArray likes(BackendRule backend, int id) {
        return comment(backend, id).getJSONArray("likes");
    }

    /** Types the text and taps the publish button; the app then reopens the screen: the intent it sent. */
    static Intent publish(android.app.Activity screen, int field, int button, String text) {
        Ui.run(() -> ((TextView) screen.findViewById(field)).setText(text));
        Ui.click(screen.findViewById(button));
        Ui.waitUntil("reopened", screen::isFinishing);
        Intent reload = Ui.next(screen);
        assertEquals(screen.getClass().getName(), reload.getComponent().getClassName());
        return reload;
    }

    /** The step runs with the network down (the proxy's port closed), then the stand-in is reached again. */
    static void offline(Runnable step) {
        try (ServerSocket s = new ServerSocket(0)) { System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort())); }
        catch (IOException e) { throw new AssertionError(e); }
        OkHttpUtils.getOkHttpClient().connectionPool().evictAll();
        try { step.run(); } finally { BackendRule.start(); }
    }

    /** A finger touches the screen outside the focused field (top left), then the touch is cancelled (nothing clicked). */
    static void tapOutside(android.app.Activity screen) {
        Ui.run(() -> {
            shadowOf(screen).setCurrentFocus(screen.getWindow().getDecorView().findFocus());   // as a phone reports it
            long t = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        });
    }

    /** Runs the steps, then waits {@code ms}: what other threads threw meanwhile (on a phone each kills the app). */
    static String crashes(long ms, Runnable steps) {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try { steps.run(); Thread.sleep(ms); } catch (InterruptedException e) { throw new AssertionError(e); }
        finally { Thread.setDefaultUncaughtExceptionHandler(old); }
        return thrown.toString();
    }

    private static AbsListView grid(CommentsFatherActivity screen) {
        return screen.findViewById(R.id.comment_father_grid);
    }

    @Test
    public void pagesPublishesLikesAndReplies() {
        login();
        CommentsFatherActivity screen = Ui.start(CommentsFatherActivity.class, new Intent().putExtra("objId", 101));
        AbsListView grid = grid(screen);
        Ui.waitUntil("first page", () -> grid.getChildCount() == 8);
        assertEquals("[路人甲, 画风很温暖, 2024-05-11 09:10, 赞, 0, 回复]", Ui.texts(grid.getChildAt(0)).toString());
        swipe(grid);
        Ui.waitUntil("second page", () -> grid.getChildCount() == 11);

        // comment 1: the first of its 3 replies inline; liked by two others
        View first = grid.getChildAt(10);
        assertEquals("[阿月, 第一集就被画面惊艳了, 路人甲:, 同感！, 共 3 条回复>, 2024-05-01 09:00, 赞, 2, 回复]",
                Ui.texts(first).toString().replace("\t", ""));   // the reply's text is indented by tabs
        View inline = first.findViewById(R.id.gridview);   // the reply grid is as tall as its reply
        assertEquals((int) Ui.onMain(inline::getMeasuredHeight), (int) Ui.onMain(() -> inline.getLayoutParams().height));
        Ui.click(first.findViewById(R.id.bt_like));
        assertEquals("3", text(first, R.id.tv_like_count));
        Ui.waitUntil("like stored", () -> likes(backend, 1).contains(10001));
        Ui.run(() -> grid.getAdapter().getView(10, first, grid));   // bound again, as after scrolling away and back
        assertEquals("3", text(first, R.id.tv_like_count));
        Ui.click(first.findViewById(R.id.bt_cancel_like));
        assertEquals("2", text(first, R.id.tv_like_count));
        Ui.waitUntil("like taken back", () -> likes(backend, 1).size() == 2);

        Ui.click(first.findViewById(R.id.bt_more_children));
        Intent replies = Ui.next(screen);
        assertEquals(CommentsChildrenActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(1, replies.getIntExtra("commentParent", 0));
        assertEquals(12, replies.getIntExtra("commentObjectType", 0));
        assertEquals(101, replies.getIntExtra("commentObjectId", 0));

        // empty text refused; a reply to the newest comment, then a new comment, each reloads the screen
        Ui.click(screen.findViewById(R.id.comment_publish));
        assertEquals(screen.getString(R.string.comment_input_err), Ui.onMain(ShadowToast::getTextOfLatestToast));
        assertEquals(17, backend.get().table("comments").size());
        Ui.click(grid.getChildAt(0).findViewById(R.id.bt_comment));
        assertEquals("回复路人甲", Ui.onMain(() -> ((TextView) screen.findViewById(R.id.comment_field)).getHint().toString()));
        Ui.run(() -> ((TextView) screen.findViewById(R.id.comment_field)).setText("我也觉得"));
        tapOutside(screen);   // the field loses focus with text in it: still a reply
        assertEquals("[]", crashes(1500, () -> { }));
        Intent reload = publish(screen, R.id.comment_field, R.id.comment_publish, "我也觉得");
        assertEquals(101, reload.getIntExtra("objId", 0));
        CommentsFatherActivity again = Ui.start(CommentsFatherActivity.class, reload);
        Ui.waitUntil("reloaded", () -> grid(again).getChildCount() == 8);
        assertEquals("[路人甲, 画风很温暖, 小星:, 我也觉得, 共 1 条回复>]",
                Ui.texts(grid(again).getChildAt(0)).subList(0, 5).toString().replace("\t", ""));
        assertEquals(11, comment(backend, 18).getIntValue("commentParent"));
        assertEquals(10001, comment(backend, 18).getIntValue("commentAuthor"));

        TextView field = again.findViewById(R.id.comment_field);
        Ui.click(grid(again).getChildAt(0).findViewById(R.id.bt_comment));
        assertEquals("[]", crashes(300, () -> {   // left empty, the field goes back to a new comment
            tapOutside(again);
            Ui.waitUntil("hint reset", () -> field.getHint().toString().equals("写评论"));
        }));
        Ui.run(() -> field.setText("新评论"));
        View send = again.findViewById(R.id.comment_publish);
        offline(() -> {   // no network: the button comes back
            Ui.click(send);
            Ui.waitUntil("publish failed", send::isEnabled);
        });
        publish(again, R.id.comment_field, R.id.comment_publish, "新评论");
        JSONObject mine = comment(backend, 19);
        assertEquals("新评论", mine.getString("commentContent"));
        assertEquals(0, mine.getIntValue("commentParent"));
        assertEquals(10001, mine.getIntValue("commentAuthor"));
    }

    @Test
    public void loggedOut_theBackendRefusesTheComment_theSimpleListOffersNoField() {
        Set<Thread> before = Ui.threads();
        CommentsFatherActivity screen = Ui.start(CommentsFatherActivity.class, new Intent().putExtra("objId", 101));
        Ui.waitUntil("first page", () -> grid(screen).getChildCount() == 8);
        Ui.run(() -> ((TextView) screen.findViewById(R.id.comment_field)).setText("路过"));
        Ui.click(screen.findViewById(R.id.comment_publish));
        Ui.waitUntil("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", Ui.onMain(ShadowToast::getTextOfLatestToast));
        assertTrue(Ui.onMain(() -> screen.findViewById(R.id.comment_publish).isEnabled() && !screen.isFinishing()));
        assertEquals(17, backend.get().table("comments").size());
        Ui.click(grid(screen).getChildAt(0).findViewById(R.id.bt_like));   // refused too
        assertEquals(0, Ui.loopsLeft(before));

        CommentsActivity simple = Ui.start(CommentsActivity.class, new Intent().putExtra("objId", 101));
        assertEquals(View.GONE, (int) Ui.onMain(() -> simple.findViewById(R.id.comments_ll).getVisibility()));
    }
}
