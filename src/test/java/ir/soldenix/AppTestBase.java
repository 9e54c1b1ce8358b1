package ir.soldenix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;
import ir.soldenix.rest.ApiClient;
import stubserver.StubServer;

/** Starts the server stand-in, new for each test, and points the app at it. */
public abstract class AppTestBase {

    protected static StubServer server;
    private static HttpServer fixed;

    @Before
    public void startServer() throws Exception {
        server = new StubServer("stubs/server/seed.json");
        server.start(0);
        System.setProperty("soldenix.api", server.url());
    }

    /** Animations advance with the clock, as on a device, instead of running to their end at once. */
    @Before
    public void pauseFrames() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Each test has a new Application: the library's singleton must not keep the last one's.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
            fixed = null;
        }
    }

    /** Points the app at a server that gives every call the same JSON answer. */
    protected static void answerAll(String json) throws IOException {
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixed.start();
        System.setProperty("soldenix.api", "http://127.0.0.1:" + fixed.getAddress().getPort() + "/");
    }

    /** Points the app at a server that takes calls and never answers; closing it fails them. */
    protected static ServerSocket silent() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("soldenix.api", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        return socket;
    }

    /** Runs the main looper until the condition holds, as the app's calls come back. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            advance(10);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether every call the app made to its server has come back. */
    protected static boolean noCallRunning() {
        return ((OkHttpClient) ApiClient.getClient(RuntimeEnvironment.getApplication()).callFactory()).dispatcher().runningCallsCount() == 0;
    }

    /** Lets the given time pass on the main thread, 10 ms at a time. */
    protected static void advance(long millis) {
        for (long t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        advance(20);
        return activity;
    }

    /** Opens the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return next(from, shadowOf(from).getNextStartedActivity(), type);
    }

    protected static <T extends Activity> T next(Activity from, Intent intent, Class<T> type) {
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        return start(type, intent);
    }

    /** Starts the app's main screen and waits for the token that its home tab fetches. */
    protected static MainActivity home() {
        MainActivity main = start(MainActivity.class, null);
        await(() -> !AppController.preferences.getString(AppController.TOKEN, "").isEmpty());
        return main;
    }

    protected static int count(View root, int recyclerId) {
        RecyclerView recyclerView = root.findViewById(recyclerId);
        return recyclerView == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    /** Taps a view of a list row, as the user taps it. */
    protected static void tapRow(View root, int recyclerId, int position, int viewId) {
        RecyclerView recyclerView = root.findViewById(recyclerId);
        recyclerView.scrollToPosition(position);
        advance(20);
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(viewId).performClick();
        advance(20);
    }
}
