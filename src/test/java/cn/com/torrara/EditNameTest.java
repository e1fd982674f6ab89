/*
 * Exercises the name editor with a logged-in user. An empty name and a seven-character name are
 * refused with toasts and leave the backend's name unchanged. A five-character name is saved to
 * both the backend's user record and the userInfo preferences. A logged-out submit sends the user
 * to the login screen. submit types into the field and taps the action bar's submit button, and
 * toast reads the latest toast on the main thread.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.EditNameActivity;
import cn.com.torrara.activity.LoginActivity;

/** Edit name. */
@RunWith(RobolectricTestRunner.class)
public class EditNameTest {
    @Rule public BackendRule backend = new BackendRule();

    private static SharedPreferences prefs() {
        return InstrumentationRegistry.getInstrumentation().getTargetContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private static String toast() { return Ui.onMain(ShadowToast::getTextOfLatestToast); }

    private static void submit(EditNameActivity screen, String name) {
        Ui.run(() -> ((EditText) screen.findViewById(R.id.newName)).setText(name));
        Ui.click(screen.findViewById(R.id.barSubmit));
    }

    @Test
    public void emptyAndLongNamesRefused_savedNameGoesToBackendAndPrefs() {
        // Writing userId into userInfo makes the user logged in; the other test writes nothing, so
        // it runs logged out.
        prefs().edit().putInt("userId", 10001).putString("phone", "13800000000").putString("name", "小星").commit();
        EditNameActivity screen = Ui.start(EditNameActivity.class);
        assertEquals("编辑姓名", Ui.onMain(() -> ((TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.barTitle)).getText().toString()));

        submit(screen, "");
        assertEquals("姓名不能为空", toast());
        // Seven characters, one more than the six the toast allows.
        submit(screen, "一二三四五六七");
        assertEquals("姓名不能大于6个字符", toast());
        // Neither refusal reached the backend: the stored name is still the seeded one.
        assertEquals("小星", backend.get().user(10001).getString("userName"));

        // Five characters, within the limit, so this one is sent.
        submit(screen, "星河小队长");
        Ui.waitUntil("the page to close", screen::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("星河小队长", backend.get().user(10001).getString("userName"));
        assertEquals("星河小队长", prefs().getString("name", null));
    }

    @Test
    public void loggedOutSubmitOpensLogin() {
        EditNameActivity screen = Ui.start(EditNameActivity.class);
        submit(screen, "阿月");
        assertEquals(LoginActivity.class.getName(), Ui.next(screen).getComponent().getClassName());
    }
}
