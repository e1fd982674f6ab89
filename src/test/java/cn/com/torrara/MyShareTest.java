/*
 * Checks the share-earnings screen, the levels table it links to and the rules page, all against
 * the backend rule. The first test logs in user 10001 and waits for the record count before it
 * reads the wallet, the lifetime total, the level and the rows the adapter builds. Tapping the
 * info view must start the levels screen, which is then built from that same intent. The second
 * test logs in with id 0, which matches no user, and expects the empty image with level LV1 and
 * zero amounts.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.torrara.activity.MyShareActivity;
import cn.com.torrara.activity.ShareLevelsActivity;
import cn.com.torrara.activity.ShareRuleActivity;

/** Share earnings, the levels table and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class MyShareTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Views are read on the main thread, because the main looper runs on its own thread apart from
     * the test.
     */
    private static String text(Activity a, int id) { return Ui.onMain(() -> ((TextView) a.findViewById(id)).getText().toString()); }

    private static List<String> rows(AdapterView<?> list) {
        return Ui.onMain(() -> {
            List<String> out = new ArrayList<>();
            // Rows are built with getView(i, null, list) instead of being read from the list's
            // children, so every adapter item is included, even one that is not laid out on
            // screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(Ui.texts(list.getAdapter().getView(i, null, list)).toString());
            return out;
        });
    }

    @Test
    public void walletTotalLevelRecords_levelsTable_rules() {
        MyFilmTest.logIn(10001);
        MyShareActivity share = Ui.start(MyShareActivity.class);
        AdapterView<?> body = share.findViewById(R.id.body);
        // The record count is taken as the sign that loading is done; the fields checked after it
        // have no wait of their own.
        Ui.waitUntil("the records", () -> ((TextView) share.findViewById(R.id.share_count)).getText().toString().equals("共3次"));
        // records 1.2 + 0.48 + 2.0 earned, 2.0 withdrawn
        assertEquals("1.68", text(share, R.id.wallet_money));
        // The lifetime total is the plain sum, 3.68, and the wallet above is that total less the
        // withdrawal: 3.68 − 2.0 = 1.68.
        assertEquals("已累计赚取 ¥ 3.68", text(share, R.id.make_money));
        assertEquals("当前级别：LV2", text(share, R.id.level));
        assertEquals("共3次", text(share, R.id.share_count));
        List<String> records = rows(body);
        assertEquals(3, records.size());
        // Records come newest first, so the 2.0 record is row 0.
        assertEquals("[阿月, 2024-05-07 18:00, +¥2.0]", records.get(0));
        assertEquals("[路人甲, 2024-05-06 18:00, +¥0.48]", records.get(1));

        Ui.click(share.findViewById(R.id.info));
        Intent next = Ui.next(share);
        assertEquals(ShareLevelsActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the test feeds it into a new
        // ShareLevelsActivity itself.
        ShareLevelsActivity levels = Ui.start(ShareLevelsActivity.class, next);
        AdapterView<?> table = levels.findViewById(R.id.share_level_lv);
        // The wait is on the adapter being set, since rows() reads the adapter rather than the
        // laid-out children.
        Ui.waitUntil("the levels", () -> table.getAdapter() != null);
        assertEquals("[[LV1, 限制名额：0, 佣金比例：0.05], [LV2, 限制名额：1000, 佣金比例：0.08], [LV3, 限制名额：5000, 佣金比例：0.12]]",
                rows(table).toString());

        ShareRuleActivity rule = Ui.start(ShareRuleActivity.class);
        assertTrue(Ui.texts(rule.getWindow().getDecorView()).toString().contains("分享规则"));
    }

    @Test
    public void unknownUserGetsTheDefaultsAndTheEmptyImage() {
        MyFilmTest.logIn(0);
        MyShareActivity share = Ui.start(MyShareActivity.class);
        // The empty image and the default level are waited for separately, because either may be
        // set before the other.
        Ui.waitUntil("the empty image", () -> share.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        Ui.waitUntil("the defaults", () -> "当前级别：LV1".equals(((TextView) share.findViewById(R.id.level)).getText().toString()));
        assertEquals("0", text(share, R.id.wallet_money));
        assertEquals("已累计赚取 ¥ 0", text(share, R.id.make_money));
    }
}
