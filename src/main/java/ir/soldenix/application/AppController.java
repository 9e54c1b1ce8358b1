/*
 * Sets up process-wide services and shared state once, when the app process starts, and holds
 * string constants used elsewhere. onCreate turns on crash reporting, subscribes to the "news"
 * messaging topic and swaps the serif font. It then fills the static fields: preferences, editor,
 * layout inflater and three typefaces. Other classes read these fields, and they stay null until
 * onCreate has run. getToken_2 fetches a token in the background and stores it through the shared
 * editor, so it works only after onCreate.
 */
package ir.soldenix.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import ir.soldenix.model.GDTokenModel;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.TypefaceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppController extends Application {

    //CONFIG INFO
    public final static String URL = "https://www.storefront.example/api/";
    public final static String TAG = "LOGGGGGGGGGG";

    //TOKEN INFO
    public static final String TOKEN = "";
    public static final String CUSTOMERID = "CUSTOMERIDQOMYAB";

    //USER INFO
    public static final String USERID = "USERID";
    public static final String FIRSTNAME = "FIRSTNAME";
    public static final String LASTNAME = "LASTNAME";
    public static final String USERNAME = "USERNAME";
    public static final String USERTYPE = "USERTYPE";
    public static final String MOBILE = "MOBILE";
    public static final String PHONE = "PHONE";

    //SHOP INFO
    public final static String STOREID = "STOREID";
    public final static String CLIENTID = "CLIENTID";
    public final static String TOWNNAME = "TOWNNAME";

    /**
     * myFont is loaded from the same asset file that TypefaceUtil installs as the serif font in
     * onCreate.
     */
    public static Typeface myFont;
    public static Typeface digitalFont;

    public static Typeface fontAwesome;
    public static SharedPreferences preferences;
    /**
     * A single editor is created once in onCreate and shared. Each apply() call writes whatever
     * edits are pending on it at that moment.
     */
    public static SharedPreferences.Editor editor;
    public static final int DELAY_ANIMATION_TEXTIVEW = 100;
    /**
     * The Handler is created when the class is initialised. It binds to the looper of the thread
     * that does that initialisation.
     */
    public static final Handler HANDLER = new Handler();

    public static LayoutInflater layoutinflater;
    public static final String ISLOGIN = "LOGINNED";

    // SHIPPING
    public static final String SHIPPING_AMOUNT = "SHIPPING_AMOUNT";

    // ADDRESS
    public static final String CITY_ID = "CITY_ID";
    public static final String CITY = "CITY";
    public static final String REGION_ID = "REGION_ID";
    public static final String ADDRESS = "ADDRESS";
    public static final String ADDRESS_ID = "ADDRESS_ID";
    public static final String ADDRESS_PROFILE_ID = "ADDRESS_PROFILE_ID";

    // PAYMENT
    public static final String PAYMENT_ID = "PAYMENT_ID";
    // SHIPPING
    public static final String SHIPPING_ID = "SHIPPING_ID";


    /**
     * Runs asynchronously and returns before any value is stored. A value is written only when the
     * HTTP call succeeds and the body's status code is 200, as fragmentHome.getToken checks. In
     * that case the first element of data is stored. Failures are dropped silently. Relies on editor having been set in onCreate.
     */
    public static final void getToken_2(final Context context){
        // The service is built from the application context, not from the context that was passed
        // in.
        ApiInterface apiInterface = ApiClient.getClient(context.getApplicationContext()).create(ApiInterface.class);
        Call<GDTokenModel> call = apiInterface.getToken();
        call.enqueue(new Callback<GDTokenModel>() {
            @Override
            public void onResponse(Call<GDTokenModel> call, Response<GDTokenModel> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatuscode() == 200){
                        String value = response.body().getData().get(0);
                        // apply() changes the in-memory preferences at once and writes them to
                        // disk in the background.
                        editor.putString(TOKEN, value).apply();
                    }
                }
            }

            @Override
            public void onFailure(Call<GDTokenModel> call, Throwable t) {

            }
        });
    }

    /**
     * The lint warning is suppressed because onCreate keeps the editor without committing it.
     * Commits happen later, through apply() in getToken_2.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/iransans.ttf");
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This must come after preferences is set, because the editor is taken from it.
        editor = preferences.edit();
        layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        fontAwesome = Typeface.createFromAsset(getAssets(), "fonts/fontawesome.ttf");
        myFont = Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");
        digitalFont = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");

        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

}
