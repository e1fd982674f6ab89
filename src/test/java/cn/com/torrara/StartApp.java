package cn.com.torrara;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would: the launcher activity that the manifest's MAIN/LAUNCHER intent names,
 * under Robolectric, beside the backend stand-in, and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendRule.start();
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Ui.onMain(() -> Robolectric.buildActivity(launcher, launch).setup().get());
        System.out.println("== " + launcher.getSimpleName() + " (MAIN/LAUNCHER)");
        for (String text : Ui.texts(screen.getWindow().getDecorView())) System.out.println(text);
        Dialog dialog = Ui.onMain(ShadowDialog::getLatestDialog);
        if (dialog != null && Ui.onMain(dialog::isShowing)) {
            System.out.println("== dialog");
            for (String text : Ui.texts(dialog.getWindow().getDecorView())) System.out.println(text);
        }
    }
}
