/*
 * Runs the purchase list screen under Robolectric against the backend rule, in three phases that
 * share the backend's state. Logged out, the screen must send the user to login. As user 10001,
 * two orders must show newest first and a tap must open the film. As user 10003, who has only an
 * unpaid order, the empty block must show.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.activity.LoginActivity;
import cn.com.torrara.activity.MyPurchasedActivity;
import cn.com.torrara.util.OKHttpUtils;
import okhttp3.FormBody;

/** My purchases. */
@RunWith(RobolectricTestRunner.class)
public class MyPurchasedTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void ordersListedNewestFirst_tapOpensTheFilm_emptyAndLoggedOut() {
        MyPurchasedActivity out = Ui.start(MyPurchasedActivity.class);
        assertEquals(LoginActivity.class.getName(), Ui.next(out).getComponent().getClassName());

        MultiActivityTest.login(10001);
        MyPurchasedActivity screen = Ui.start(MyPurchasedActivity.class);
        ListView list = screen.findViewById(R.id.my_purchased_list);
        // The orders arrive after the screen starts, so the test waits until both rows are laid
        // out before reading their texts.
        Ui.waitUntil("orders", () -> list.getChildCount() == 2);
        assertEquals("[星河少年 第5-6集, 购买时间：2024-04-02 21:02:00, 星河少年 第4集 迷航, 购买时间：2024-04-01 20:01:00]", Ui.texts(list).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.no_purchased_text).getVisibility());
        // Position 1 is the second, older order; its section id 104 must reach the detail screen
        // as the secId extra.
        Ui.run(() -> list.performItemClick(list.getChildAt(1), 1, 1));
        Intent detail = Ui.next(screen);
        assertEquals(FilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("secId"));

        MultiActivityTest.login(10003);   // has bought nothing: an order left unpaid is no purchase
        // Code 1 confirms the order was created, so the empty block that follows shows that an
        // unpaid order is left out of the list.
        assertEquals(1, OKHttpUtils.doPost("http://orders.example/rrOrder/createOrderForApp",
                new FormBody.Builder().add("userId", "10003").add("productId", "127").build()).getCode());
        MyPurchasedActivity none = Ui.start(MyPurchasedActivity.class);
        Ui.waitUntil("empty block", () -> none.findViewById(R.id.no_purchased_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_purchased_list).getVisibility());
    }
}
