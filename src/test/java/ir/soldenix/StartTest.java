/*
 * Drives the app from its splash screen into the main screen under Robolectric. It checks the
 * splash texts at two points of advance, and that the splash finishes and hands over to
 * MainActivity. It checks that each bottom-bar tab puts its own fragment into main_container. It
 * also checks that leaving takes two back presses with a toast in between.
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ir.soldenix.activity.ActivitySplash;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.fragment.SearchFragment;
import ir.soldenix.fragment.fragmentCategory;
import ir.soldenix.fragment.fragmentHome;
import ir.soldenix.fragment.fragmentMyAccount;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensMainWhoseTabsSwapAndBackTwiceExits() {
        ActivitySplash splash = start(ActivitySplash.class, null);
        assertEquals(splash.getString(R.string.splash_text), ((TextView) splash.findViewById(R.id.shimmer_tv)).getText().toString());
        // The with_us text is only checked after advance(2400), and the splash must still be open
        // then; the further advance(200) is what lets it finish, so the hand-over has to fall
        // between those two points.
        advance(2400);
        assertEquals(splash.getString(R.string.with_us), ((TextView) splash.findViewById(R.id.with_us)).getText().toString());
        assertFalse(splash.isFinishing());
        advance(200);
        assertTrue(splash.isFinishing());

        MainActivity main = next(splash, MainActivity.class);
        assertTrue(current(main) instanceof fragmentHome);
        BottomNavigationViewEx bar = main.findViewById(R.id.bnve);
        // tabs and fragments are parallel arrays: entry i of fragments is the class expected in
        // main_container after selecting entry i of tabs, and home comes last so the loop ends on
        // the tab the screen started with.
        int[] tabs = {R.id.navigation_grouping, R.id.navigation_search, R.id.navigation_my_account, R.id.navigation_home};
        Class<?>[] fragments = {fragmentCategory.class, SearchFragment.class, fragmentMyAccount.class, fragmentHome.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.setSelectedItemId(tabs[i]);
            advance(20);
            assertEquals(fragments[i], current(main).getClass());
        }

        // The first press must leave the activity open and show a toast whose custom view carries
        // back_again_click in txt_toast; only the second press may finish it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        assertEquals(main.getString(R.string.back_again_click), toast.getText().toString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Whatever fragment sits in main_container at the moment, or null if none does.
     */
    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
