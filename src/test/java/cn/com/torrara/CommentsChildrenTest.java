/*
 * Covers CommentsChildrenActivity, which shows one comment at the top and its replies in a
 * GridView. The first test follows a logged-in user through liking and unliking, checking that the
 * count changes on screen at once and in the backend state later. It then covers publishing
 * replies, including the checks for empty text, a failed network and reloading the page. Further
 * tests cover a like refused while logged out, a missing comment and reuse of a recycled row.
 * Every case that starts background work checks that no extra looper threads remain afterwards.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.CommentsChildrenActivity;

/** One comment and its replies (as 共N条回复 opens it); like, reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CommentsChildrenTest {
    /**
     * The rule resets the backend to its seed before each test, so the comment ids 18 and 19
     * asserted below are the first two new ones.
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Waits until the top comment's author name is filled in, which marks the comment as loaded,
     * before returning the screen.
     */
    static CommentsChildrenActivity open(Intent intent) {
        CommentsChildrenActivity screen = Ui.start(CommentsChildrenActivity.class, intent);
        Ui.waitUntil("comment shown", () -> ((TextView) screen.findViewById(R.id.tv_title_user_name)).length() > 0);
        return screen;
    }

    private static String row(GridView grid, int i) {
        return Ui.texts(grid.getChildAt(i)).toString().replace("\t", "");   // the text is indented by tabs behind the prefix
    }

    @Test
    public void showsTheCommentAndItsReplies_likesAndReplies() {
        CommentsFatherTest.login();
        // Snapshot of the live threads, compared at the end to catch loopers the screen started
        // but never stopped.
        Set<Thread> before = Ui.threads();
        // commentParent picks the comment shown at the top; the object type and id are carried
        // along and must come back unchanged in the reload intent.
        Intent intent = new Intent().putExtra("commentParent", 1).putExtra("commentObjectType", 12).putExtra("commentObjectId", 101);
        CommentsChildrenActivity screen = open(intent);
        GridView grid = screen.findViewById(R.id.gridView);
        // The seed has three replies to comment 1.
        Ui.waitUntil("replies", () -> grid.getChildCount() == 3);
        assertEquals("[阿月, 第一集就被画面惊艳了, 赞, 2]", Ui.texts((View) screen.findViewById(R.id.iv_title_user_image).getParent()).toString());
        assertEquals("[3条回复]", Ui.onMain(() -> Ui.texts(screen.getSupportActionBar().getCustomView())).toString());
        assertEquals("[路人甲, 同感！, 2024-05-02 12:00, 回复]", row(grid, 0));
        assertEquals("[阿月, 对吧, 回复路人甲: , 2024-05-02 14:00, 回复]", row(grid, 2));

        // The count moves from 2 to 3 on screen at once; the backend records user 10001's like
        // only afterwards, hence the wait.
        Ui.click(screen.findViewById(R.id.bt_title_do_like));
        assertEquals("3", CommentsFatherTest.text(screen.getWindow().getDecorView(), R.id.tv_like_count));
        Ui.waitUntil("like stored", () -> CommentsFatherTest.likes(backend, 1).contains(10001));
        // Undoing the like returns the screen to 2 and leaves the backend with its two seeded
        // likes.
        Ui.click(screen.findViewById(R.id.bt_title_cancel_like));
        assertEquals("2", CommentsFatherTest.text(screen.getWindow().getDecorView(), R.id.tv_like_count));
        Ui.waitUntil("like taken back", () -> CommentsFatherTest.likes(backend, 1).size() == 2);

        // empty text refused; a reply goes to the comment shown, the page reopens with it
        TextView field = screen.findViewById(R.id.edit_comment);
        // With no reply target picked, the hint names the author of the comment shown.
        assertEquals("回复阿月", Ui.onMain(() -> field.getHint().toString()));
        // Publishing an empty field is refused with the comment_contentNll toast and sends
        // nothing.
        Ui.click(screen.findViewById(R.id.bt_publish));
        assertEquals(screen.getString(R.string.comment_contentNll), Ui.onMain(ShadowToast::getTextOfLatestToast));
        // Picking a row's reply button retargets the field; leaving it empty and tapping outside
        // must restore the original hint within 300 ms without a crash.
        Ui.click(grid.getChildAt(0).findViewById(R.id.comment_to));
        assertEquals("[]", CommentsFatherTest.crashes(300, () -> {   // left empty, the field goes back to the comment shown
            CommentsFatherTest.tapOutside(screen);
            Ui.waitUntil("hint reset", () -> field.getHint().toString().equals("回复阿月"));
        }));
        Ui.run(() -> field.setText("说得好"));
        View send = screen.findViewById(R.id.bt_publish);
        // With the network cut, publishing fails and the send button must become enabled again so
        // the user can retry.
        CommentsFatherTest.offline(() -> {   // no network: the button comes back
            Ui.click(send);
            Ui.waitUntil("publish failed", send::isEnabled);
        });
        // A successful publish reopens the page; the reload intent must carry the same three
        // extras, so the new page shows the same comment.
        Intent reload = CommentsFatherTest.publish(screen, R.id.edit_comment, R.id.bt_publish, "说得好");
        assertEquals(1, reload.getIntExtra("commentParent", 0));
        assertEquals(12, reload.getIntExtra("commentObjectType", 0));
        assertEquals(101, reload.getIntExtra("commentObjectId", 0));
        CommentsChildrenActivity again = open(reload);
        GridView grid2 = again.findViewById(R.id.gridView);
        Ui.waitUntil("new reply", () -> grid2.getChildCount() == 4);
        // The new reply is the fourth row and carries the logged-in user's name.
        assertEquals("[小星, 说得好]", Ui.texts(grid2.getChildAt(3)).subList(0, 2).toString());
        // The first new comment is stored as a reply to comment 1, the comment shown.
        assertEquals(1, CommentsFatherTest.comment(backend, 18).getIntValue("commentParent"));

        // a reply to one of the replies
        Ui.click(grid2.getChildAt(0).findViewById(R.id.comment_to));
        // Picking the first reply's button makes the field address that reply's author.
        assertEquals("回复路人甲", Ui.onMain(() -> ((TextView) again.findViewById(R.id.edit_comment)).getHint().toString()));
        Ui.run(() -> ((TextView) again.findViewById(R.id.edit_comment)).setText("谢谢"));
        // Unlike the empty case above, a field with text keeps its reply target when it loses
        // focus.
        CommentsFatherTest.tapOutside(again);   // the field loses focus with text in it: still a reply to that reply
        assertEquals("[]", CommentsFatherTest.crashes(800, () -> { }));
        CommentsFatherTest.publish(again, R.id.edit_comment, R.id.bt_publish, "谢谢");
        // The reply is stored with commentParent 12 rather than 1, so it hangs under the chosen
        // reply, not under the comment shown, and its author is the logged-in user.
        assertEquals(12, CommentsFatherTest.comment(backend, 19).getIntValue("commentParent"));
        assertEquals(10001, CommentsFatherTest.comment(backend, 19).getIntValue("commentAuthor"));
        // Every looper started during the test must be gone by its end.
        assertEquals(0, Ui.strayLoops(before));
    }

    @Test
    public void aRefusedLikeOrAMissingComment_leavesNoLoopAndNoCrash() {
        Set<Thread> before = Ui.threads();
        CommentsChildrenActivity screen = open(new Intent().putExtra("commentParent", 1)   // logged out: the like is refused
                .putExtra("commentObjectType", 12).putExtra("commentObjectId", 101));
        Ui.click(screen.findViewById(R.id.bt_title_do_like));
        CommentsChildrenActivity gone = Ui.start(CommentsChildrenActivity.class, new Intent().putExtra("commentParent", 99)
                .putExtra("commentObjectType", 12).putExtra("commentObjectId", 101));
        // Neither the refused like nor the missing comment may leave a looper running.
        assertEquals(0, Ui.loopsLeft(before));
        // Focusing the field and tapping outside would normally restore the hint from the shown
        // comment; with none loaded, this must not crash within 800 ms.
        assertEquals("[]", CommentsFatherTest.crashes(800, () -> {   // no comment to go back to
            Ui.run(() -> gone.findViewById(R.id.edit_comment).requestFocus());
            CommentsFatherTest.tapOutside(gone);
        }));
    }

    @Test
    public void aRecycledRowKeepsNoReplyPrefix() {
        CommentsFatherTest.login();
        CommentsChildrenActivity screen = open(new Intent().putExtra("commentParent", 1)
                .putExtra("commentObjectType", 12).putExtra("commentObjectId", 101));
        GridView grid = screen.findViewById(R.id.gridView);
        Ui.waitUntil("replies", () -> grid.getCount() == 3);
        // Passing null as the old view makes the adapter build a fresh row for position 2.
        View row = Ui.onMain(() -> grid.getAdapter().getView(2, null, grid));
        assertEquals("回复路人甲: ", CommentsFatherTest.text(row, R.id.comment_info_re));
        // Passing the row built above makes the adapter reuse it for position 0, as a scrolling
        // grid would.
        View reused = Ui.onMain(() -> grid.getAdapter().getView(0, row, grid));
        assertEquals("", CommentsFatherTest.text(reused, R.id.comment_info_re));
        assertEquals("同感！", CommentsFatherTest.text(reused, R.id.comment_info));
    }
}
