/*
 * Checks that the camera item does nothing before the sheet opens, that tapping the info text
 * shows the bottom sheet, and that the camera item inside the sheet toasts and closes it.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.torrara.activity.PopupLayoutActivity;

/** Popup sample. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    @Test
    public void infoTextShowsTheSheet_cameraItemToasts() {
        PopupLayoutActivity screen = Ui.start(PopupLayoutActivity.class);
        // This click uses the view with this id in the activity's own layout, before any sheet is
        // shown.
        Ui.click(screen.findViewById(R.id.open_from_camera));
        assertEquals(null, Ui.onMain(ShadowToast::getTextOfLatestToast));

        Ui.click(screen.findViewById(R.id.infoImageText));
        assertTrue(Ui.onMain(screen.bottomSheetDialog::isShowing));
        Ui.click(screen.bottomSheetDialog.findViewById(R.id.open_from_camera));
        assertEquals("点击了", Ui.onMain(ShadowToast::getTextOfLatestToast));
        assertFalse(Ui.onMain(screen.bottomSheetDialog::isShowing));
    }
}
