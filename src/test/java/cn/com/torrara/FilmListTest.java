/*
 * Drives FilmListActivity through one course's films against the backend rule. It starts the
 * screen with a course id, a title and an episode count in the intent, then waits for the grid's
 * section ids and the header texts. It pages to the end, searches, toggles the play-count sort and
 * taps a cell to read the intent that follows. A second start with an unknown course id checks the
 * empty answer. The grid helpers waitFor and scrollToEnd come from FilmSearchTest, so the grid is
 * judged by its adapter items, not its drawn cells.
 */
package cn.com.torrara;

import static cn.com.torrara.FilmSearchTest.scrollToEnd;
import static cn.com.torrara.FilmSearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.activity.FilmListActivity;

/** One course's films — header, its sections with paging, search and sort, tap to detail. */
@RunWith(RobolectricTestRunner.class)
public class FilmListTest {
    /**
     * The backend the screen's requests reach; the description assertion reads its courses table,
     * so it stays in step with whatever data it holds.
     */
    @Rule public BackendRule backend = new BackendRule();

    private static String text(FilmListActivity a, int id) {
        // Reads the text through Ui.onMain, as every view read in these tests does.
        return Ui.onMain(() -> ((TextView) a.findViewById(id)).getText().toString());
    }

    @Test
    public void courseHeaderSectionsSearchSortAndDetail() {
        Intent intent = new Intent().putExtra("courseId", "2").putExtra("backBarTitle", "竹林小馆").putExtra("upTip", "12");
        // Threads are snapshotted before the start, so Ui.strayLoops can compare against this set
        // once both answers are in.
        Set<Thread> before = Ui.threads();
        FilmListActivity a = Ui.start(FilmListActivity.class, intent);
        GridView grid = a.findViewById(R.id.film_list_search_rv);
        waitFor(grid, 212, 211, 210, 209, 208, 207, 206, 205);   // 8 a page, this course only
        Ui.waitUntil("course header", () -> ((TextView) a.findViewById(R.id.film_list_tv_title)).getText().length() > 0);
        assertEquals("竹林小馆", text(a, R.id.film_list_tv_title));
        assertEquals(0, Ui.strayLoops(before));   // both answers handled, no loop left behind
        // The expected description comes from row 1 of the backend's courses table rather than
        // being copied here.
        assertEquals(backend.get().table("courses").getJSONObject(1).getString("courseIntroduction"), text(a, R.id.film_list_tv_desc));
        // The upTip extra "12" is the number shown in this text.
        assertEquals("更新至第 12 集", text(a, R.id.film_list_tv_no));
        assertTrue(Ui.onMain(() -> Ui.texts(a.getSupportActionBar().getCustomView())).contains("竹林小馆"));

        // The toast is reset before paging, so the later check sees only a toast raised by the
        // scrolls.
        Ui.run(ShadowToast::reset);
        scrollToEnd(grid);
        // The second page adds 204 to 201, 12 in all, so the next scroll is already at the end and
        // toasts.
        waitFor(grid, 212, 211, 210, 209, 208, 207, 206, 205, 204, 203, 202, 201);
        scrollToEnd(grid);
        assertEquals("已经加载全部数据", Ui.onMain(ShadowToast::getTextOfLatestToast));

        SearchView search = a.findViewById(R.id.film_list_search_sv);
        // Passing true submits the query, which sends the search.
        Ui.run(() -> search.setQuery("火锅", true));
        waitFor(grid, 212, 206);
        Ui.run(ShadowToast::reset);
        scrollToEnd(grid);   // one page only: nothing more is asked for
        assertEquals("已经加载全部数据", Ui.onMain(ShadowToast::getTextOfLatestToast));
        Ui.click(a.order_hot);   // by plays, ascending, then toggled
        waitFor(grid, 212, 206);
        Ui.click(a.order_hot);
        waitFor(grid, 206, 212);

        // Position 1 of the toggled order (206, 212) is 212, the secId checked below.
        Ui.run(() -> grid.performItemClick(null, 1, 1));
        Intent next = Ui.next(a);
        assertEquals(FilmDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("212", next.getStringExtra("secId"));
        assertEquals("", next.getStringExtra("videoId"));

        // new Intent(intent) keeps the title and upTip extras and overrides only courseId.
        FilmListActivity unknown = Ui.start(FilmListActivity.class, new Intent(intent).putExtra("courseId", "9"));
        GridView none = unknown.findViewById(R.id.film_list_search_rv);   // no such course: no sections, no header
        Ui.waitUntil("empty answer", () -> none.getAdapter() != null && none.getAdapter().isEmpty());
        assertEquals("", text(unknown, R.id.film_list_tv_title));
        // No cell was tapped on this screen, so no next activity is expected.
        assertNull(Ui.next(unknown));
    }
}
