/*
 * Tests the film home inside MainActivity: the banner pager and the top background colour that
 * follows the current ad, the section grid in the backend's order, item clicks, the search and
 * login links, paging to the end, and the avatar once logged in. loaded waits until both the
 * banner pager and the section grid have adapters. start calls it, so each step of the test begins
 * after both answers have arrived.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.activity.FilmSearchActivity;
import cn.com.torrara.activity.LoginActivity;
import cn.com.torrara.activity.MainActivity;
import cn.com.torrara.util.RoundTransform;

/** Film home inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FilmHomeTest {
    @Rule public BackendRule backend = new BackendRule();

    private static ViewPager pager(MainActivity main) {
        // The banner view's first child is taken to be its ViewPager; the cast fails if that
        // layout changes.
        return (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
    }

    /** Waits until both answers (banner, sections) are shown, so no callback of the home is still on its way. */
    static void loaded(MainActivity main) {
        Ui.waitUntil("home loaded", () -> pager(main).getAdapter() != null
                && ((GridView) main.findViewById(R.id.film_home_gv)).getAdapter() != null);
    }

    private static MainActivity start() {
        MainActivity main = Ui.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        loaded(main);
        return main;
    }

    private static String started(MainActivity main) {
        // Class name of the next activity the home started.
        return Ui.next(main).getComponent().getClassName();
    }

    @Test
    public void bannerGridSearchAndDetail_loginWhenLoggedOut_avatarWhenLoggedIn() {
        Set<Thread> before = Ui.threads();
        MainActivity main = start();
        // Compared against the thread snapshot taken before start, to check the home left no
        // looping thread behind after its two requests.
        assertEquals(0, Ui.strayLoops(before));   // banner and sections handled, no loop left behind
        assertNotEquals(new RoundTransform(main), new RoundTransform(main, 10));   // each keeps its own corner
        assertEquals(3, Ui.onMain(() -> pager(main).getAdapter().getCount()).intValue());   // category 3, status 1 only
        View top = main.findViewById(R.id.film_home_1);
        Ui.waitUntil("first ad's colour", () -> top.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) top.getBackground()).getColor() == 0xFF3F51B5);
        // waitUntil retries the lambda, so each retry calls computeScroll again until the pager
        // has moved on to the second ad.
        Ui.waitUntil("second ad's colour after 4.5 s", () -> {   // no frames are drawn here: step the pager's scroll as one would
            pager(main).computeScroll();
            return ((ColorDrawable) top.getBackground()).getColor() == 0xFFE91E63;
        });

        GridView grid = main.findViewById(R.id.film_home_gv);
        // Expected order: sections with a non-empty videoId, sorted by sequence and then by id for
        // ties; the grid must list them the same way.
        List<JSONObject> sections = backend.get().table("sections").toJavaList(JSONObject.class).stream()
                .filter(s -> !s.getString("videoId").isEmpty())
                .sorted(Comparator.comparing((JSONObject s) -> s.getIntValue("sequence")).thenComparing(s -> s.getIntValue("id")))
                .collect(Collectors.toList());
        assertEquals(sections.size(), Ui.onMain(() -> grid.getAdapter().getCount()).intValue());
        Ui.waitUntil("rows laid out", () -> grid.getChildCount() > 2);
        for (int i = 0; i < 3; i++) {
            View row = grid.getChildAt(i);
            // Index 1 of a row's texts is the section name.
            assertEquals(sections.get(i).getString("sectionName"), Ui.texts(row).get(1));
        }
        // performItemClick at position 1 goes through the grid's item-click listener as a tap
        // would.
        Ui.run(() -> grid.performItemClick(grid.getChildAt(1), 1, 1));
        Intent detail = Ui.next(main);
        assertEquals(FilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sections.get(1).getString("videoId"), detail.getStringExtra("videoId"));
        assertEquals(sections.get(1).getString("id"), detail.getStringExtra("secId"));

        Ui.click(main.findViewById(R.id.iv_home_search));
        assertEquals(FilmSearchActivity.class.getName(), started(main));
        Ui.click(main.findViewById(R.id.tv_home_to_all));
        assertEquals(FilmSearchActivity.class.getName(), started(main));
        Ui.click(main.findViewById(R.id.film_home_iv_user_info));   // logged out
        assertEquals(LoginActivity.class.getName(), started(main));

        // Kept so that page 2 can be detected: the second page arrives as a new adapter object,
        // not as a change to this one.
        Object firstPage = Ui.onMain(grid::getAdapter);
        FilmSearchTest.scrollToEnd(grid);   // paging: the next page is asked for...
        Ui.waitUntil("page 2 answered", () -> grid.getAdapter() != firstPage);
        FilmSearchTest.scrollToEnd(grid);   // ...then the end is told
        // With no third page, the second scroll only shows this toast.
        assertEquals("已经加载全部数据", Ui.onMain(ShadowToast::getTextOfLatestToast));

        MultiActivityTest.login(10001);
        // A fresh home, started after logging in, so it loads with the user present.
        MainActivity again = start();
        ImageView avatar = again.findViewById(R.id.film_home_iv_user_info);
        Ui.waitUntil("avatar from the backend", () -> avatar.getDrawable() instanceof BitmapDrawable);   // not the no_banner shape
        // Logged in, the avatar has no click listener, so the tap below starts nothing.
        assertFalse(Ui.onMain(avatar::hasOnClickListeners));
        Ui.click(avatar);
        assertNull(Ui.next(again));
    }
}
