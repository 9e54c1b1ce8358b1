/*
 * Launches the splash activity, lets simulated time pass until it hands over to MainActivity, and
 * prints the visible text of both screens. launch drives the clock and the screen changes; print
 * and collect walk each window's view tree depth first and gather its text.
 */
package ir.soldenix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.soldenix.activity.ActivitySplash;
import ir.soldenix.activity.MainActivity;

/**
 * Starts the app as a user does, under Robolectric against the server stand-in, and prints what
 * each screen shows. Not part of the test run: README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() {
        ActivitySplash splash = start(ActivitySplash.class, null);
        // Time is moved on before each print and again before next, which looks up the
        // MainActivity the splash has started by then.
        advance(2400);
        print("splash", splash.getWindow().getDecorView());
        advance(200);
        MainActivity main = next(splash, MainActivity.class);
        await(() -> main.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        advance(100);
        print("home", main.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + "\n");
        collect(root, out);
        System.out.println(out);
    }

    /**
     * A view that is not VISIBLE ends the walk for its whole subtree, so text under a GONE or
     * INVISIBLE parent is never printed. Empty TextViews add no blank line, and children are
     * visited in index order, so the output follows layout order.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
