/*
 * Tests the update flow against the server field set up by the test base. A logged-in start of
 * MainActivity raises a download dialog that can be cancelled unless the update is forced, and
 * ActivityDownload reports up-to-date, needs-update, please-wait and complete states. A download
 * is run by taking the intent the screen started, building DownloadService from it by hand, and
 * waiting until soldenix.apk in the public Downloads folder reaches the expected length. The tests
 * share preferences, the server's offered version and that one file.
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ir.soldenix.activity.ActivityDownload;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;
import ir.soldenix.fragment.DialogFragmentDownload;
import ir.soldenix.model.Download;
import ir.soldenix.service.DownloadService;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

    /**
     * The file every download in these tests must produce; runService deletes it first, so a
     * matching length proves a fresh download.
     */
    private static File apk() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "soldenix.apk");
    }

    @Test
    public void aLoggedInStartOffersTheNewVersionAndDownloadsIt() {
        // The download saves into the public Downloads folder, so write permission is granted
        // before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home();
        // LOGINNED is written after home() and before MainActivity starts, so this start runs as a
        // logged-in one.
        AppController.editor.putBoolean("LOGINNED", true).apply();
        MainActivity main = start(MainActivity.class, null);
        // The dialog appears asynchronously, so the test awaits its fragment tag instead of
        // relying on a fixed advance.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_download") != null);
        DialogFragmentDownload dialog = (DialogFragmentDownload) main.getSupportFragmentManager().findFragmentByTag("fragment_download");
        View view = dialog.getView();
        assertEquals("نسخه ۲: رفع اشکال و بهبود سرعت", ((TextView) view.findViewById(R.id.txt4)).getText().toString());
        assertTrue(dialog.isCancelable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnCancel).getVisibility());

        view.findViewById(R.id.btnDownload).performClick();
        runService(main);
        // The saved download base is the server URL plus files/, the folder part of the offered
        // link.
        assertEquals(server.url() + "files/", AppController.preferences.getString("BASEURLDOWNLOAD", ""));
        assertEquals(2500000, apk().length());
    }

    @Test
    public void anOfferThatComesWhileTheAppIsAwayShowsOnItsReturn() {
        home();
        AppController.editor.putBoolean("LOGINNED", true).apply();
        ActivityController<MainActivity> controller;
        // The activity is set up, paused, saved and stopped while the test holds the monitor of
        // server. If server is the StubServer, whose JSON handling synchronizes on itself, no
        // reply, the version offer included, can go out until the activity is in the background.
        synchronized (server) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause().saveInstanceState(new Bundle()).stop();
        }
        MainActivity main = controller.get();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_download") != null);
        // The dialog fragment was added while stopped; only after start and resume must its dialog
        // be showing.
        controller.start().resume();
        advance(20);
        assertTrue(((DialogFragmentDownload) main.getSupportFragmentManager().findFragmentByTag("fragment_download")).getDialog().isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeCancelled() {
        MainActivity main = home();
        // Shown directly with force set to true and a link under files/, with no version call to
        // the server.
        DialogFragmentDownload.newInstance("اجباری", true, server.url() + "files/soldenix.apk").show(main.getSupportFragmentManager(), "forced");
        advance(20);
        DialogFragmentDownload dialog = (DialogFragmentDownload) main.getSupportFragmentManager().findFragmentByTag("forced");
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void theUpdateScreenTellsTheStateAndDownloadsWithProgress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        ((BottomNavigationViewEx) main.findViewById(R.id.bnve)).setSelectedItemId(R.id.navigation_my_account);
        advance(20);
        // The update button is reached through the my-account tab; next picks up the
        // ActivityDownload it launched.
        main.findViewById(R.id.update).performClick();
        ActivityDownload update = next(main, ActivityDownload.class);
        await(() -> update.getString(R.string.your_app_need_updated).equals(text(update, R.id.shimmer_tv)));
        update.findViewById(R.id.btn_download).performClick();
        // please_wait is checked right after the click, before the service has been run.
        assertEquals(update.getString(R.string.please_wait), text(update, R.id.shimmer_tv));
        runService(update);
        await(() -> update.getString(R.string.complete_download_file).equals(text(update, R.id.progress_text)));
        // After the completion text, the bar must stand at its full value of 100.
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.progress)).getProgress());
        assertEquals(2500000, apk().length());
    }

    @Test
    public void aClosedUpdateScreenNoLongerFollowsTheDownload() {
        home();
        ActivityController<ActivityDownload> controller = Robolectric.buildActivity(ActivityDownload.class).setup();
        ActivityDownload update = controller.get();
        // The text is read before destroy; a finished Download broadcast sent afterwards must
        // leave it unchanged, so the destroyed screen must no longer act on MESSAGE_PROGRESS.
        String shown = text(update, R.id.progress_text);
        controller.pause().stop().destroy();
        Download done = new Download();
        done.setProgress(100);
        LocalBroadcastManager.getInstance(update).sendBroadcast(new Intent(ActivityDownload.MESSAGE_PROGRESS).putExtra("download", done));
        advance(20);
        assertEquals(shown, text(update, R.id.progress_text));
    }

    @Test
    public void theUpdateScreenSaysWhenTheAppIsUpToDateOrMustUpdate() {
        home();
        // Version 1 without force must read as up to date, and version 3 with force as needing an
        // update, each on a newly started screen.
        server.setVersion(1, false);
        ActivityDownload same = start(ActivityDownload.class, null);
        await(() -> same.getString(R.string.your_app_is_updated).equals(text(same, R.id.shimmer_tv)));
        server.setVersion(3, true);
        ActivityDownload forced = start(ActivityDownload.class, null);
        await(() -> forced.getString(R.string.your_app_need_updated).equals(text(forced, R.id.shimmer_tv)));
    }

    /** Runs the DownloadService that the screen started, as Android would, until the file is whole. */
    private static void runService(Activity from) {
        // The screen must have started DownloadService; its intent is reused so the service sees
        // the same extras.
        Intent intent = shadowOf(from).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // Deleting first means the await below can only pass on bytes this service run wrote.
        apk().delete();
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        await(() -> apk().length() == 2500000);
        // After the file is whole, a further advance gives the screen time to take in the final
        // progress.
        advance(100);
    }

    /**
     * Current text of a TextView in the given activity, as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
