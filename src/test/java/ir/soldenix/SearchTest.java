/*
 * Tests the search tab: submitting words, paging results, narrowing by category and by city and
 * town, and the messages shown when those filter lookups fail. searchTab opens the tab from the
 * bottom navigation. submit sets the SearchView query with submit set to true and lets 20 ms pass.
 * The location filter's choice is kept in the CITY_ID and REGION_ID preferences, which the tests
 * read back.
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    @Test
    public void aWordListsMatchingAdsPageByPageAndANewWordReplacesThem() {
        MainActivity main = searchTab();
        View tab = main.findViewById(R.id.main_container);
        submit(tab, "گوشی");
        // A first page of 20 rows; scrolling to row 19 fetches the rest, 22 in all. Scrolling to
        // row 21 must then leave no call running, a hidden progress bar and no empty message.
        await(() -> count(tab, R.id.recycler_view) == 20);
        ((RecyclerView) tab.findViewById(R.id.recycler_view)).scrollToPosition(19);
        await(() -> count(tab, R.id.recycler_view) == 22);
        ((RecyclerView) tab.findViewById(R.id.recycler_view)).scrollToPosition(21);
        advance(20);
        await(() -> noCallRunning() && tab.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, tab.findViewById(R.id.shimmer_tv).getVisibility());

        // A new word replaces the list rather than adding to it: 2 rows, and row 0 opens ad 5.
        submit(tab, "تعمیر");
        await(() -> count(tab, R.id.recycler_view) == 2);
        tapRow(tab, R.id.recycler_view, 0, R.id.layout_main);
        assertEquals(5, next(main, ActivityProductDetails.class).getIntent().getIntExtra("ID", 0));
    }

    @Test
    public void categoryAndCityFiltersNarrowTheSearch() {
        MainActivity main = searchTab();
        ImageView category = main.findViewById(R.id.choose_category);
        // No colour filter on the icon means no category is chosen yet; choosing one must tint it.
        assertNull(category.getColorFilter());
        category.performClick();
        advance(20);
        View chooser = main.findViewById(R.id.main_container);
        await(() -> count(chooser, R.id.recycler_view) == 5);
        // Top row 3, then its child 0. Choosing the child puts the search tab back in
        // main_container, so the tab is looked up again.
        tapRow(chooser, R.id.recycler_view, 3, R.id.layout_main);
        await(() -> count(chooser, R.id.recycler_view) == 2);
        tapRow(chooser, R.id.recycler_view, 0, R.id.layout_main);
        View tab = main.findViewById(R.id.main_container);
        assertNotNull(((ImageView) tab.findViewById(R.id.choose_category)).getColorFilter());
        submit(tab, "تعمیر");
        // With the category set, the same word matches 1 ad instead of 2.
        await(() -> count(tab, R.id.recycler_view) == 1);

        main.findViewById(R.id.choose_location).performClick();
        advance(20);
        DialogFragment cities = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("city");
        Spinner town = cities.getView().findViewById(R.id.choose_town);
        await(() -> town.getAdapter() != null && town.getAdapter().getCount() == 3);
        assertEquals(3, ((Spinner) cities.getView().findViewById(R.id.choose_city)).getAdapter().getCount());
        // Only the town is changed. Confirm then stores CITY_ID 1 and REGION_ID 2, and with that
        // filter the same word finds nothing.
        town.setSelection(1);
        advance(20);
        cities.getView().findViewById(R.id.confirm).performClick();
        assertEquals(1, AppController.preferences.getInt("CITY_ID", -1));
        assertEquals(2, AppController.preferences.getInt("REGION_ID", -1));
        submit(tab, "تعمیر");
        await(() -> main.getString(R.string.no_search).equals(((TextView) tab.findViewById(R.id.shimmer_tv)).getText().toString()));
        assertEquals(0, count(tab, R.id.recycler_view));
    }

    @Test
    public void theFiltersSayWhenTheServerFailsThem() {
        MainActivity main = searchTab();
        // The category lookup fails two ways, once on a path the server does not serve and once at
        // loopback port 9; both must end on networking_error with a hidden progress bar. Popping
        // the back stack lets the next round open the chooser again.
        for (String url : new String[]{server.url() + "missing/", "http://127.0.0.1:9/"}) {
            System.setProperty("soldenix.api", url);
            main.findViewById(R.id.choose_category).performClick();
            advance(20);
            View chooser = main.findViewById(R.id.main_container);
            await(() -> main.getString(R.string.networking_error).equals(((TextView) chooser.findViewById(R.id.shimmer_tv)).getText().toString()));
            assertEquals(View.GONE, chooser.findViewById(R.id.progressBar).getVisibility());
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        // soldenix.api still holds the last failing URL, so the city lookup fails too and reports
        // it by toast, with the dialog's progress bar hidden.
        main.findViewById(R.id.choose_location).performClick();
        advance(20);
        DialogFragment cities = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("city");
        await(() -> "خطا در برقراری ارتباط با سرور".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cities.getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void confirmingBeforeATownIsChosenClearsTheCityFilter() {
        MainActivity main = searchTab();
        // A previous filter of city 2 and region 4 is stored. Confirming while server's lock is
        // held, before any town list is shown, must reset both values to 0.
        AppController.editor.putInt("CITY_ID", 2).putInt("REGION_ID", 4).apply();
        synchronized (server) {
            main.findViewById(R.id.choose_location).performClick();
            advance(20);
            DialogFragment cities = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("city");
            cities.getView().findViewById(R.id.confirm).performClick();
            advance(20);
        }
        assertEquals(0, AppController.preferences.getInt("CITY_ID", -1));
        assertEquals(0, AppController.preferences.getInt("REGION_ID", -1));
        // The held-back lookups finish before the test ends.
        await(() -> noCallRunning());
        advance(20);
    }

    private static MainActivity searchTab() {
        MainActivity main = home();
        ((BottomNavigationViewEx) main.findViewById(R.id.bnve)).setSelectedItemId(R.id.navigation_search);
        advance(20);
        return main;
    }

    private static void submit(View tab, String word) {
        ((SearchView) tab.findViewById(R.id.search_view)).setQuery(word, true);
        advance(20);
    }
}
