/*
 * Tests GetCouponActivity as it opens for section 104 with no product id, vcId 3 and a share code,
 * for user 10001. It waits for the two usable vouchers and checks both tab counts and their rows.
 * On the unusable tab, rows have no radio button and only one shows a package tip, even when a row
 * view is reused for another position. Back on the usable tab, choosing a radio sets the price and
 * enables the button, and confirming starts OrderActivity with the chosen voucher and the incoming
 * extras passed on.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torrara.activity.GetCouponActivity;
import cn.com.torrara.activity.OrderActivity;

/** Choose a voucher for an album (as FilmDetailActivity.toBuy opens the screen). */
@RunWith(RobolectricTestRunner.class)
public class GetCouponTest {
    @Rule public BackendRule backend = new BackendRule();

    private static String text(TextView v) { return Ui.onMain(() -> v.getText().toString()); }

    /**
     * getChildAt needs the row laid out, so each call comes after a wait for the grid's child
     * count.
     */
    private static RadioButton radio(GridView grid, int pos) { return Ui.onMain(() -> grid.getChildAt(pos).findViewById(R.id.rb)); }

    @Test
    public void aUsableVoucherIsChosenAndPassedToTheOrder() {
        // Logs in through MultiActivityTest's helper before the screen asks for the user's
        // vouchers.
        MultiActivityTest.login(10001);
        java.util.Set<Thread> before = Ui.threads();
        // productId is put as an explicit null, so the order intent's null productId shows it is
        // passed through unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCouponActivity.class)
                .putExtra("secId", "104").putExtra("productId", (String) null).putExtra("vcId", 3).putExtra("uLinkShareCode", "XK8D2Q");
        GetCouponActivity screen = Ui.start(GetCouponActivity.class, intent);
        GridView grid = screen.findViewById(R.id.article_get_list);
        TextView canUse = screen.findViewById(R.id.can_use), unUse = screen.findViewById(R.id.un_use), price = screen.findViewById(R.id.coupon_price);
        Button ok = screen.findViewById(R.id.coupon_ok);
        Ui.waitUntil("vouchers", () -> grid.getChildCount() == 2);
        assertEquals(0, Ui.strayLoops(before));
        assertEquals("可用代金券(2)", text(canUse));
        assertEquals("不可用代金券(3)", text(unUse));
        // Ui.texts flattens every TextView of both rows in order, which gives one string for the
        // whole grid.
        assertEquals("[¥, 3, 全部专辑可用, 有效日期：至 2030-12-31 23:59, ¥, 2, 全部合集包可用, 有效日期：至 2030-06-30 23:59]", Ui.texts(grid).toString());
        // With nothing chosen the price is 0 and the button is disabled.
        assertEquals("¥ 0", text(price));
        assertFalse(ok.isEnabled());

        Ui.click(unUse);   // series voucher, voucher for another package, expired one: no radio; only the second has a tip
        Ui.waitUntil("unusable", () -> grid.getChildCount() == 3);
        String rows = Ui.texts(grid).toString();
        assertTrue(rows, rows.contains("特定剧集包可用, 有效日期：至 2030-12-31 23:59, 生效剧集包：竹林小馆 全集, ¥, 10"));
        // Splitting on the tip label gives one more piece than it has occurrences: two pieces, so
        // one tip.
        assertEquals(1, rows.split("生效剧集包").length - 1);
        assertEquals(View.GONE, (int) Ui.onMain(() -> grid.getChildAt(0).findViewById(R.id.rb).getVisibility()));
        // getView for position 2 with row 1's view as convertView checks the adapter hides the tip
        // when that row is reused.
        View recycled = Ui.onMain(() -> grid.getAdapter().getView(2, grid.getChildAt(1), grid));   // a scrolled grid reuses the tip's row
        assertEquals(View.GONE, recycled.findViewById(R.id.ll_get_coupon_str).getVisibility());

        Ui.click(canUse);
        Ui.waitUntil("usable", () -> grid.getChildCount() == 2);
        // Row 1 is the voucher worth 2, so the price reads 2.
        Ui.click(radio(grid, 1));
        assertEquals("¥ 2", text(price));
        assertTrue(ok.isEnabled());
        Ui.click(radio(grid, 0));
        assertEquals("¥ 3", text(price));
        // Each row has its own RadioButton, so this wait checks that choosing row 0 unchecks row
        // 1.
        Ui.waitUntil("one chosen", () -> ((RadioButton) grid.getChildAt(0).findViewById(R.id.rb)).isChecked()
                && !((RadioButton) grid.getChildAt(1).findViewById(R.id.rb)).isChecked());

        Ui.click(ok);
        Intent order = Ui.next(screen);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("104", order.getStringExtra("secId"));
        assertNull(order.getStringExtra("productId"));
        assertEquals(3, order.getIntExtra("vcId", 0));
        // Row 0's voucher has id 2 and price 3; the price travels as the string "3".
        assertEquals(2, order.getIntExtra("userCouponId", 0));
        assertEquals("3", order.getStringExtra("userCouponPrice"));
        assertEquals("XK8D2Q", order.getStringExtra("uLinkShareCode"));
    }
}
