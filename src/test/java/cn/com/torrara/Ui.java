package cn.com.torrara;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the main looper runs on its own thread (looperMode INSTRUMENTATION_TEST), tests drive it from theirs. */
public final class Ui {
    private Ui() {}

    /** Runs on the main thread and waits for the result (the app's nested Looper.loop() keeps serving posts). */
    public static <T> T onMain(Callable<T> work) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try { result.set(work.call()); } catch (Throwable t) { error.set(t); } finally { done.countDown(); }
        });
        try {
            if (!done.await(90, TimeUnit.SECONDS)) throw new AssertionError("main thread did not answer");
        } catch (InterruptedException e) { throw new AssertionError(e); }
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    /** Live threads, to pass to {@link #strayLoops} later. */
    public static Set<Thread> threads() { return new java.util.HashSet<>(Thread.getAllStackTraces().keySet()); }

    /**
     * Looper.loop() calls that the app has left running: loops nested on the main thread (beyond its own) and
     * loops of plain worker threads started since {@code before}. 0 when the app leaves none.
     */
    public static int strayLoops(Set<Thread> before) {
        int n = -1;   // the main thread's own loop
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t != Looper.getMainLooper().getThread() && (before.contains(t) || t instanceof HandlerThread)) continue;
            for (StackTraceElement f : e.getValue()) if (f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop")) n++;
        }
        return n;
    }

    /** Once the app's plain worker threads started since {@code before} have ended or sit in a loop: the loops left. */
    public static int loopsLeft(Set<Thread> before) {
        waitUntil("workers done", () -> strayLoops(before) > 0
                || threads().stream().noneMatch(t -> !before.contains(t) && t.getName().startsWith("Thread-")));
        return strayLoops(before);
    }

    public static void run(Runnable work) { onMain(() -> { work.run(); return null; }); }

    /** Polls (on the main thread) until the condition holds, advancing the clock so delayed messages run. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            if (onMain(condition::getAsBoolean)) return;
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        return onMain(() -> Robolectric.buildActivity(type, intent).setup().get());
    }

    public static <A extends Activity> A start(Class<A> type) { return start(type, null); }

    /** The next activity the app started, or null. */
    public static Intent next(Activity from) { return onMain(() -> shadowOf(from).getNextStartedActivity()); }

    public static void click(View view) { run(view::performClick); }

    /** Texts of the visible TextViews (buttons included) under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
