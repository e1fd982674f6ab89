/*
 * Opens the vouchers screen for a user with none and for one with five. It checks the listed rows,
 * the empty block and that no looping thread is left.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torrara.activity.MyCouponActivity;

/** My vouchers. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void vouchersListed_orTheEmptyBlock() {
        MultiActivityTest.login(10003);   // has none
        java.util.Set<Thread> before = Ui.threads();
        // The empty user's screen starts first but is checked last, after the other screen's wait.
        MyCouponActivity none = Ui.start(MyCouponActivity.class);
        MultiActivityTest.login(10001);
        MyCouponActivity screen = Ui.start(MyCouponActivity.class);
        GridView grid = screen.findViewById(R.id.gv_courseList);
        // Waits for all 5 vouchers in the adapter and more than one laid-out child, so the text
        // check reads rendered rows.
        Ui.waitUntil("vouchers", () -> grid.getAdapter().getCount() == 5 && grid.getChildCount() > 1);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(0, Ui.strayLoops(before));
        String rows = Ui.texts(grid).toString();
        // Ui.texts lists each row's texts in order: sign, amount, scope and validity. The whole
        // list is the failure message.
        assertTrue(rows, rows.startsWith("[¥, 5, 全部剧集包可用, 有效日期：至 2030-12-31 23:59, ¥, 3, 全部专辑可用, "));
        assertEquals(0, (int) Ui.onMain(() -> ((GridView) none.findViewById(R.id.gv_courseList)).getAdapter().getCount()));
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_tip).getVisibility());
    }
}
