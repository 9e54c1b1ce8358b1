/*
 * Walks the browsing screens against the stub server: the category tab leads to subcategories and
 * a paged two-column grid of ads, and the details screen shows one ad, its phone numbers,
 * bookmarks and related ads. Screens are opened either through taps and next() or directly with an
 * ID extra, after home() has fetched a token. List sizes are read through count() and rows are
 * tapped through tapRow(), so adapter positions are what the checks depend on. The last test shows
 * what happens when the server refuses the stored token.
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.soldenix.activity.ActivityCategory;
import ir.soldenix.activity.ActivityProduct;
import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestBase {

    @Test
    public void categoriesLeadToSubcategoriesAndAPagedGridOfAds() {
        // No home() call: the await on the list count covers the token fetch as well.
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationViewEx) main.findViewById(R.id.bnve)).setSelectedItemId(R.id.navigation_grouping);
        View tab = main.findViewById(R.id.main_container);
        await(() -> count(tab, R.id.recycler_view) == 5);
        advance(20);
        // Row 2 has subcategories and shows an arrow; row 4 has none and opens an ad list
        // directly.
        assertEquals(View.VISIBLE, row(tab, 2).findViewById(R.id.arrow).getVisibility());
        assertEquals(View.GONE, row(tab, 4).findViewById(R.id.arrow).getVisibility());
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // A single holder is bound to row 2 and then to row 4, to check that a reused view has its
        // arrow hidden again.
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 2);
        list.getAdapter().bindViewHolder(recycled, 4);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.arrow).getVisibility());
        tapRow(tab, R.id.recycler_view, 2, R.id.layout_main);
        ActivityCategory digital = next(main, ActivityCategory.class);
        View subcategories = digital.getWindow().getDecorView();
        await(() -> count(subcategories, R.id.recycler_view) == 2);

        tapRow(subcategories, R.id.recycler_view, 0, R.id.layout_main);
        ActivityProduct phones = next(digital, ActivityProduct.class);
        View grid = phones.getWindow().getDecorView();
        // The first page holds 20 ads.
        await(() -> count(grid, R.id.recycler_view) == 20);
        RecyclerView recyclerView = grid.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
        // Scrolling to the last loaded row requests the next page, and the total of 22 shows that
        // page adds 2 ads.
        recyclerView.scrollToPosition(19);
        await(() -> count(grid, R.id.recycler_view) == 22);
        tapRow(grid, R.id.recycler_view, 21, R.id.layout_main);
        // The row at position 21, on the second page, holds ad 8.
        assertEquals(8, next(phones, ActivityProductDetails.class).getIntent().getIntExtra("ID", 0));

        tapRow(subcategories, R.id.recycler_view, 1, R.id.layout_main);
        ActivityProduct computers = next(digital, ActivityProduct.class);
        // A subcategory with no ads shows empty_product in the shimmer text.
        await(() -> computers.getString(R.string.empty_product).equals(text(computers, R.id.shimmer_tv)));
    }

    @Test
    public void detailsShowTheAdPicksAPhoneAndBookmarks() {
        home();
        // Logs in by writing the preferences directly, after home() so that a token is already
        // stored.
        AppController.editor.putBoolean("LOGINNED", true).putInt("USERID", 1).apply();
        ActivityProductDetails details = start(ActivityProductDetails.class, new Intent().putExtra("ID", 1));
        await(() -> details.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        assertEquals("فروش مسکونی", text(details, R.id.txt_category));
        assertEquals("آپارتمان ۸۰ متری ونک", text(details, R.id.txt_name));
        assertEquals("تهران , ونک", text(details, R.id.txt_location));
        assertEquals("2026-12-01", text(details, R.id.txt_date_create));
        // The price is followed by a space and the price_unit string.
        assertEquals("950000000 " + details.getString(R.string.price_unit), text(details, R.id.txt_price));
        assertEquals("آپارتمان نوساز با پارکینگ", text(details, R.id.txt_description).trim());
        assertEquals(2, ((ViewPager) details.findViewById(R.id.viewpager)).getAdapter().getCount());
        // This ad has no related ads, so the section stays invisible.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.layout_related).getVisibility());

        details.findViewById(R.id.layout_call).performClick();
        advance(20);
        // An ad with more than one number opens a picker dialog fragment tagged "dialog" instead
        // of dialling.
        DialogFragment picker = (DialogFragment) details.getFragmentManager().findFragmentByTag("dialog");
        View list = picker.getDialog().findViewById(R.id.recycler_view);
        // The dialog's rows are counted from its root view, since count() looks the list up by id
        // under the view it is given.
        assertEquals(2, count(list.getRootView(), R.id.recycler_view));
        tapRow(list.getRootView(), R.id.recycler_view, 1, R.id.txt_phone);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the picked number; no call is placed.
        assertEquals("tel:09122222222", dial.getDataString());

        details.findViewById(R.id.img_favorite).performClick();
        // The bookmark state is read from the resource id the background drawable was created
        // from.
        await(() -> shadowOf(details.findViewById(R.id.img_favorite).getBackground()).getCreatedFromResId()
                == R.drawable.ic_bookmark_black_full_24dp);
        // A user the server doesn't know gets a false answer: the mark goes.
        AppController.editor.putInt("USERID", 99).apply();
        details.findViewById(R.id.img_favorite).performClick();
        await(() -> shadowOf(details.findViewById(R.id.img_favorite).getBackground()).getCreatedFromResId()
                == R.drawable.ic_bookmark_border_black_24dp);
    }

    @Test
    public void freeAdHidesThePriceDialsItsOneNumberAndOpensRelatedAds() {
        home();
        ActivityProductDetails details = start(ActivityProductDetails.class, new Intent().putExtra("ID", 4));
        await(() -> details.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        // This ad's price view is hidden.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.txt_price).getVisibility());
        details.findViewById(R.id.layout_call).performClick();
        // With a single number the dial intent starts at once, without the picker, so there is no
        // wait.
        assertEquals("tel:09123333333", shadowOf(details).getNextStartedActivity().getDataString());

        ActivityProductDetails phone = start(ActivityProductDetails.class, new Intent().putExtra("ID", 8));
        View root = phone.getWindow().getDecorView();
        // Ad 8 shows ten related ads, and the first of them opens ad 29.
        await(() -> count(root, R.id.recycler_view) == 10);
        tapRow(root, R.id.recycler_view, 0, R.id.layout_main);
        assertEquals(29, next(phone, ActivityProductDetails.class).getIntent().getIntExtra("ID", 0));
    }

    @Test
    public void aRefusedTokenLeavesTheAdHiddenAndIsRenewed() {
        home();
        // The server refuses this token.
        AppController.editor.putString(AppController.TOKEN, "expired").apply();
        ActivityProductDetails details = start(ActivityProductDetails.class, new Intent().putExtra("ID", 1));
        await(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.layout_main).getVisibility());
        // A refused token hides the progress bar, keeps the ad hidden and opens no other screen.
        assertNull(shadowOf(details).getNextStartedActivity());

        // The app replaces the refused token by itself, and a new details screen then loads the
        // ad.
        await(() -> !"expired".equals(AppController.preferences.getString(AppController.TOKEN, "")));
        ActivityProductDetails again = start(ActivityProductDetails.class, new Intent().putExtra("ID", 1));
        await(() -> again.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
    }

    /**
     * The row must already be laid out; a position that has no holder throws here.
     */
    private static View row(View root, int position) {
        return ((RecyclerView) root.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
