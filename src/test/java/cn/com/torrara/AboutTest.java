/*
 * Starts AboutActivity under Robolectric and clicks each clickable span in its agreement text. For
 * each link it records the link text against the activity class named by the resulting intent,
 * then starts that activity with the same intent and checks that it stays open. The map comparison
 * at the end checks the pairs but not their order, because Map equality ignores insertion order
 * even for a LinkedHashMap.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.torrara.activity.AboutActivity;
import cn.com.torrara.activity.PrivacyActivity;
import cn.com.torrara.activity.ServiceAgreementActivity;

/** About. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void bothAgreementLinksOpenTheirPages() {
        AboutActivity screen = Ui.start(AboutActivity.class);
        TextView agreement = screen.findViewById(R.id.aboutAgreement);
        Spanned text = Ui.onMain(() -> (Spanned) agreement.getText());
        Map<String, String> opened = new LinkedHashMap<>();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            Ui.run(() -> link.onClick(agreement));
            Intent next = Ui.next(screen);
            // The key is the exact text the span covers, including the book-title brackets, so a
            // span that is moved or resized shows up as a mismatch here.
            opened.put(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString(), next.getComponent().getClassName());
            // The page class is loaded by the name in the intent and started with that intent, so
            // it receives the same extras the link supplied.
            Activity page = Ui.start(Ui.onMain(() -> Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class)), next);
            assertFalse(Ui.onMain(page::isFinishing));
        }
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("《人人动画服务协议》", ServiceAgreementActivity.class.getName());
        expected.put("《隐私协议》", PrivacyActivity.class.getName());
        assertEquals(expected, opened);
    }
}
