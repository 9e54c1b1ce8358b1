/*
 * Covers posting an ad: reaching the form through the floating action button and the two-level
 * category chooser, checking the fields, and attaching pictures from the camera and the gallery.
 * Camera and gallery results are fed back through ShadowActivity.receiveResult. The gallery's
 * content URI is answered by the nested Gallery provider, whose static path points at a temp file.
 * choose opens the picture dialog from select_image and taps one of its buttons, so every picture
 * step goes through it. A successful post ends in a dialog whose ok button returns to
 * MainActivity.
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.activity.AddAdvertisingActivity;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;
import ir.soldenix.fragment.fragmentMyAccount;

@RunWith(RobolectricTestRunner.class)
public class PostAdTest extends AppTestBase {

    @Test
    public void aLoggedInUserPostsAnAdWithPictures() throws Exception {
        AddAdvertisingActivity add = addFromFab();
        View form = add.findViewById(R.id.main_container);
        // The category button already shows the category picked in addFromFab.
        assertEquals("خودرو", ((Button) form.findViewById(R.id.choose_category)).getText().toString());

        type(form, R.id.title, "پراید ۱۳۱");
        type(form, R.id.description, "سالم و بی‌رنگ");
        type(form, R.id.mobile, "09127777777");
        type(form, R.id.price, "250000000");
        ((Spinner) form.findViewById(R.id.choose_town)).setSelection(1);
        advance(20);
        // This first camera tap comes before CAMERA is granted. The app must request the
        // permission, and the loop goes through every activity started for a result to check that
        // no capture intent was among them.
        choose(form, R.id.camera);
        assertEquals(Manifest.permission.CAMERA, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        for (ShadowActivity.IntentForResult started; (started = shadowOf(add).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
        pictureFromCamera(add, form);
        pictureFromGallery(add, form);
        // One picture from each source gives two rows in the form's image list.
        assertEquals(2, count(form, R.id.recycler_view));

        form.findViewById(R.id.add_ads).performClick();
        // The wait needs the success dialog's ok button, a hidden progress bar and no call still
        // running. Counting every shown dialog that has an ok button then proves the post produced
        // exactly one such dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null
                && form.findViewById(R.id.progress_bar).getVisibility() == View.GONE && noCallRunning());
        advance(20);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ok) != null).count());
        // The server stores the post as ad 32; Negotiable must be false because the test never
        // touches a negotiable control.
        assertFalse(server.ad(32).get("Negotiable").getAsBoolean());
        assertEquals(View.GONE, form.findViewById(R.id.shimmer_tv).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.error_category).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent home = shadowOf(add).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Ok must start MainActivity with FLAG_ACTIVITY_CLEAR_TASK set, so Back cannot return to
        // the form; the mask tests that one bit among any other flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The ad is published before its details are opened. The screen must then show the typed
        // title, a "city , town" location for town 1, and both pictures in the pager.
        server.publish(32);
        ActivityProductDetails details = start(ActivityProductDetails.class, new Intent().putExtra("ID", 32));
        await(() -> details.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        assertEquals("پراید ۱۳۱", BrowseTest.text(details, R.id.txt_name));
        assertEquals("تهران , تجریش", BrowseTest.text(details, R.id.txt_location));
        assertEquals(2, ((ViewPager) details.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void loggedOutTheFabAsksForAnAccount() {
        MainActivity main = home();
        // While logged out, the button only shows a toast and switches the main container to
        // fragmentMyAccount; no activity is started.
        main.findViewById(R.id.fab).performClick();
        advance(20);
        assertEquals("برای ثبت آگهی ابتدا ثبت نام یا وارد شوید", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof fragmentMyAccount);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theFormChecksItsFieldsAndTakesThreePicturesAtMost() throws Exception {
        AddAdvertisingActivity add = addFromFab();
        View form = add.findViewById(R.id.main_container);
        // The current dialog is kept so the check after 500 ms can show that failed validation
        // opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        // Each tap reports the first bad field in the order title, description, mobile, so the
        // fields are filled in that order. The 12-digit mobile is not empty and fails with
        // error_number instead.
        form.findViewById(R.id.add_ads).performClick();
        assertEquals(add.getString(R.string.error_msg_empty), error(form, R.id.til_title));
        type(form, R.id.title, "پراید");
        form.findViewById(R.id.add_ads).performClick();
        assertEquals(add.getString(R.string.error_msg_empty), error(form, R.id.til_description));
        type(form, R.id.description, "سالم");
        form.findViewById(R.id.add_ads).performClick();
        assertEquals(add.getString(R.string.error_msg_empty), error(form, R.id.til_mobile));
        type(form, R.id.mobile, "091277777777");
        form.findViewById(R.id.add_ads).performClick();
        assertEquals(add.getString(R.string.error_number), error(form, R.id.til_mobile));
        advance(500);
        assertSame(before, ShadowDialog.getLatestDialog());

        // Three pictures reach the limit, so a fourth select_image tap shows error_upload_picture
        // and the list stays at 3.
        for (int i = 0; i < 3; i++) {
            pictureFromCamera(add, form);
        }
        form.findViewById(R.id.select_image).performClick();
        assertEquals(add.getString(R.string.error_upload_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(form, R.id.recycler_view));
    }

    /** A logged-in user taps the FAB and goes from the category chooser to the form of "خودرو". */
    private static AddAdvertisingActivity addFromFab() {
        MainActivity main = home();
        AppController.editor.putBoolean("LOGINNED", true).putInt("USERID", 1).apply();
        main.findViewById(R.id.fab).performClick();
        AddAdvertisingActivity add = next(main, AddAdvertisingActivity.class);
        View container = add.findViewById(R.id.main_container);
        // The chooser first lists 5 top categories, and row 1 opens its 2 children. Child 0 puts
        // the form into the same container, which is why the form is looked up again.
        await(() -> count(container, R.id.recycler_view) == 5);
        tapRow(container, R.id.recycler_view, 1, R.id.layout_main);
        await(() -> count(container, R.id.recycler_view) == 2);
        tapRow(container, R.id.recycler_view, 0, R.id.layout_main);
        View form = add.findViewById(R.id.main_container);
        // The form is ready once the town spinner has an adapter; the city and town spinners must
        // each then hold 3 entries.
        await(() -> form.findViewById(R.id.choose_town) != null
                && ((Spinner) form.findViewById(R.id.choose_town)).getAdapter() != null);
        assertEquals(3, ((Spinner) form.findViewById(R.id.choose_city)).getAdapter().getCount());
        assertEquals(3, ((Spinner) form.findViewById(R.id.choose_town)).getAdapter().getCount());
        return add;
    }

    /**
     * Grants CAMERA first so choose starts ACTION_IMAGE_CAPTURE. The reply carries a 16 by 16
     * bitmap under the "data" extra, the key a capture intent uses for its thumbnail, and 20 ms
     * gives the form time to add it.
     */
    private static void pictureFromCamera(Activity activity, View form) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        choose(form, R.id.camera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        advance(20);
    }

    private static void pictureFromGallery(Activity activity, View form) throws Exception {
        File picture = File.createTempFile("gallery", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Gallery.path = picture.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        choose(form, R.id.gallery);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        advance(20);
    }

    /** The phone's picture gallery: the media store row of the one picture it holds. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pictureFromGallery sets
         * it before each pick.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Requires the dialog to have a cancel button, so a different latest dialog fails here. After
     * the tap, the picker must have closed.
     */
    private static void choose(View form, int button) {
        form.findViewById(R.id.select_image).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker.findViewById(R.id.cancel));
        picker.findViewById(button).performClick();
        assertTrue(!picker.isShowing());
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Fails the test when the TextInputLayout shows no error, rather than throwing
     * NullPointerException on toString.
     */
    private static String error(View form, int id) {
        CharSequence error = ((TextInputLayout) form.findViewById(id)).getError();
        assertNotEquals(null, error);
        return error.toString();
    }
}
