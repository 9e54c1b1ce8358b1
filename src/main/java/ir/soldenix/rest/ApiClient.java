package ir.soldenix.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.soldenix.application.AppController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on the server's base URL. The system property "soldenix.api" points
 * it at another server, such as the stand-in of stubs/ on this machine. Callbacks run on the main
 * thread.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String baseUrl;

    public static Retrofit getClient(Context context) {
        String url = System.getProperty("soldenix.api", AppController.URL);
        if (retrofit == null || !url.equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
