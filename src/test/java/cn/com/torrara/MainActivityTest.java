/*
 * Checks the main screen: the bottom navigation swaps the fragment shown under R.id.fragment, and
 * a second back press within two seconds finishes every open activity. It also checks that a VIEW
 * intent with a secId query parameter opens the film detail, both at start and through
 * onNewIntent. FilmHomeTest.loaded is called whenever the home tab is shown, before the steps that
 * follow.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import com.squareup.picasso.PicassoProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.activity.MainActivity;
import cn.com.torrara.activity.PrivacyActivity;
import cn.com.torrara.fragment.FilmHomeFragment;
import cn.com.torrara.fragment.FilmPackageFragment;

/** Main screen: bottom navigation, back twice to leave, U-Link deep links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public BackendRule backend = new BackendRule();

    private final Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();

    /**
     * Returns the tab on screen: the container fragment's child manager tracks it as its primary
     * navigation fragment.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager().getPrimaryNavigationFragment();   // on main
    }

    private static void back(MainActivity main) {
        // Only ACTION_DOWN is sent, and the assertions show that this alone counts as one press.
        Ui.run(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void tabsSwitchFragments_backTwiceWithinTwoSecondsFinishesAll() {
        // Registers Picasso's provider under the app's authority so Picasso has a context when the
        // home tab loads images.
        Ui.run(() -> Robolectric.setupContentProvider(PicassoProvider.class, "cn.com.torrara.com.squareup.picasso"));
        MainActivity main = Ui.start(MainActivity.class, new Intent(context, MainActivity.class));
        assertTrue(Ui.onMain(() -> shown(main)) instanceof FilmHomeFragment);
        FilmHomeTest.loaded(main);
        Ui.click(main.findViewById(R.id.filmPackageFragment));
        Ui.waitUntil("packages tab", () -> shown(main) instanceof FilmPackageFragment);
        // While the packages tab is shown the menuItemMy item is disabled; back on the home tab it
        // is enabled again.
        assertFalse(Ui.onMain(() -> main.menuItemMy.isEnabled()));
        Ui.waitUntil("both package grids", () -> ((GridView) main.findViewById(R.id.gridview_item)).getAdapter() != null
                && ((GridView) main.findViewById(R.id.gridview_item_album)).getAdapter() != null);
        Ui.click(main.findViewById(R.id.filmHomeFragment));
        Ui.waitUntil("film home tab", () -> shown(main) instanceof FilmHomeFragment);
        assertTrue(Ui.onMain(() -> main.menuItemMy.isEnabled()));
        FilmHomeTest.loaded(main);

        // A second activity is started so the final checks can show the exit closes it too, not
        // only MainActivity.
        PrivacyActivity other = Ui.start(PrivacyActivity.class, new Intent(context, PrivacyActivity.class));
        back(main);
        assertEquals("再按一次退出程序", Ui.onMain(ShadowToast::getTextOfLatestToast));
        // Moves Robolectric's clock 2100 ms past the first press, beyond the two-second window, so
        // the next press counts as a first press again and shows the hint a second time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        back(main);                                   // too late: only the hint again
        assertEquals(2, (int) Ui.onMain(ShadowToast::shownToastCount));
        assertFalse(Ui.onMain(main::isFinishing));
        // Comes right after the previous press with no clock advance, inside the window, so it
        // exits.
        back(main);
        assertTrue(Ui.onMain(main::isFinishing));
        assertTrue(Ui.onMain(other::isFinishing));
    }

    @Test
    public void deepLinkOpensTheFilmDetailWithItsSecId() {
        // The link's path is /film and its secId is 105, so the detail activity starts at once
        // with "105" as a string extra.
        MainActivity main = Ui.start(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/film?secId=105")).setClass(context, MainActivity.class));
        Intent detail = Ui.next(main);
        assertEquals(FilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("secId"));
        FilmHomeTest.loaded(main);

        Ui.run(() -> main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/film?secId=203"))));
        assertEquals("203", Ui.next(main).getStringExtra("secId"));
        // Each later case reads the next started activity: an intent with no data and a link with
        // an empty path start nothing, while a /film link without secId starts one with a null
        // secId.
        Ui.run(() -> main.onNewIntent(new Intent(context, MainActivity.class)));   // no link: stays
        assertEquals(null, Ui.next(main));
        Ui.run(() -> main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example?secId=203"))));   // empty path: stays
        assertEquals(null, Ui.next(main));
        Ui.run(() -> main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/film?from=share"))));   // no secId
        assertEquals(null, Ui.next(main).getStringExtra("secId"));
    }
}
