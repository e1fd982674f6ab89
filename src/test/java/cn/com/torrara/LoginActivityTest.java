/*
 * Drives the SMS login screen through its refusals, a code request, then a wrong and a right code,
 * and checks that a user already stored is forwarded without logging in again. The server side is
 * reached through the BackendRule field: the test reads the issued code and the created user from
 * it and checks which paths went over HTTPS. Results are read back from the userInfo preferences
 * file, the same file the second test seeds before starting the screen.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.LoginActivity;
import cn.com.torrara.activity.MainActivity;

/** SMS login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Opens the userInfo file through the target context. Reading userId with default 0 makes a
     * missing key and a refused login look the same.
     */
    private static SharedPreferences userInfo() {
        Context c = InstrumentationRegistry.getInstrumentation().getTargetContext();
        return c.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Reads the latest toast on the main thread, for checks that follow a click directly with no
     * wait.
     */
    private static String toast() { return Ui.onMain(ShadowToast::getTextOfLatestToast); }

    /**
     * Polls until the latest toast equals the given text, for toasts that appear only after a
     * network round trip.
     */
    private static void expectToast(String text) { Ui.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast())); }

    @Test
    public void codeFromTheBackendLogsIn_mistakesAreRefused() {
        String phone = "13900000009";
        LoginActivity login = Ui.start(LoginActivity.class);
        EditText phoneField = login.findViewById(R.id.phoneNum), code = login.findViewById(R.id.captcha);
        TextView getCaptcha = login.findViewById(R.id.getCaptcha);

        // The refusals come in a fixed order: agreement unchecked, then empty phone, then empty
        // code. Each click gets past a check only once the earlier input is filled.
        Ui.click(login.findViewById(R.id.btn_login));
        assertEquals("您尚未同意用户协议及隐私协议", toast());
        Ui.run(() -> ((CheckBox) login.findViewById(R.id.ifReadAgreementPrivacy)).setChecked(true));
        Ui.click(login.findViewById(R.id.btn_login));
        assertEquals("手机号码不能为空", toast());
        Ui.run(() -> phoneField.setText(phone));
        Ui.click(login.findViewById(R.id.btn_login));
        assertEquals("验证码不能为空", toast());

        // Thread snapshot taken before the first request, passed later to Ui.strayLoops with zero
        // expected.
        java.util.Set<Thread> before = Ui.threads();
        Ui.click(getCaptcha);
        // Waits on the backend having issued a code rather than on the toast, then reads that
        // exact code so both attempts below are built from it.
        Ui.waitUntil("the SMS code", () -> backend.get().lastCode(phone) != null);
        String sent = backend.get().lastCode(phone);
        expectToast("验证码已发送");
        assertEquals(0, Ui.strayLoops(before));
        assertTrue(backend.get().overHttps("/api/mobilecheckcode"));
        assertFalse(Ui.onMain(getCaptcha::isEnabled));
        Ui.waitUntil("the countdown", () -> getCaptcha.getText().toString().endsWith("秒后重发"));

        // Picks a code that surely differs from the issued one: if the backend sent 000000 the
        // test types 111111, otherwise 000000.
        Ui.run(() -> code.setText(sent.equals("000000") ? "111111" : "000000"));
        Ui.click(login.findViewById(R.id.btn_login));
        expectToast("验证码错误");
        // Waiting for the code field to be enabled again shows the refused call has finished
        // before userId is checked.
        Ui.waitUntil("inputs enabled again", code::isEnabled);
        assertEquals(0, userInfo().getInt("userId", 0));
        assertEquals(0, Ui.strayLoops(before));

        Ui.run(() -> code.setText(sent));
        Ui.click(login.findViewById(R.id.btn_login));
        // After a correct code, each stored field is compared with the backend record for the same
        // phone, and gender is expected to be 1.
        Ui.waitUntil("userId stored", () -> userInfo().getInt("userId", 0) != 0);
        JSONObject user = backend.get().userByPhone(phone);
        assertNotNull(user);
        assertEquals(user.getIntValue("userId"), userInfo().getInt("userId", 0));
        assertEquals(phone, userInfo().getString("phone", null));
        assertEquals(user.getString("userName"), userInfo().getString("name", null));
        assertEquals(1, userInfo().getInt("gender", -1));
        Ui.waitUntil("MainActivity started", () -> {
            // Peeks rather than takes, so the poll can repeat until MainActivity is queued.
            android.content.Intent next = org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        Ui.waitUntil("login closed", login::isFinishing);
        assertTrue(backend.get().overHttps("/api/appLogin"));
    }

    @Test
    public void storedUserGoesStraightToMain() {
        // commit() writes synchronously, so the value is in place before the activity reads it.
        userInfo().edit().putInt("userId", 10001).commit();
        LoginActivity login = Ui.start(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), Ui.next(login).getComponent().getClassName());
        assertTrue(userInfo().contains("userId"));
    }
}
