/*
 * Opens the film detail screen three ways. With a section id and a video id it checks the title,
 * introduction, rounded cover, video URI, hidden presale view and the album grid. With an empty
 * video id the presale view shows and the video is gone. With the section id alone the section's
 * own video is fetched and played. For the albums it checks that a fully bought album's button is
 * disabled and starts nothing, that another album's button opens the coupon screen with secId and
 * vcId, and that a recycled row rebinds to its new album.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.activity.GetCouponActivity;

/** Film detail — the section, its video (or 预售), the album collections and buying one. */
@RunWith(RobolectricTestRunner.class)
public class FilmDetailTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Writes only userId into the userInfo preferences that the other tests also fill.
     */
    static void logIn(int userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("userId", userId).commit();
    }

    /** Lays a grid out at phone width, as the screen would show it. */
    static void layOut(GridView grid) {
        Ui.run(() -> {
            // Exactly 1080 px wide and at most 60000 px tall: the grid takes the height its rows
            // need, so every album row is created and can be read.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        });
    }

    @Test
    public void sectionVideoAlbumsAndBuy() {
        logIn(10001);   // owns episodes 104-106, so album 3 is all bought
        FilmDetailActivity a = Ui.start(FilmDetailActivity.class, new Intent().putExtra("secId", "101").putExtra("videoId", "vid101"));
        Ui.waitUntil("section title", () -> Ui.texts(a.getSupportActionBar().getCustomView()).contains("星河少年 第1集 出发"));
        assertEquals(backend.get().table("sections").getJSONObject(0).getString("sectionIntroduction"),
                Ui.onMain(() -> ((TextView) a.findViewById(R.id.film_detail_introduction)).getText().toString()));
        ImageView cover = a.findViewById(R.id.film_detail_cover);
        // The cover loads asynchronously; a RoundedDrawable shows the image went through the
        // rounded displayer.
        Ui.waitUntil("cover", () -> cover.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        VideoView video = a.findViewById(R.id.film_detail_video);
        assertEquals("http://v.video-app.example/video/vid101", shadowOf(video).getVideoURIString());
        assertFalse(Ui.onMain(() -> a.findViewById(R.id.film_detail_presale).isShown()));

        GridView albums = a.findViewById(R.id.film_detail_album_grid);
        Ui.waitUntil("albums", () -> albums.getAdapter() != null);
        // Laid out by hand so that getChildCount and getChildAt see the album rows.
        layOut(albums);
        assertEquals(2, (int) Ui.onMain(albums::getChildCount));
        assertEquals(Arrays.asList("星河少年 精彩集锦", "￥6.6", "星河少年 第4集 迷航", "星河少年 第5集 信号", "星河少年 第6集 彗星尾"),
                Ui.onMain(() -> Ui.texts(albums.getChildAt(0))));
        Button bought = albums.getChildAt(0).findViewById(R.id.album_item_buy);
        assertFalse(Ui.onMain(bought::isEnabled));
        Ui.click(bought);   // already all bought: nothing to buy
        // A null next intent means the click on the disabled button started nothing.
        assertNull(Ui.next(a));

        Button buy = albums.getChildAt(1).findViewById(R.id.album_item_buy);
        assertEquals("￥12", Ui.onMain(() -> buy.getText().toString()));
        Ui.click(buy);
        Intent next = Ui.next(a);
        assertEquals(GetCouponActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("secId"));
        assertEquals(4, next.getIntExtra("vcId", 0));
        // No productId extra is sent; the album is chosen by vcId alone.
        assertNull(next.getStringExtra("productId"));
        // the bought album's row, recycled for the other album, buys that one
        Button rebound = Ui.onMain(() -> albums.getAdapter().getView(1, albums.getAdapter().getView(0, null, albums), albums)).findViewById(R.id.album_item_buy);
        assertTrue(Ui.onMain(rebound::isEnabled));
        Ui.click(rebound);
        assertEquals(4, Ui.next(a).getIntExtra("vcId", 0));

        // An empty videoId makes the screen show the presale view instead of the video.
        FilmDetailActivity presale = Ui.start(FilmDetailActivity.class, new Intent().putExtra("secId", "127").putExtra("videoId", ""));
        Ui.waitUntil("presale title", () -> Ui.texts(presale.getSupportActionBar().getCustomView()).contains("星河少年 第27集 暗礁"));
        assertTrue(Ui.onMain(() -> presale.findViewById(R.id.film_detail_presale).getVisibility() == View.VISIBLE
                && presale.findViewById(R.id.film_detail_video).getVisibility() == View.GONE));

        // opened with secId alone (my films, purchases, deep link): the section's own video plays
        FilmDetailActivity bySecId = Ui.start(FilmDetailActivity.class, new Intent().putExtra("secId", "102"));
        // No videoId extra: the screen must look up section 102 and play its video, so the test
        // waits for the URI to be set.
        VideoView secVideo = bySecId.findViewById(R.id.film_detail_video);
        Ui.waitUntil("section's video", () -> "http://v.video-app.example/video/vid102".equals(shadowOf(secVideo).getVideoURIString()));
        assertFalse(Ui.onMain(() -> bySecId.findViewById(R.id.film_detail_presale).isShown()));
    }
}
