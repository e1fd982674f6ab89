/*
 * Tests the packages tab of MainActivity and FilmPackageDetailActivity against the backend rule.
 * The main test logs in user 10001 and checks the first cells of the series grid and the album
 * grid. It then taps cells and reads each started intent: a package with a bought episode opens on
 * the full video, and one without opens on its clip. It starts the detail screen with that intent
 * and follows the video URI and the play icon as sections are tapped. The second test trims the
 * backend's collections to one type, then checks the other grid is empty and a package with no
 * valid video gets a warning toast.
 */
package cn.com.torrara;

import static cn.com.torrara.FilmDetailTest.layOut;
import static cn.com.torrara.FilmDetailTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import cn.com.torrara.activity.FilmPackageDetailActivity;
import cn.com.torrara.activity.MainActivity;

/** Episode packages — the two grids, opening a package with the bought/clip rule, playing its sections. */
@RunWith(RobolectricTestRunner.class)
public class FilmPackageTest {
    @Rule public BackendRule backend = new BackendRule();

    private static Intent tap(MainActivity main, GridView grid, int position) {
        // The tapped cell's view, position and id are passed, so the grid's item click listener
        // sees a real row.
        Ui.run(() -> grid.performItemClick(grid.getChildAt(position), position, position));
        // Returns the started intent, or null when the tap started nothing; the second test relies
        // on that null.
        return Ui.next(main);
    }

    /** The main screen on its packages tab, once both grids have their answers. */
    private static MainActivity openPackages() {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        // Selecting the packages item creates the fragment whose two grids are waited on below.
        Ui.run(() -> main.bottomNavigationView.setSelectedItemId(R.id.filmPackageFragment));
        // gridview_item is null-checked first because the fragment's views exist only after the
        // tab switch takes effect.
        Ui.waitUntil("both grids", () -> main.findViewById(R.id.gridview_item) != null
                && ((GridView) main.findViewById(R.id.gridview_item)).getAdapter() != null
                && ((GridView) main.findViewById(R.id.gridview_item_album)).getAdapter() != null);
        return main;
    }

    private static boolean playing(GridView sections, int row) {
        // The play icon marks the section that is now playing; the row must be laid out for
        // getChildAt to return it.
        return Ui.onMain(() -> sections.getChildAt(row).findViewById(R.id.icon_play).getVisibility() == View.VISIBLE);
    }

    @Test
    public void packagesOpenWithTheBoughtOrClipVideo_sectionsPlay() {
        logIn(10001);   // owns episodes 104-106
        // Registers Picasso's content provider under the authority built from the app's package,
        // before any grid loads images.
        Ui.run(() -> Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "cn.com.torrara.com.squareup.picasso"));
        MainActivity main = openPackages();
        GridView series = main.findViewById(R.id.gridview_item), albums = main.findViewById(R.id.gridview_item_album);
        // Both grids are laid out so getChildAt returns their cells for the text checks.
        layOut(series);
        layOut(albums);
        assertEquals(Arrays.asList("星河少年 第4-13集", "¥19.9"), Ui.onMain(() -> Ui.texts(series.getChildAt(0))));
        assertEquals(Arrays.asList("竹林小馆 全集", "¥15.0"), Ui.onMain(() -> Ui.texts(series.getChildAt(1))));
        assertEquals(Arrays.asList("星河少年 精彩集锦", "¥6.6"), Ui.onMain(() -> Ui.texts(albums.getChildAt(0))));
        // Two album packages exist; only the first one's texts are checked here.
        assertEquals(2, (int) Ui.onMain(albums::getCount));

        Intent notBought = tap(main, series, 1);   // nothing of it bought: the preview clip
        assertEquals("clip203", notBought.getStringExtra("videoId"));
        assertEquals("203", notBought.getStringExtra("secId"));
        Intent album = tap(main, albums, 1);
        // An album tap carries the collection type "album" and the whole collection as JSON in
        // videoCollection, parsed here for its name.
        assertEquals(Arrays.asList("clip302", "302", "album", "机械花园 花开专辑"), Arrays.asList(album.getStringExtra("videoId"),
                album.getStringExtra("secId"), album.getStringExtra("collectionType"), JSON.parseObject(album.getStringExtra("videoCollection")).getString("collectionName")));
        Intent bought = tap(main, series, 0);      // its first episode is bought: the full video
        assertEquals(FilmPackageDetailActivity.class.getName(), bought.getComponent().getClassName());
        assertEquals(Arrays.asList("vid104", "104", "multi"), Arrays.asList(bought.getStringExtra("videoId"), bought.getStringExtra("secId"), bought.getStringExtra("collectionType")));

        // The detail screen starts with exactly the intent the series tap produced.
        FilmPackageDetailActivity detail = Ui.start(FilmPackageDetailActivity.class, bought);
        assertTrue(Ui.onMain(() -> Ui.texts(detail.getSupportActionBar().getCustomView())).contains("星河少年 第4-13集"));
        VideoView video = detail.findViewById(R.id.film_package_detail_video);
        assertEquals("http://v.video-app.example/video/vid104", shadowOf(video).getVideoURIString());
        GridView sections = detail.findViewById(R.id.film_package_detail_grid);
        layOut(sections);
        // A package spanning episodes 4 to 13 gives 10 sections.
        assertEquals(10, (int) Ui.onMain(sections::getCount));
        List<String> first = Ui.onMain(() -> Ui.texts(sections.getChildAt(0)));
        assertEquals(Arrays.asList("星河少年 第4集", "迷航"), first);
        assertTrue(playing(sections, 0));

        Ui.run(() -> sections.performItemClick(sections.getChildAt(3), 3, 3));   // 107, not bought
        assertEquals("http://v.video-app.example/video/clip107", shadowOf(video).getVideoURIString());
        // The grid is laid out again so the icons reflect the newly playing row.
        layOut(sections);
        assertTrue(playing(sections, 3));
        assertTrue(!playing(sections, 0));
        Ui.run(() -> sections.performItemClick(sections.getChildAt(1), 1, 1));   // 105, bought
        assertEquals("http://v.video-app.example/video/vid105", shadowOf(video).getVideoURIString());
    }

    /** One type's list comes empty; of the other's two packages the second holds only a pre-sale episode. */
    @Test
    public void emptyListShowsAnEmptyGrid_packageWithoutVideoWarnsAfterAValidOne() {
        // Runs once keeping only type 1, the series grid, and once keeping only type 2, the
        // albums.
        for (int type = 1; type <= 2; type++) {
            // An effectively final copy of the loop variable for the lambda below.
            int kept = type;
            // The reset undoes the previous pass's edits before trimming again.
            backend.get().reset();
            synchronized (backend.get()) {
                // The private db field is read by reflection so its collections can be edited in
                // place.
                JSONArray c = ReflectionHelpers.<JSONObject>getField(backend.get(), "db").getJSONArray("collections");
                // After other types are removed, the second remaining package is given section 127
                // alone.
                c.removeIf(o -> ((JSONObject) o).getIntValue("collectionType") != kept);
                ((JSONObject) c.get(1)).put("sectionIds", Arrays.asList(127));
            }
            MainActivity main = openPackages();
            GridView series = main.findViewById(R.id.gridview_item), albums = main.findViewById(R.id.gridview_item_album);
            GridView grid = type == 1 ? series : albums;
            // The type that was removed leaves its grid with no items.
            assertEquals(0, (int) Ui.onMain((type == 1 ? albums : series)::getCount));
            assertNotNull(tap(main, grid, 0));
            Ui.run(ShadowToast::reset);
            // The second package starts nothing and raises the warning toast instead.
            assertNull(tap(main, grid, 1));
            assertEquals("当前剧集包没有有效视频", Ui.onMain(ShadowToast::getTextOfLatestToast));
        }
    }
}
