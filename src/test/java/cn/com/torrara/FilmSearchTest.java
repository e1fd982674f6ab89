/*
 * Tests FilmSearchActivity against the backend rule and supplies the grid helpers that
 * FilmListTest imports. ids reads section ids from the grid's adapter items, waitFor polls until
 * they equal an expected list, and scrollToEnd lays the whole grid out and sends the idle scroll
 * state to the screen's listener, which is what asks for the next page. The test covers the
 * default list, a query spanning two pages, the hot, price and sequence sorts with their arrow
 * drawables, a query with no match, the emptied box, and a tap that opens the detail screen.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.activity.FilmSearchActivity;
import cn.com.torrara.vo.RasCourseSection;

/** Film search — query, the three sorts with direction and arrows, paging, tap to detail. */
@RunWith(RobolectricTestRunner.class)
public class FilmSearchTest {
    @Rule public BackendRule backend = new BackendRule();

    /** Section ids the grid holds, in order (on main). */
    static List<Integer> ids(GridView grid) {
        List<Integer> out = new ArrayList<>();
        ListAdapter a = grid.getAdapter();
        // A null adapter reads as an empty list, so waitFor(grid) with no ids also matches before
        // any answer has arrived.
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(((RasCourseSection) a.getItem(i)).getId());
        return out;
    }

    static void waitFor(GridView grid, Integer... expected) {
        // List.equals compares position by position, so this checks the sort order as well as the
        // contents.
        Ui.waitUntil("grid " + Arrays.toString(expected), () -> ids(grid).equals(Arrays.asList(expected)));
    }

    /** The grid comes to rest with its last cell shown (all cells laid out), as after a fling to the end. */
    static void scrollToEnd(GridView grid) {
        Ui.run(() -> {
            // 1080 by 60000 px, a height meant to hold every cell of these short lists, so the
            // last cell is laid out and visible.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 60000);
            // The listener is taken from GridView's private field because there is no getter;
            // calling it directly delivers the idle state to the screen's own listener.
            AbsListView.OnScrollListener l = ReflectionHelpers.getField(grid, "mOnScrollListener");
            l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        });
    }

    @Test
    public void searchSortPageAndOpenDetail() {
        Set<Thread> before = Ui.threads();
        FilmSearchActivity a = Ui.start(FilmSearchActivity.class, new Intent());
        GridView grid = a.findViewById(R.id.film_search_rv);
        // The first page of the default list: 10 ids, newest first from 130.
        waitFor(grid, 130, 129, 128, 127, 126, 125, 124, 123, 122, 121);
        assertEquals(0, Ui.strayLoops(before));   // the answer handled, no loop left behind
        // Sequence is the sort at start, shown with the down arrow.
        assertSame(a.drawable_down, Ui.onMain(() -> a.order_seq.getCompoundDrawables()[2]));

        Ui.run(() -> a.searchView.setQuery("竹林", true));
        waitFor(grid, 212, 211, 210, 209, 208, 207, 206, 205, 204, 203);
        Ui.run(ShadowToast::reset);
        scrollToEnd(grid);
        waitFor(grid, 212, 211, 210, 209, 208, 207, 206, 205, 204, 203, 202, 201);
        scrollToEnd(grid);   // 12 of 12 shown: the end, told at once
        assertEquals("已经加载全部数据", Ui.onMain(ShadowToast::getTextOfLatestToast));

        Ui.click(a.order_hot);   // hot: ascending first, then toggled
        // The ascending page leaves out 202 and 210, the two most played of the 12.
        waitFor(grid, 212, 211, 209, 206, 203, 201, 205, 207, 204, 208);
        assertSame(a.drawable_up, Ui.onMain(() -> a.order_hot.getCompoundDrawables()[2]));
        Ui.click(a.order_hot);
        // The descending page starts with those same two, 210 and 202, so the page is not just the
        // reverse of the ascending one.
        waitFor(grid, 210, 202, 208, 204, 207, 205, 201, 203, 206, 209);
        assertSame(a.drawable_down, Ui.onMain(() -> a.order_hot.getCompoundDrawables()[2]));
        Ui.click(a.order_price);   // free episodes (isPay 1) first
        waitFor(grid, 201, 202, 203, 204, 205, 206, 207, 208, 209, 210);
        Ui.click(a.order_seq);
        // Back on sequence, the first page of the query again, newest first.
        waitFor(grid, 212, 211, 210, 209, 208, 207, 206, 205, 204, 203);
        assertSame(a.drawable_down, Ui.onMain(() -> a.order_seq.getCompoundDrawables()[2]));

        Ui.run(() -> a.searchView.setQuery("没有这部", true));   // nothing matches: an empty grid
        waitFor(grid);
        // Clearing the box without submitting reloads the whole list.
        Ui.run(() -> a.searchView.setQuery("", false));          // emptied box: the whole list again
        waitFor(grid, 130, 129, 128, 127, 126, 125, 124, 123, 122, 121);

        // Position 3 of 130, 129, 128, 127 is 127, the secId checked below.
        Ui.run(() -> grid.performItemClick(null, 3, 3));
        Intent next = Ui.next(a);
        assertEquals(FilmDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("127", next.getStringExtra("secId"));
        assertEquals("", next.getStringExtra("videoId"));   // pre-sale episode
        assertNull(Ui.next(a));
    }
}
