/*
 * Checks the watch-history screen. A known user's records come from the backend, and tapping a row
 * opens its film detail. A user with no history sees the empty block, a userId the backend does
 * not know gets its message with no loop left and nothing started, and userId 0 is sent to login.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.activity.LoginActivity;
import cn.com.torrara.activity.MyFilmActivity;

/** My films (watch history). */
@RunWith(RobolectricTestRunner.class)
public class MyFilmTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Clears every userInfo key before writing the userId, so values such as name or phone from an
     * earlier step don't carry over. Shared with other test classes.
     */
    static void logIn(int userId) {
        Context c = InstrumentationRegistry.getInstrumentation().getTargetContext();
        c.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().putInt("userId", userId).commit();
    }

    @Test
    public void historyFromTheBackend_tapOpensDetail() {
        logIn(10001);
        MyFilmActivity films = Ui.start(MyFilmActivity.class);
        ListView list = films.findViewById(R.id.my_film_list);
        Ui.waitUntil("the history", () -> list.getAdapter() != null);
        List<String> rows = Ui.onMain(() -> {
            List<String> out = new ArrayList<>();
            // Builds each row's view straight from the adapter with no convertView, so every row
            // is read, not only those on screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(Ui.texts(list.getAdapter().getView(i, null, list)).toString());
            return out;
        });
        assertEquals(4, rows.size());
        assertEquals("[星河少年 第1集 出发, 星河少年第1集：出发。]", rows.get(0));
        assertEquals("[星河少年 第4集 迷航, 星河少年第4集：迷航。]", rows.get(1));
        assertEquals(View.GONE, (int) Ui.onMain(() -> films.findViewById(R.id.no_film_text).getVisibility()));

        // Position 1 is the second row, episode 4, so its section id 104 must reach the detail
        // screen.
        Ui.run(() -> list.performItemClick(null, 1, 1));
        Intent next = Ui.next(films);
        assertEquals(FilmDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("secId"));
    }

    @Test
    public void noHistoryShowsTheEmptyBlock_unknownUserIsTold_loggedOutGoesToLogin() {
        logIn(10003);
        MyFilmActivity empty = Ui.start(MyFilmActivity.class);
        Ui.waitUntil("the empty block", () -> empty.findViewById(R.id.no_film_text).getVisibility() == View.VISIBLE);

        logIn(99999);   // not a user the backend knows: its message, and no loop left behind
        Set<Thread> before = Ui.threads();
        MyFilmActivity unknown = Ui.start(MyFilmActivity.class);
        Ui.waitUntil("the message", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Ui.strayLoops(before));
        assertNull(Ui.next(unknown));

        // With userId 0 the screen starts LoginActivity instead of showing history.
        logIn(0);
        MyFilmActivity out = Ui.start(MyFilmActivity.class);
        assertEquals(LoginActivity.class.getName(), Ui.next(out).getComponent().getClassName());
    }
}
