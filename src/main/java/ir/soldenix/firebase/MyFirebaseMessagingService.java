/*
 * Turns incoming push messages into system notifications. onMessageReceived reads seven keys from
 * the message data map and passes them to an AsyncTask. The task downloads the image at imageurl
 * on a background thread. Its onPostExecute then calls showNotification on the main thread, with
 * the bitmap or with null if the download failed. showNotification picks the tap action from
 * "type", keeps the intent and pending intent in instance fields that every message overwrites,
 * and posts a big-picture notification.
 */
package ir.soldenix.firebase;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.soldenix.R;
import ir.soldenix.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Overwritten on every message, whatever its type.
     */
    private PendingIntent pendingIntent;
    private Intent intent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A key that is absent from the data map comes back as null. The null is passed on
        // unchanged.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("body");
        String action = remoteMessage.getData().get("action");
        String link = remoteMessage.getData().get("link");
        String type = remoteMessage.getData().get("type");
        String itemId = remoteMessage.getData().get("itemid");
        String imageUrl = remoteMessage.getData().get("imageurl");

        hanleNotification(title, message, action, link, type, itemId, imageUrl);
    }

    private void hanleNotification(String title, String message, String action, String link, String type, String itemId, String imageUrl) {

        // The download cannot run on the main thread, so it goes into the AsyncTask. The
        // notification is shown only after the task finishes.
        new generatePictureStyleNotification(title, message, action, link, type, itemId, imageUrl).execute();
    }

    private void showNotification(String title, final String message, String action, String link, String type, String itemId, Bitmap bitmap) {

        // nextInt(8999) yields 0 to 8998, so the ID falls between 1000 and 9998. The same value is
        // the pending intent's request code and the notification ID. If two messages draw the same
        // number, the newer notification replaces the older one.
        int requestID = new Random().nextInt(8999) + 1000;

        // Type "0" opens an ad, "1" a link; any other or no type opens the app.
        if ("0".equals(type)) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // action and itemid travel to MainActivity as intent extras.
            intent.putExtra("action", action);
            intent.putExtra("itemid", itemId);
            // FLAG_ONE_SHOT lets this pending intent fire only once.
            pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
        } else if ("1".equals(type)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
        } else {
            intent = new Intent(this, MainActivity.class);
            // This intent carries no extras, so MainActivity opens without any action or item.
            pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // setDefaults is called twice in this chain. The later call, with sound and lights,
        // replaces DEFAULT_ALL.
        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_logo)
                .setTicker(getResources().getString(R.string.app_name))
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setContentInfo(getResources().getString(R.string.app_name));

        // bitmap is null when the download or the decoding failed.
        NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        // The summary text is shown with the picture when the notification is expanded.
        notificationStyle.setSummaryText(message);
        notificationBuilder.setStyle(notificationStyle);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(requestID, notificationBuilder.build());
    }

    /**
     * As an inner class, the task keeps a reference to the service and can call showNotification.
     * Its values arrive through the constructor, not through the execute() parameters.
     */
    private class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private String title;
        private String message;
        private String action;
        private String link;
        private String type;
        private String itemid;
        private String imageUrl;

        generatePictureStyleNotification(String title, String message, String action, String link, String type, String itemid, String imageUrl) {
            super();
            this.title = title;
            this.message = message;
            this.action = action;
            this.link = link;
            this.type = type;
            this.itemid = itemid;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;

            try {
                // A malformed imageurl throws MalformedURLException here. The exception is caught
                // below, and the method returns null.
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                try {
                    // decodeStream returns null if the data is not a decodable image. The finally
                    // block closes the stream and disconnects either way.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                    connection.disconnect();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        /**
         * Suppresses lint warnings about API level for this method.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // onPostExecute runs on the main thread, which is where showNotification builds and
            // posts the notification.
            showNotification(title, message, action, link, type, itemid, bitmap);
        }
    }
}
