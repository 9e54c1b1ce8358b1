/*
 * Exercises the account tab's bookmarks list, the user's own ads and the info pages, each opened
 * by a tap and checked against what the server answers. Login is only the LOGINNED and USERID
 * values written into AppController's preferences before a screen is opened. The row helpers
 * scroll the RecyclerView to a position and advance the clock before reading, so the row's view
 * holder exists. Removals are checked twice: once in the open list, then again in a newly started
 * screen, which must show the same result.
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ir.soldenix.activity.ActivityAboutus;
import ir.soldenix.activity.ActivityContactus;
import ir.soldenix.activity.ActivityFavorite;
import ir.soldenix.activity.ActivityLogin;
import ir.soldenix.activity.ActivityMyAds;
import ir.soldenix.activity.ActivityPrivacy;
import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.activity.ActivityRules;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTestBase {

    @Test
    public void bookmarksListOpenAndRemoveUntilNoneIsLeft() {
        // While logged out, the bookmark row leads to the login screen rather than to the list.
        MainActivity main = accountTab();
        main.findViewById(R.id.bookmark).performClick();
        next(main, ActivityLogin.class);

        AppController.editor.putBoolean("LOGINNED", true).putInt("USERID", 1).apply();
        // Ads 1, 3 and 5 are bookmarked one at a time. Each waits for its details screen to load
        // and then for its progress bar to hide, so one request ends before the next begins.
        for (int id : new int[]{1, 3, 5}) {
            ActivityProductDetails details = start(ActivityProductDetails.class, new Intent().putExtra("ID", id));
            await(() -> details.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
            details.findViewById(R.id.img_favorite).performClick();
            await(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        }
        main = accountTab();
        main.findViewById(R.id.bookmark).performClick();
        ActivityFavorite favorite = next(main, ActivityFavorite.class);
        View list = favorite.getWindow().getDecorView();
        await(() -> count(list, R.id.recycler_view) == 3);
        tapRow(list, R.id.recycler_view, 1, R.id.layout_main);
        // Rows are expected in the order bookmarked, so row 1 holds ad 3 and tapping it opens
        // details with ID 3.
        assertEquals(3, next(favorite, ActivityProductDetails.class).getIntent().getIntExtra("ID", 0));

        // Two rows removed before the first answer comes.
        synchronized (server) {
            // Both taps land on the three-row list, so indexes 0 and 1 are ads 1 and 3. That
            // leaves ad 5 as the one remaining row, whose title is checked next.
            tapRow(list, R.id.recycler_view, 0, R.id.image_delete);
            tapRow(list, R.id.recycler_view, 1, R.id.image_delete);
        }
        await(() -> count(list, R.id.recycler_view) == 1);
        assertEquals("تعمیر موتور خودرو", rowText(list, 0, R.id.txt_title));
        tapRow(list, R.id.recycler_view, 0, R.id.image_delete);
        await(() -> count(list, R.id.recycler_view) == 0);
        assertEquals(favorite.getString(R.string.no_product), text(favorite, R.id.shimmer_tv));
        // A new screen loads the list again; seeing no_product there as well shows all three
        // removals reached the server and not only the adapter.
        ActivityFavorite reopened = start(ActivityFavorite.class, null);
        await(() -> favorite.getString(R.string.no_product).equals(text(reopened, R.id.shimmer_tv)));
    }

    @Test
    public void myAdsArePagedWithStatusBadgesAndCanBeRemoved() {
        MainActivity main = accountTab();
        // The first accountTab call ran while logged out. After the login values are written,
        // accountTab is called again so my_ads is clicked on a tab opened after login.
        AppController.editor.putBoolean("LOGINNED", true).putInt("USERID", 1).apply();
        main = accountTab();
        main.findViewById(R.id.my_ads).performClick();
        ActivityMyAds myAds = next(main, ActivityMyAds.class);
        View list = myAds.getWindow().getDecorView();
        // The first page holds 20 rows. Scrolling to the last of them, index 19, loads the next
        // page and brings the total to 31.
        await(() -> count(list, R.id.recycler_view) == 20);
        // Rows 0, 1 and 2 must carry gray, orange and green in that order. badge casts the status
        // view's background to ColorDrawable, so any other drawable there throws
        // ClassCastException.
        assertEquals(color(myAds, android.R.color.darker_gray), badge(list, 0));
        assertEquals(color(myAds, android.R.color.holo_orange_dark), badge(list, 1));
        assertEquals(color(myAds, android.R.color.holo_green_dark), badge(list, 2));
        ((RecyclerView) list.findViewById(R.id.recycler_view)).scrollToPosition(19);
        await(() -> count(list, R.id.recycler_view) == 31);

        // The third title is taken before the removals: once rows 0 and 1 are gone it must be the
        // first row, and 31 minus 2 leaves 29.
        String third = rowText(list, 2, R.id.title);
        synchronized (server) {
            tapRow(list, R.id.recycler_view, 0, R.id.remove);
            tapRow(list, R.id.recycler_view, 1, R.id.remove);
        }
        await(() -> count(list, R.id.recycler_view) == 29);
        assertEquals(third, rowText(list, 0, R.id.title));
        assertEquals("آگهی شما با موفقیت حذف گردید", ShadowToast.getTextOfLatestToast());
        ActivityMyAds reopened = start(ActivityMyAds.class, null);
        // A new screen fetches only the first page again: 20 of the remaining 29.
        await(() -> count(reopened.getWindow().getDecorView(), R.id.recycler_view) == 20);
    }

    @Test
    public void aUserWithoutAdsIsToldSo() {
        home();
        // User 7 is expected to get an empty list, so the screen must end on the no-ads message
        // with its progress bar hidden.
        AppController.editor.putBoolean("LOGINNED", true).putInt("USERID", 7).apply();
        ActivityMyAds myAds = start(ActivityMyAds.class, null);
        await(() -> "آگهی برای شما ثبت نشده است\u200c!".equals(text(myAds, R.id.shimmer_tv)));
        assertEquals(View.GONE, myAds.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void infoPagesShowTheServersHtml() {
        MainActivity main = accountTab();
        // The three arrays are parallel: row i opens page class i, whose HTML must begin with an
        // h1 holding title i.
        int[] rows = {R.id.about_us, R.id.contact_us, R.id.layout_privacy, R.id.layout_rules};
        Class<?>[] pages = {ActivityAboutus.class, ActivityContactus.class, ActivityPrivacy.class, ActivityRules.class};
        String[] titles = {"درباره ما", "تماس با ما", "حریم خصوصی", "قوانین"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            @SuppressWarnings("unchecked")
            Activity page = next(main, (Class<Activity>) pages[i]);
            WebView web = page.findViewById(R.id.txt_web);
            String title = titles[i];
            // Loading is asynchronous, so the check waits until the WebView has been given data,
            // then reads the last loadDataWithBaseURL call. The WebView's parent must also be
            // visible by then.
            await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertEquals(true, shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h1>" + title + "</h1>"));
            assertEquals(View.VISIBLE, ((View) web.getParent()).getVisibility());
        }
    }

    @Test
    public void infoPagesWithoutConnectionSaySo() {
        MainActivity main = accountTab();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, and the rules page must show
        // no_internet_connection as soon as it opens, with no waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.layout_rules).performClick();
        ActivityRules rules = next(main, ActivityRules.class);
        assertEquals(rules.getString(R.string.no_internet_connection), text(rules, R.id.shimmer_tv));
    }

    /**
     * Picks the account item in the bottom navigation and advances 20 ms so the fragment change
     * has happened before callers look up its rows.
     */
    private static MainActivity accountTab() {
        MainActivity main = home();
        ((BottomNavigationViewEx) main.findViewById(R.id.bnve)).setSelectedItemId(R.id.navigation_my_account);
        advance(20);
        return main;
    }

    /**
     * Scrolls first because a RecyclerView binds only rows near its visible window;
     * findViewHolderForAdapterPosition returns null for an unbound row, and the advance lets
     * layout run.
     */
    private static int badge(View list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        recyclerView.scrollToPosition(position);
        advance(20);
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((ColorDrawable) row.findViewById(R.id.status).getBackground()).getColor();
    }

    /**
     * Follows the same scroll, advance and read order as badge; textId picks the TextView inside
     * the row.
     */
    private static String rowText(View list, int position, int textId) {
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        recyclerView.scrollToPosition(position);
        advance(20);
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    /**
     * Uses the theme-less Resources.getColor, which returns a packed ARGB int that compares
     * directly with ColorDrawable.getColor.
     */
    private static int color(Activity activity, int id) {
        return activity.getResources().getColor(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
