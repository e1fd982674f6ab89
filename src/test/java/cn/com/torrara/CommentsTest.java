/*
 * Drives the simple comment screen for section 101 as the logged-in user 10001. It checks the
 * first page of eight rows, the refusal of empty text, a publish that fails with the network down
 * and then succeeds, and that paging after a publish still reaches the next page. Rows are read
 * through Ui.texts and compared as list strings. What a publish stored is read back from the
 * backend's comments table through CommentsFatherTest.comment.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.CommentsActivity;

/** Simple comments of a section: list (paged) and publish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CommentsTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void listsAndPublishes_theNewCommentShowsTheUsersName() {
        CommentsFatherTest.login();
        // Threads alive before the screen starts; strayLoops later compares against this snapshot
        // to find looping threads the screen left behind.
        Set<Thread> before = Ui.threads();
        CommentsActivity screen = Ui.start(CommentsActivity.class, new Intent().putExtra("objId", 101));
        GridView grid = screen.findViewById(R.id.comment_gv);
        // The page loads asynchronously, so the test waits for eight rows instead of asserting at
        // once.
        Ui.waitUntil("first page", () -> grid.getChildCount() == 8);
        assertEquals("[路人甲, 画风很温暖]", Ui.texts(grid.getChildAt(0)).toString());
        assertEquals("[路人甲, 强烈推荐]", Ui.texts(grid.getChildAt(3)).toString());   // markup stripped
        TextView field = screen.findViewById(R.id.comments_et_info);
        Ui.click(screen.findViewById(R.id.comments_bt_publish));
        assertEquals(screen.getString(R.string.publish_empty), Ui.onMain(ShadowToast::getTextOfLatestToast));
        Ui.run(() -> field.setText("好看"));
        View send = screen.findViewById(R.id.comments_bt_publish);
        // offline points the HTTP proxy at a port that was just closed and evicts pooled
        // connections, so this click cannot connect; its finally block restarts the backend before
        // the next click.
        CommentsFatherTest.offline(() -> {   // no network: told so, and the button comes back
            Ui.click(send);
            Ui.waitUntil("publish failed", send::isEnabled);
        });
        assertEquals("网络请求失败", Ui.onMain(ShadowToast::getTextOfLatestToast));
        Ui.click(send);
        // A successful publish adds the new row to this grid instead of reopening the screen: 8
        // rows become 9.
        Ui.waitUntil("comment added", () -> grid.getChildCount() == 9);
        assertEquals(0, Ui.strayLoops(before));
        assertEquals("[小星, 好看]", Ui.texts(grid.getChildAt(8)).toString());
        assertEquals("", Ui.onMain(() -> field.getText().toString()));
        // The table holds 17 comments before this publish, so the first comment stored here gets
        // id 18.
        JSONObject mine = CommentsFatherTest.comment(backend, 18);
        assertEquals("好看", mine.getString("commentContent"));
        assertEquals(101, mine.getIntValue("commentObjectId"));
        assertEquals(10001, mine.getIntValue("commentAuthor"));

        boolean[] told = {false};   // rows show only once the grid's own adapter is told of them
        Ui.run(() -> grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { told[0] = true; }
        }));
        CommentsFatherTest.swipe(grid);   // after a publish the next page still shows (the newest pushed one row of page 1 onto it)
        Ui.waitUntil("grid told of the next page", () -> told[0]);
        // 13 rows: the 9 already shown plus 4 from the next page.
        Ui.waitUntil("second page", () -> grid.getChildCount() == 13);
        assertEquals("[阿月, 第一集就被画面惊艳了]", Ui.texts(grid.getChildAt(12)).toString());
    }
}
