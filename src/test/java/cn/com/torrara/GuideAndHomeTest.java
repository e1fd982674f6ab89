/*
 * Tests GuidePageActivity and HomeActivity. The guide is built with an ActivityController, so the
 * test can pause, stop, restart and resume it. It checks the hidden action bar, the one-page pager
 * and the button, then the timer across a stop, and that the button opens MainActivity and
 * finishes the guide. The home test checks the banner's six pages, waits for the first image,
 * clicks it for a toast, and taps search to open FilmSearchActivity.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.FilmSearchActivity;
import cn.com.torrara.activity.GuidePageActivity;
import cn.com.torrara.activity.HomeActivity;
import cn.com.torrara.activity.MainActivity;

/** The guide's slide leads to Main; the old home's banner of six images and its search button. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndHomeTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void guideSlideLeadsToMain() throws Exception {
        ActivityController<GuidePageActivity> controller = Ui.onMain(() ->
                Robolectric.buildActivity(GuidePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class)).setup());
        GuidePageActivity guide = controller.get();
        assertFalse(Ui.onMain(() -> guide.getSupportActionBar().isShowing()));
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(1, Ui.onMain(() -> pager.getAdapter().getCount()).intValue());
        Button toHome = guide.findViewById(R.id.toHome);
        assertEquals("立即体验", Ui.onMain(() -> toHome.getText().toString()));
        assertTrue(Ui.onMain(() -> toHome.isShown()));

        // away (home) for over 10 s: its timer starts nothing; back, its 10 s timer leads to Main
        Ui.run(() -> controller.pause().stop());
        // A real 10.5 s sleep, half a second past the 10 s timer, so it has fired while the guide
        // was stopped.
        Thread.sleep(10500);
        assertNull(Ui.next(guide));
        Ui.run(() -> controller.restart().resume());
        // getNextStartedActivity removes the timer's intent, so the intent read after the click is
        // the button's own.
        Ui.waitUntil("the guide's timer", () -> shadowOf(guide).getNextStartedActivity() != null);

        Ui.click(toHome);
        assertEquals(MainActivity.class.getName(), Ui.next(guide).getComponent().getClassName());
        assertTrue(Ui.onMain(guide::isFinishing));
    }

    @Test
    public void homeBannerShowsSixImages_searchOpensFilmSearch() {
        HomeActivity home = Ui.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The banner's first child is the ViewPager holding the images.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(6, Ui.onMain(() -> pager.getAdapter().getCount()).intValue());
        // The image arrives from the backend asynchronously, so the test waits for a drawable
        // before clicking.
        Ui.waitUntil("first image from the server", () -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        Ui.click(pager.getChildAt(0));
        assertEquals("点击了1张轮播图", Ui.onMain(ShadowToast::getTextOfLatestToast));

        Ui.click(home.findViewById(R.id.iv_home_search));
        Intent search = Ui.next(home);
        assertEquals(FilmSearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
