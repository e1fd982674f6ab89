/*
 * Walks the feedback screen from refusals to a stored row. An empty message and a blank contact
 * are refused on the screen with nothing sent. A refusal from the backend keeps the screen open
 * with its button enabled. After the backend is reset, a submit closes the screen and writes one
 * feedback row that carries the user's id and name from userInfo together with the typed text and
 * contact.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.MyFeedbackActivity;

/** Feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule public BackendRule backend = new BackendRule();

    private static String toast() { return Ui.onMain(ShadowToast::getTextOfLatestToast); }

    @Test
    public void emptyFieldsRefused_submitReachesTheBackend() {
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("userId", 10001).putString("name", "小星").commit();
        MyFeedbackActivity screen = Ui.start(MyFeedbackActivity.class);
        EditText info = screen.findViewById(R.id.et_info), contact = screen.findViewById(R.id.et_contact);

        Ui.click(screen.findViewById(R.id.bt_submit));
        assertEquals(context.getString(R.string.feedbackinfotip), toast());
        Ui.run(() -> info.setText("第3集没有声音"));
        // The counter shows typed length over the limit: the message has 7 characters, hence
        // 7/100.
        assertEquals("7/100", Ui.onMain(() -> ((TextView) screen.findViewById(R.id.publish_text_num)).getText().toString()));
        // Three spaces are refused just like an empty contact.
        Ui.run(() -> contact.setText("   "));
        Ui.click(screen.findViewById(R.id.bt_submit));
        assertEquals(context.getString(R.string.feedbackcontacttip), toast());
        // Both refusals happened before any request: no feedback row exists yet.
        assertEquals(0, backend.get().table("feedbacks").size());

        Ui.run(() -> contact.setText("13800000000"));
        // The backend now answers this path with that message, so the test can check that the
        // screen shows the server's text and stays usable.
        backend.get().refuse("/shareMoney/feedback/addFeedback2", "提交失败，请稍后再试");
        Ui.click(screen.findViewById(R.id.bt_submit));
        Ui.waitUntil("the refusal", () -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.bt_submit).isEnabled());

        // reset drops the refusal, so the next submit goes through.
        backend.get().reset();
        java.util.Set<Thread> before = Ui.threads();
        Ui.click(screen.findViewById(R.id.bt_submit));
        Ui.waitUntil("the page to close", screen::isFinishing);
        assertEquals("提交成功", toast());
        // Compared against the thread snapshot taken just before this submit, so only threads left
        // behind by the successful request count.
        assertEquals(0, Ui.strayLoops(before));
        JSONArray feedbacks = backend.get().table("feedbacks");
        assertEquals(1, feedbacks.size());
        JSONObject row = feedbacks.getJSONObject(0);
        assertEquals(10001, row.getIntValue("userId"));
        assertEquals("小星", row.getString("userName"));
        assertEquals("第3集没有声音", row.getString("feedbackContent"));
        assertEquals("13800000000", row.getString("contactWay"));
        assertEquals(5, row.getIntValue("feedbackChannel"));
    }
}
