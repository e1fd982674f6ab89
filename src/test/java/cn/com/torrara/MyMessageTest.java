/*
 * Checks the message list: the first page of five arrives newest first. Scrolling to the end asks
 * for more until the screen toasts that everything is loaded, without adding rows.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.torrara.activity.MyMessageActivity;

/** My messages, paged, with the end-of-data toast. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {
    @Rule public BackendRule backend = new BackendRule();

    /** The user scrolls to the last row and lets go. */
    private static void scrollToEnd(GridView grid) {
        Ui.run(() -> grid.setSelection(grid.getCount() - 1));
        // Waits until the last row is laid out and visible.
        Ui.waitUntil("the last row visible", () -> grid.getLastVisiblePosition() == grid.getCount() - 1);
        // The screen's scroll listener is read from the private mOnScrollListener field and called
        // with SCROLL_STATE_IDLE, the state a scroll ends in.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
        Ui.run(() -> listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
    }

    @Test
    public void messagesNewestFirst_endOfDataToast() {
        MyFilmTest.logIn(10001);
        java.util.Set<Thread> before = Ui.threads();
        MyMessageActivity messages = Ui.start(MyMessageActivity.class);
        GridView grid = messages.findViewById(R.id.gridView);
        Ui.waitUntil("the messages", () -> grid.getAdapter().getCount() == 5);
        // The thread snapshot taken before the start must give no stray loops once the first page
        // is in.
        assertEquals(0, Ui.strayLoops(before));
        assertEquals("[系统, 客户端新版本可更新。, 2024-05-05 08:00]", Ui.onMain(() -> Ui.texts(grid.getAdapter().getView(0, null, grid)).toString()));
        assertEquals("[欢迎, 欢迎来到动画世界，新用户代金券已发放。, 2024-05-01 08:00]",
                Ui.onMain(() -> Ui.texts(grid.getAdapter().getView(4, null, grid)).toString()));

        scrollToEnd(grid);   // asks for page 2: nothing more
        // The end toast is awaited only after a second end-of-list scroll. The count check
        // confirms neither request added rows.
        scrollToEnd(grid);
        Ui.waitUntil("the end toast", () -> "已经加载全部数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, (int) Ui.onMain(() -> grid.getAdapter().getCount()));
    }
}
