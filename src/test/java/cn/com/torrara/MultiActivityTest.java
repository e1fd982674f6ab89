/*
 * Tests the multi-episode purchase screen. It lists a course's paid episodes in tag pages, shows
 * owned episodes checked and locked, and enables buying only when exactly the requested number of
 * new episodes is selected. The chosen section ids then travel as a comma list to OrderActivity,
 * whose order is checked in the backend's orders table. A second test gives a secId the backend
 * lacks and checks that no looping thread is left and the counter reads 0/10.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torrara.activity.MultiActivity;
import cn.com.torrara.activity.OrderActivity;

/** Multi-episode purchase, on to the order it creates. */
@RunWith(RobolectricTestRunner.class)
public class MultiActivityTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Writes only the userId key and keeps the other userInfo values. Shared with other test
     * classes.
     */
    static void login(int userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("userId", userId).commit();
    }

    /** Scrolls the episode grid to a position (rows are recycled) and gives that row's checkbox. */
    private static CheckBox row(GridView grid, int pos, int episode) {
        // setSelection only requests a layout. The wait holds until that layout has run and the
        // position is inside the visible range, because the grid has views only for visible rows.
        Ui.run(() -> grid.setSelection(pos));
        Ui.waitUntil("row " + pos, () -> !grid.isLayoutRequested() && grid.getFirstVisiblePosition() <= pos && pos <= grid.getLastVisiblePosition());
        return Ui.onMain(() -> {
            // Children are indexed from the first visible position, so position 12 with first
            // visible 9 is child 3. The name check proves the recycled row was rebound to the
            // expected episode.
            View v = grid.getChildAt(pos - grid.getFirstVisiblePosition());
            assertTrue(((TextView) v.findViewById(R.id.tv_section_name)).getText().toString().startsWith("星河少年 第" + episode + "集"));
            return v.findViewById(R.id.ck_box);
        });
    }

    private static String text(TextView v) { return Ui.onMain(() -> v.getText().toString()); }

    @Test
    public void tenNewEpisodesAreBoughtAtTheDiscountPrice() {
        login(10001);   // owns episodes 4-6 (sections 104-106) of course 1, whose paid episodes are 4-30
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiActivity.class)
                .putExtra("secId", "104").putExtra("multi", 10).putExtra("uLinkShareCode", "XK8D2Q");
        MultiActivity screen = Ui.start(MultiActivity.class, intent);
        // tags is bound to R.id.grid and grid to R.id.grid_tag, matching what the assertions read
        // from each.
        GridView tags = screen.findViewById(R.id.grid), grid = screen.findViewById(R.id.grid_tag);
        TextView count = screen.findViewById(R.id.selectShow);
        Button buy = screen.findViewById(R.id.order);
        CheckBox all = screen.findViewById(R.id.cb_all);
        Ui.waitUntil("episodes", () -> grid.getChildCount() > 0 && tags.getChildCount() == 2);
        // Paid episodes 4 to 30 make 27 entries, split into pages 1~20 and 21~27, so the first
        // page holds 20 rows.
        assertEquals("[1~20集, 21~27集]", Ui.texts(tags).toString());
        assertEquals(20, (int) Ui.onMain(() -> grid.getAdapter().getCount()));
        // The price shows before any selection, while buy stays disabled.
        assertEquals("¥25", text(buy));
        assertFalse(buy.isEnabled());

        // Select-all covers only the current page: 20 rows minus the 3 owned ones gives 17. The
        // counter shows the selection over the requested 10.
        Ui.click(all);   // 17 new ones: not exactly 10
        assertEquals("已选择集数：17/10", text(count));
        assertFalse(buy.isEnabled());
        // The second click clears the selection to 0/10, while owned rows stay checked, as the
        // loop below confirms.
        Ui.click(all);
        assertEquals("已选择集数：0/10", text(count));

        for (int pos = 0; pos < 3; pos++) {   // bought: checked and locked
            CheckBox box = row(grid, pos, pos + 4);
            assertTrue(box.isChecked() && !box.isEnabled());
        }
        // Going from 12 down to 3 clicks episodes 16 to 7, ten boxes. The reverse order scrolls
        // the grid back over rows reused from later positions.
        for (int pos = 12; pos >= 3; pos--) {   // recycled rows show their own episode's state
            CheckBox box = row(grid, pos, pos + 4);
            assertTrue(box.isEnabled() && !box.isChecked());
            Ui.click(box);
        }
        assertEquals("已选择集数：10/10", text(count));
        assertTrue(buy.isEnabled());
        CheckBox bought = row(grid, 0, 4);
        assertTrue(bought.isChecked() && !bought.isEnabled());

        Ui.click(buy);
        Intent order = Ui.next(screen);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // Sections are 100 plus the episode number, so episodes 7 to 16 give 107 to 116, listed
        // ascending although they were clicked from 116 down.
        assertEquals("107,108,109,110,111,112,113,114,115,116", order.getStringExtra("productId"));
        assertEquals("104", order.getStringExtra("secId"));
        assertEquals("XK8D2Q", order.getStringExtra("uLinkShareCode"));
        // The selection on this screen is kept after the order starts.
        assertEquals("已选择集数：10/10", text(count));

        OrderActivity pay = Ui.start(OrderActivity.class, order);
        TextView price = pay.findViewById(R.id.order_tv_price);
        Ui.waitUntil("order", () -> price.getText().length() > 0);
        assertEquals("¥25.00", text(price));
        assertEquals("星河少年 10集", text(pay.findViewById(R.id.order_tv_title)));
        // The row at index 3 must carry this purchase's ten sections and status 0.
        JSONObject created = backend.get().table("orders").getJSONObject(3);
        assertEquals("[107,108,109,110,111,112,113,114,115,116]", created.getJSONArray("sectionIds").toJSONString());
        assertEquals(0, created.getIntValue("status"));
    }

    @Test
    public void anUnknownEpisodeLeavesNoThreadLooping() {
        login(10001);
        java.util.Set<Thread> before = Ui.threads();
        MultiActivity screen = Ui.start(MultiActivity.class, new Intent(RuntimeEnvironment.getApplication(), MultiActivity.class).putExtra("secId", "999"));
        // The thread snapshot taken before the start is passed to Ui.loopsLeft, with zero
        // expected.
        assertEquals(0, Ui.loopsLeft(before));
        assertEquals("已选择集数：0/10", text(screen.findViewById(R.id.selectShow)));
    }
}
