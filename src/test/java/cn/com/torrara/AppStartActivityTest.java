/*
 * Covers the first-start consent dialog of AppStartActivity. Agreeing clears the "isFirstLoading"
 * preference and lets a tap on the start image open LoginActivity exactly once, and a later start
 * then shows no dialog. Cancelling leaves the flag set and finishes the activity without opening
 * anything. Each link in the dialog opens PrivacyActivity.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.torrara.activity.AppStartActivity;
import cn.com.torrara.activity.LoginActivity;
import cn.com.torrara.activity.PrivacyActivity;

/** First start and consent. */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    /**
     * Reads the stored flag with true as the default, so a fresh install with no preference counts
     * as a first start.
     */
    private static boolean firstLoading() {
        Context c = InstrumentationRegistry.getInstrumentation().getTargetContext();
        return c.getSharedPreferences("isFirstLoading", Context.MODE_PRIVATE).getBoolean("isFirstLoading", true);
    }

    /**
     * Returns the latest dialog Robolectric has recorded; after ShadowDialog.reset this is null
     * until a new one is shown.
     */
    private static Dialog consent() {
        return Ui.onMain(ShadowDialog::getLatestDialog);
    }

    @Test
    public void agreeStoresTheFlagAndLeadsToLogin_laterStartSkipsTheDialog() throws Exception {
        AppStartActivity start = Ui.start(AppStartActivity.class);
        Dialog dialog = consent();
        assertTrue(Ui.onMain(dialog::isShowing));
        String text = Ui.texts(dialog.getWindow().getDecorView()).toString();
        assertTrue(text, text.contains("《用户协议》") && text.contains("《隐私协议》"));

        // Agreeing must write false to the flag and dismiss the dialog before the start image is
        // tapped.
        Ui.click(dialog.findViewById(R.id.tv_agree));
        assertFalse(firstLoading());
        assertFalse(Ui.onMain(dialog::isShowing));
        Ui.click(start.findViewById(R.id.iv_start));
        Intent next = Ui.next(start);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Ui.onMain(start::isFinishing));
        Thread.sleep(1500);   // past the 1 s timer, which the tap cancelled: login opens once
        // A second LoginActivity intent here would mean both the timer and the tap had fired.
        assertNull(Ui.next(start));

        // Clears the recorded dialogs, so that a null from consent() below proves the second start
        // showed none.
        Ui.run(ShadowDialog::reset);
        AppStartActivity again = Ui.start(AppStartActivity.class);
        // The flag is now false, so this start must skip the consent dialog entirely.
        assertNull(consent());
        Ui.click(again.findViewById(R.id.iv_start));
        assertEquals(LoginActivity.class.getName(), Ui.next(again).getComponent().getClassName());
    }

    @Test
    public void cancelFinishesWithoutLogin_linksOpenThePrivacyPage() {
        AppStartActivity start = Ui.start(AppStartActivity.class);
        Dialog dialog = consent();
        android.widget.TextView content = dialog.findViewById(R.id.tv_content);
        android.text.Spanned spanned = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        // Exactly two links: both the user-agreement span and the privacy span.
        assertEquals(2, links.length);
        for (android.text.style.ClickableSpan link : links) {
            assertTrue(spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().matches("《(用户|隐私)协议》"));
            Ui.run(() -> link.onClick(content));
            // Both links, including the user-agreement one, open PrivacyActivity.
            assertEquals(PrivacyActivity.class.getName(), Ui.next(start).getComponent().getClassName());
        }
        Ui.click(dialog.findViewById(R.id.tv_cancel));
        // Cancelling leaves the flag at its default of true, so the next start asks again.
        assertTrue(firstLoading());
        assertTrue(Ui.onMain(start::isFinishing));
        // The activity finishes with no next intent, so cancelling never reaches login.
        assertNull(Ui.next(start));
    }
}
