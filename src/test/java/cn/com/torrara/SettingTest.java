/*
 * Stores a logged-in user in userInfo, opens settings and checks that the about, feedback and
 * log-off rows start their screens. The exit row opens a dialog that names the user. Cancel must
 * close it and leave userInfo untouched. Confirming in a second dialog must empty userInfo, start
 * login and finish settings.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.torrara.activity.AboutActivity;
import cn.com.torrara.activity.LogOffStepOneActivity;
import cn.com.torrara.activity.LoginActivity;
import cn.com.torrara.activity.MyFeedbackActivity;
import cn.com.torrara.activity.SettingActivity;

/** Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void rowsOpenTheirScreens_logoutAsksThenClearsUserInfoAndOpensLogin() {
        SharedPreferences prefs = InstrumentationRegistry.getInstrumentation().getTargetContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefs.edit().putInt("userId", 10001).putString("phone", "13800000000").putString("name", "小星").putInt("gender", 1).commit();
        SettingActivity screen = Ui.start(SettingActivity.class);

        int[] rows = {R.id.ll_about, R.id.ll_feedback, R.id.ll_logoff};
        Class<?>[] opens = {AboutActivity.class, MyFeedbackActivity.class, LogOffStepOneActivity.class};
        // rows[i] must open opens[i]; each started intent is read right after its click, so it
        // stays paired with its row.
        for (int i = 0; i < rows.length; i++) {
            Ui.click(screen.findViewById(rows[i]));
            assertEquals(opens[i].getName(), Ui.next(screen).getComponent().getClassName());
        }

        Ui.click(screen.findViewById(R.id.ll_exit));
        Dialog dialog = Ui.onMain(ShadowDialog::getLatestDialog);
        assertEquals("小星", Ui.onMain(() -> ((TextView) dialog.findViewById(R.id.logout_username)).getText().toString()));
        Ui.click(dialog.findViewById(R.id.logout_cancel));
        assertFalse(Ui.onMain(dialog::isShowing));
        assertEquals(10001, prefs.getInt("userId", 0));

        Ui.click(screen.findViewById(R.id.ll_exit));
        // A new dialog is fetched, because the cancelled one is closed and the next click shows
        // another.
        Dialog again = Ui.onMain(ShadowDialog::getLatestDialog);
        Ui.click(again.findViewById(R.id.logout_ok));
        // An empty map shows that every key is gone, not only userId.
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), Ui.next(screen).getComponent().getClassName());
        assertTrue(Ui.onMain(screen::isFinishing));
    }
}
