/*
 * Checks two separate pieces: MyFirebaseMessagingService turning data messages into notifications,
 * and AdapterCategoryMenu showing and hiding child rows. message builds a RemoteMessage from a
 * plain map in which only type, action, link and imageurl vary. Notifications are read back
 * through the shadow NotificationManager and the intents saved in their PendingIntents. The menu
 * test builds the adapter over a five-item list inside a bare Activity and taps the plus/minus
 * image of chosen rows.
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.adapter.AdapterCategoryMenu;
import ir.soldenix.firebase.MyFirebaseMessagingService;
import ir.soldenix.model.GDCategoryMenu;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    @Test
    public void aDataMessageBecomesANotificationThatOpensTheAdOrTheLink() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Type "0" with an image from the server: the tap intent, handed to MainActivity, must
        // lead to details for itemid 5.
        service.onMessageReceived(message("0", "0", "", server.url() + "pictures/blue.png"));
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("آگهی تازه", shadowOf(notification).getContentTitle());
        assertEquals("یک آگهی برای شما", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = start(MainActivity.class, tap);
        assertEquals(5, next(main, ActivityProductDetails.class).getIntent().getIntExtra("ID", 0));

        // Type "1" with a link gives a notification whose intent is ACTION_VIEW on that link. The
        // count of 1 shows the first notification does not carry such an intent.
        service.onMessageReceived(message("1", "", "https://example.org/offer", ""));
        await(() -> shadowOf(manager).getAllNotifications().size() == 2);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                assertEquals("https://example.org/offer", intent.getDataString());
            }
        }
        assertEquals(1, shadowOf(manager).getAllNotifications().stream()
                .filter(n -> Intent.ACTION_VIEW.equals(shadowOf(n.contentIntent).getSavedIntent().getAction())).count());

        // A null type still yields a notification, bringing the total to 3.
        service.onMessageReceived(message(null, "", "", ""));
        await(() -> shadowOf(manager).getAllNotifications().size() == 3);
    }

    @Test
    public void theCategoryMenuExpandsAndCollapsesItsChildren() {
        List<GDCategoryMenu.Datum> list = new ArrayList<>();
        // Items 2 and 3 have parent 1, and item 5 has parent 3; only the top items 1 and 4 start
        // shown. Rows with imageStatus 0 must show no plus/minus image, as the check on row 4
        // confirms.
        list.add(category(1, 0, 1, true));
        list.add(category(2, 1, 0, false));
        list.add(category(3, 1, 1, false));
        list.add(category(5, 3, 0, false));
        list.add(category(4, 0, 0, true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new AdapterCategoryMenu(activity, list, false));
        activity.setContentView(recyclerView);
        advance(20);
        View root = activity.getWindow().getDecorView();
        // Children start hidden: row 1's layout stays GONE until its parent is tapped.
        assertEquals(View.GONE, row(recyclerView, 1).findViewById(R.id.layout_main).getVisibility());

        tapRow(root, R.id.recycler_view, 0, R.id.img_plus_minus);
        assertEquals(View.VISIBLE, row(recyclerView, 1).findViewById(R.id.layout_main).getVisibility());
        assertEquals(View.VISIBLE, row(recyclerView, 2).findViewById(R.id.layout_main).getVisibility());
        // Expanding row 0 turns its imageStatus from 1 to -1; collapsing it sets 1 again.
        assertEquals(-1, list.get(0).getImageStatus());
        assertEquals(View.INVISIBLE, row(recyclerView, 4).findViewById(R.id.img_plus_minus).getVisibility());

        // Row 2 holds item 3, so tapping it shows item 5 at row 3. Collapsing row 0 afterwards
        // hides that grandchild too, not only the direct children.
        tapRow(root, R.id.recycler_view, 2, R.id.img_plus_minus);
        assertEquals(View.VISIBLE, row(recyclerView, 3).findViewById(R.id.layout_main).getVisibility());
        tapRow(root, R.id.recycler_view, 0, R.id.img_plus_minus);
        assertEquals(View.GONE, row(recyclerView, 1).findViewById(R.id.layout_main).getVisibility());
        assertEquals(View.GONE, row(recyclerView, 3).findViewById(R.id.layout_main).getVisibility());
        assertEquals(1, list.get(0).getImageStatus());
    }

    private static View row(RecyclerView recyclerView, int position) {
        // Reads the holder without scrolling first, unlike the helpers in ListsTest.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static GDCategoryMenu.Datum category(int id, int parentId, int imageStatus, boolean shown) {
        GDCategoryMenu.Datum datum = new GDCategoryMenu.Datum();
        datum.setId(id);
        datum.setParentId(parentId);
        datum.setName("دسته " + id);
        datum.setImageStatus(imageStatus);
        datum.setShowLayout(shown);
        return datum;
    }

    /**
     * A null argument is stored as a null map value; the third message relies on this for its
     * type.
     */
    private static RemoteMessage message(String type, String action, String link, String imageUrl) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "آگهی تازه");
        data.put("body", "یک آگهی برای شما");
        data.put("type", type);
        data.put("action", action);
        data.put("itemid", "5");
        data.put("link", link);
        data.put("imageurl", imageUrl);
        return new RemoteMessage(data);
    }
}
