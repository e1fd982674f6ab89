/*
 * Opens the order page and clicks the first link in its service-agreement text, then checks that
 * the link leads to ServiceAgreementActivity. The test then shows both agreement pages and checks
 * each one's action-bar title and body. It also checks that navigating up closes the service page
 * and that the privacy text is rendered rather than shown as raw HTML.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torrara.activity.OrderActivity;
import cn.com.torrara.activity.PrivacyActivity;
import cn.com.torrara.activity.ServiceAgreementActivity;

/** The agreements under their titled bars; Order's link reaches the service agreement (About's: AboutTest). */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Joins every text in the action bar's custom view into one String, or returns "hidden" when
     * the bar is not showing, so a missing title fails the equality with a readable value.
     */
    private static String bar(AppCompatActivity a) {
        return Ui.onMain(() -> a.getSupportActionBar().isShowing() ? String.join("", Ui.texts(a.getSupportActionBar().getCustomView())) : "hidden");
    }

    @Test
    public void ordersLinkReachesTheServiceAgreement_bothAgreementsShowUnderTheirTitles() {
        MultiActivityTest.login(10001);
        Context c = RuntimeEnvironment.getApplication();
        // Both extras are passed as Strings, one section id and a comma-separated pair of product
        // ids.
        OrderActivity order = Ui.start(OrderActivity.class, new Intent(c, OrderActivity.class).putExtra("secId", "107").putExtra("productId", "107,108"));
        TextView link = order.findViewById(R.id.work_service_agreement);
        Spanned text = Ui.onMain(() -> (Spanned) link.getText());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Only the first span is checked and clicked; any later spans in the same text are not
        // tested here.
        assertEquals("动画作品服务协议", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        Ui.run(() -> spans[0].onClick(link));
        Intent next = Ui.next(order);
        assertEquals(ServiceAgreementActivity.class.getName(), next.getComponent().getClassName());
        // The page must finish loading its price before the test moves on, so that loading the
        // order does not overlap the agreement pages that follow.
        Ui.waitUntil("the order", () -> ((TextView) order.findViewById(R.id.order_tv_price)).length() > 0);

        ServiceAgreementActivity service = Ui.start(ServiceAgreementActivity.class, next);
        assertEquals("服务协议", bar(service));
        String shown = Ui.texts(service.findViewById(android.R.id.content)).toString();
        assertTrue(shown, shown.contains("动画作品服务协议") && shown.contains("不支持退款"));
        // Navigating up must finish the agreement page, not merely leave it open behind another.
        Ui.run(service::onSupportNavigateUp);
        assertTrue(Ui.onMain(service::isFinishing));

        PrivacyActivity privacy = Ui.start(PrivacyActivity.class, new Intent(c, PrivacyActivity.class));
        assertEquals("隐私协议", bar(privacy));
        shown = Ui.onMain(() -> privacy.textViewPrivacy.getText().toString());
        // The checks for the heading and the first section prove the text reached the view, and
        // the absence of "<p>" shows that markup was rendered, not displayed.
        assertTrue(shown, shown.startsWith("用户注册及使用APP隐私协议") && shown.contains("一、账号注册") && !shown.contains("<p>"));
    }
}
