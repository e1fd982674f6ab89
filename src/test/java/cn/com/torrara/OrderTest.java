/*
 * Opens the order screen with the extras that a voucher choice passes on (collection 3 with
 * voucher 2) and checks what the backend made of them. It compares the price after the voucher,
 * the title and the shown order number against the newest row of the orders table, and it checks
 * that the order call went over HTTPS. Paying needs the agreement box ticked first. With the box
 * ticked, the WeChat request fails here and the order stays at status 0. The second test passes a
 * voucher id that does not exist and expects the refusal toast with the pay button still disabled.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.OrderActivity;

/** The order GetCouponActivity asks for (album 3 with voucher 2), and paying it without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Rule public BackendRule backend = new BackendRule();

    private static String text(TextView v) { return Ui.onMain(() -> v.getText().toString()); }

    @Test
    public void theAlbumIsOrderedWithTheVoucherAndStaysUnpaid() {
        MultiActivityTest.login(10001);
        // The cast selects the String overload of putExtra, because a bare null would be ambiguous
        // among its overloads; the extra then exists with no value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("secId", "104").putExtra("productId", (String) null).putExtra("uLinkShareCode", "XK8D2Q")
                .putExtra("vcId", 3).putExtra("userCouponId", 2).putExtra("userCouponPrice", "3");
        OrderActivity screen = Ui.start(OrderActivity.class, intent);
        TextView price = screen.findViewById(R.id.order_tv_price);
        Button pay = screen.findViewById(R.id.order_bt_toPay);
        // The price is filled in only once the order call answers, so a non-empty price means the
        // order exists.
        Ui.waitUntil("order", () -> price.getText().length() > 0);
        assertEquals("¥3.60", text(price));   // 6.60 less the voucher's 3
        assertEquals("星河少年 精彩集锦", text(screen.findViewById(R.id.order_tv_title)));
        JSONArray orders = backend.get().table("orders");
        // New orders are appended, so the last row is the one this screen just created.
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        // The screen shows the order number with its first two characters replaced by WX; for
        // example, RR followed by digits is shown as WX followed by the same digits.
        assertEquals("WX" + order.getString("orderNo").substring(2), text(screen.findViewById(R.id.order_tv_number)));
        assertEquals(3, order.getIntValue("collectionId"));
        assertEquals(2, order.getIntValue("userCouponId"));
        assertTrue(backend.get().overHttps("/rrOrder/createOrderForApp"));

        Ui.click(pay);
        // Without the agreement ticked, the click only toasts and leaves the button usable.
        assertEquals("请确认阅读并同意《动画作品服务协议》", Ui.onMain(ShadowToast::getTextOfLatestToast));
        assertTrue(pay.isEnabled());

        Ui.click(screen.findViewById(R.id.order_rb_readme));
        Ui.click(pay);
        // After an attempt to pay, the button stays disabled even though the WeChat request
        // failed.
        assertFalse(pay.isEnabled());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));   // no WeChat here
        orders = backend.get().table("orders");
        // Status 0 is unpaid; nothing in this flow marks the order as paid.
        assertEquals(0, orders.getJSONObject(orders.size() - 1).getIntValue("status"));
    }

    @Test
    public void aRefusedOrderSaysWhyAndCannotBePaid() {
        MultiActivityTest.login(10001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("secId", "104").putExtra("vcId", 3).putExtra("userCouponId", 99);   // no such voucher
        OrderActivity screen = Ui.start(OrderActivity.class, intent);
        Button pay = screen.findViewById(R.id.order_bt_toPay);
        assertFalse(pay.isEnabled());   // no order to pay yet
        Ui.waitUntil("the refusal", () -> "代金券不可用".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal produces no order, so the button must never have been enabled.
        assertFalse(pay.isEnabled());
    }
}
