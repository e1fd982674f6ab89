/*
 * Tests the account cancellation screens against the backend rule, with the user kept in the
 * userInfo shared preferences. The first test checks the code box's cursor spacing, requests a
 * code over HTTPS, enters a wrong code and then the right one, and passes step two and its info
 * page. It confirms in the loss dialog, whose counts are checked against the backend's orders and
 * user row. Afterwards the user is gone, the preferences are empty and LoginActivity is started.
 * The second test covers an unknown user's refused summary, dismissing the dialog, and a refusal
 * that leaves the account and preferences as they were.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.com.torrara.activity.LogOffStepOneActivity;
import cn.com.torrara.activity.LogOffStepTwoActivity;
import cn.com.torrara.activity.LogOffStepTwoInfoActivity;
import cn.com.torrara.activity.LoginActivity;
import cn.com.torrara.view.CodeEditText;

/** Account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class LogOffTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Stored in the preferences and used to look up the code the backend sent.
     */
    private static final String PHONE = "13800000000";

    /**
     * The latest toast, read on the main thread.
     */
    private static String toast() { return Ui.onMain(ShadowToast::getTextOfLatestToast); }

    private static String text(View root, int id) { return Ui.onMain(() -> ((TextView) root.findViewById(id)).getText().toString()); }

    /** Types the digits one by one; the next button stays off until the sixth. */
    private static void type(LogOffStepOneActivity screen, String code) {
        CodeEditText captcha = screen.findViewById(R.id.captcha);
        View next = screen.findViewById(R.id.next);
        // Clears the box first, so a second call starts from an empty code.
        Ui.run(() -> captcha.setText(""));
        for (char digit : code.toCharArray()) {
            // Checked before each digit, so the button is off for 0 through 5 digits.
            assertFalse(Ui.onMain(next::isEnabled));
            Ui.run(() -> captcha.append(String.valueOf(digit)));
        }
        assertTrue(Ui.onMain(next::isEnabled));
        Ui.click(next);
    }

    @Test
    public void codeChecked_stepTwoShowsLossesAndCancelsTheAccount() {
        SharedPreferences prefs = InstrumentationRegistry.getInstrumentation().getTargetContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in place before step one starts.
        prefs.edit().putInt("userId", 10001).putString("phone", PHONE).putString("name", "小星").putInt("gender", 1).commit();
        LogOffStepOneActivity one = Ui.start(LogOffStepOneActivity.class);
        assertTrue(text(one.getWindow().getDecorView(), R.id.message).contains(PHONE));
        // the six idle cursors stand one box (46 dp + 6 dp gap) apart
        CodeEditText box = one.findViewById(R.id.captcha);
        // Records the canvas's x offset each time a cursor is drawn.
        List<Float> cursors = new ArrayList<>();
        // A one-element array so the anonymous classes below can update it.
        float[] x = {0};
        Ui.run(() -> {
            // This cursor drawable records the current x instead of painting.
            box.setCursorDrawable(new ColorDrawable() {
                @Override public void draw(Canvas c) { cursors.add(x[0]); }
            });
            box.onDraw(new Canvas(Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888)) {
                // Summing every dx keeps x[0] equal to the horizontal translation at the moment
                // each cursor draws.
                @Override public void translate(float dx, float dy) { x[0] += dx; super.translate(dx, dy); }
            });
        });
        // Five gaps lie between the first and sixth cursors: at a density of 1, 5 × (46 + 6) = 260
        // px, within 0.5 px.
        assertEquals(5f * (CodeEditText.dpToPx(one, 46) + CodeEditText.dpToPx(one, 6)), cursors.get(5) - cursors.get(0), 0.5f);

        Ui.click(one.findViewById(R.id.getCaptcha));
        Ui.waitUntil("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The backend records whether this path was requested over HTTPS.
        assertTrue(backend.get().overHttps("/api/mobilecheckcode"));
        // The code the backend issued for PHONE.
        String code = backend.get().lastCode(PHONE);
        assertFalse(Ui.onMain(one.findViewById(R.id.getCaptcha)::isEnabled));

        // The real code plus one, wrapped at 1,000,000 and zero-padded: "012345" gives "012346",
        // and "999999" gives "000000".
        type(one, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        Ui.waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The box is re-enabled after the refusal, so the right code can be typed next.
        Ui.waitUntil("the input back on", one.findViewById(R.id.captcha)::isEnabled);
        assertNull(Ui.next(one));

        type(one, code);
        // Step one finishes as it moves on, so finishing marks the change of screen.
        Ui.waitUntil("step two", one::isFinishing);
        Intent toTwo = Ui.next(one);
        assertEquals(LogOffStepTwoActivity.class.getName(), toTwo.getComponent().getClassName());
        assertTrue(backend.get().overHttps("/api/checkPhoneRegCaptcha"));

        LogOffStepTwoActivity two = Ui.start(LogOffStepTwoActivity.class, toTwo);
        Ui.click(two.findViewById(R.id.text_info));
        Intent toInfo = Ui.next(two);
        assertEquals(LogOffStepTwoInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        LogOffStepTwoInfoActivity info = Ui.start(LogOffStepTwoInfoActivity.class, toInfo);
        assertTrue(text(info.getWindow().getDecorView(), R.id.logoff_info_text).contains("《人人动画网账号注销须知》"));

        // The button stays off until the agreement box is checked.
        assertFalse(Ui.onMain(two.findViewById(R.id.bt)::isEnabled));
        Ui.click(two.findViewById(R.id.agree));
        Ui.click(two.findViewById(R.id.bt));
        Ui.waitUntil("the losses", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = Ui.onMain(ShadowDialog::getLatestDialog);
        View root = dialog.getWindow().getDecorView();
        // Distinct section ids from user 10001's orders with status 1; a section that appears in
        // two orders counts once.
        Set<Integer> bought = new HashSet<>();
        for (Object o : backend.get().table("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("userId") == 10001 && order.getIntValue("status") == 1) {
                for (Object id : order.getJSONArray("sectionIds")) bought.add(((Number) id).intValue());
            }
        }
        JSONObject user = backend.get().user(10001);
        // Each message is built from the backend's own rows, not from fixed numbers.
        assertEquals("购买了" + bought.size() + "集剧集；", text(root, R.id.logoff_msg1));
        assertEquals("有" + user.getIntValue("cardNum") + "个未赠出的礼包卡；", text(root, R.id.logoff_msg2));
        assertEquals("红包余额" + user.getBigDecimal("packageNum") + "元；", text(root, R.id.logoff_msg3));

        Ui.click(root.findViewById(R.id.logoff_confirm));
        Ui.waitUntil("login", two::isFinishing);
        // The account is deleted in the backend and the local preferences are wiped.
        assertNull(backend.get().user(10001));
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), Ui.next(two).getComponent().getClassName());
        assertTrue(backend.get().overHttps("/api/cancelAccountApply"));
    }

    @Test
    public void dialogCancelKeepsTheAccount_backendRefusalsAreToasted() {
        SharedPreferences prefs = InstrumentationRegistry.getInstrumentation().getTargetContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefs.edit().putInt("userId", 99999).commit();   // no such user: the summary is refused
        Set<Thread> before = Ui.threads();
        LogOffStepTwoActivity unknown = Ui.start(LogOffStepTwoActivity.class, new Intent());
        Ui.click(unknown.findViewById(R.id.agree));
        Ui.click(unknown.findViewById(R.id.bt));
        Ui.waitUntil("the summary's refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves no looper thread behind.
        assertEquals(0, Ui.strayLoops(before));

        // This phone differs from the account's, which leads to the refusal on confirm.
        prefs.edit().putInt("userId", 10001).putString("phone", "13800000001").commit();
        LogOffStepTwoActivity two = Ui.start(LogOffStepTwoActivity.class, new Intent());
        Ui.click(two.findViewById(R.id.agree));
        Ui.click(two.findViewById(R.id.bt));
        Ui.waitUntil("the losses", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = Ui.onMain(ShadowDialog::getLatestDialog);
        Ui.click(first.findViewById(R.id.cancel));
        assertFalse(Ui.onMain(first::isShowing));

        Ui.click(two.findViewById(R.id.bt));
        Dialog again = Ui.onMain(ShadowDialog::getLatestDialog);
        Ui.click(again.findViewById(R.id.logoff_confirm));
        Ui.waitUntil("the refusal", () -> "账号与手机号不符".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancellation leaves the user's name, the stored id and the screen as they
        // were.
        assertEquals("小星", backend.get().user(10001).getString("userName"));
        assertEquals(10001, prefs.getInt("userId", 0));
        assertFalse(Ui.onMain(two::isFinishing));
    }
}
