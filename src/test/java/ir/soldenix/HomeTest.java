/*
 * Checks the home tab of MainActivity against the stub server: the main page's four lists and the
 * screens their rows open, reloading after back, and the messages shown when there is no
 * connection or no answer. One scenario swaps in a server that never answers, to show that replies
 * arriving after the user has left a tab are dropped. Each scenario starts MainActivity itself and
 * waits on view state or on noCallRunning().
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.soldenix.activity.ActivityCategory;
import ir.soldenix.activity.ActivityProduct;
import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;
import ir.soldenix.fragment.fragmentMyAccount;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTheMainPageAndOpensAdsAndCategories() {
        // Started without home(), so the token check below shows that startup fetches it.
        MainActivity main = start(MainActivity.class, null);
        await(() -> main.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        assertFalse(AppController.preferences.getString(AppController.TOKEN, "").isEmpty());
        assertEquals(5, count(main.findViewById(R.id.main_container), R.id.recycler_category_list));
        assertEquals(10, count(main.findViewById(R.id.main_container), R.id.recycler_view_latest));
        assertEquals(2, count(main.findViewById(R.id.main_container), R.id.recycler_view_repairs));
        assertEquals(2, count(main.findViewById(R.id.main_container), R.id.category_view_badvice));

        View home = main.findViewById(R.id.main_container);
        tapRow(home, R.id.recycler_view_latest, 0, R.id.layout_main);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProductDetails.class.getName(), details.getComponent().getClassName());
        // The first row of the latest list opens ad 29.
        assertEquals(29, details.getIntExtra("ID", 0));

        tapRow(home, R.id.recycler_category_list, 0, R.id.layout_main);
        ActivityCategory category = next(main, ActivityCategory.class);
        await(() -> count(category.getWindow().getDecorView(), R.id.recycler_view) == 2);
        // The last category has no subcategories and opens ActivityProduct with id 5, unlike row
        // 0, which opens ActivityCategory.
        tapRow(home, R.id.recycler_category_list, 4, R.id.layout_main);
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProduct.class.getName(), product.getComponent().getClassName());
        assertEquals(5, product.getIntExtra("ID", 0));
    }

    @Test
    public void backOnHomeLoadsTheMainPageAgainWithoutRepeatingIt() {
        MainActivity main = start(MainActivity.class, null);
        await(() -> main.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.fab).performClick();
        advance(20);
        // Two backs return from the screen the button opened to the home tab and make it load
        // again.
        main.onBackPressed();
        main.onBackPressed();
        advance(20);
        View home = main.findViewById(R.id.main_container);
        await(() -> noCallRunning() && home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The counts stay at 5 and 10, not doubled, so the reload replaces the lists instead of
        // appending to them.
        assertEquals(5, count(home, R.id.recycler_category_list));
        assertEquals(10, count(home, R.id.recycler_view_latest));
    }

    @Test
    public void repliesThatComeAfterTheTabWasLeftAreDropped() throws Exception {
        // Calls hang on this socket, so both tab switches happen before any reply comes back.
        ServerSocket silent = silent();
        MainActivity main = start(MainActivity.class, null);
        BottomNavigationViewEx bar = main.findViewById(R.id.bnve);
        bar.setSelectedItemId(R.id.navigation_grouping);
        advance(20);
        bar.setSelectedItemId(R.id.navigation_my_account);
        advance(20);
        // Closing the socket fails the pending calls, and their callbacks must leave the account
        // fragment in place.
        silent.close();
        await(() -> noCallRunning());
        advance(20);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof fragmentMyAccount);
    }

    @Test
    public void withoutConnectionTheHomeSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil reports 0 and the message is set during start, so no
        // await is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class, null);
        assertEquals(main.getString(R.string.no_internet_connection), shimmerText(main));
    }

    @Test
    public void anUnreachableOrFailingServerShowsTheNetworkError() {
        try {
            // A base URL with no server behind it, and a base URL under which calls fail, must
            // both show networking_error.
            for (String url : new String[]{"http://127.0.0.1:9/", server.url() + "missing/"}) {
                System.setProperty("soldenix.api", url);
                MainActivity main = start(MainActivity.class, null);
                await(() -> main.getString(R.string.networking_error).equals(shimmerText(main)));
                assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_main).getVisibility());
                assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
            }
        } finally {
            // Restores the stub server's URL even if an assertion fails, because the property is
            // read by every later start.
            System.setProperty("soldenix.api", server.url());
        }
    }

    private static String shimmerText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.main_container).findViewById(R.id.shimmer_tv)).getText().toString();
    }
}
