/*
 * Hosts the app's main screen, with a bottom navigation bar that swaps fragments into
 * main_container and a floating button for posting an ad. onCreate starts Crashlytics, shows
 * fragmentHome and registers local broadcast receivers for "update" and "profile". It also follows
 * a deep link from the launch extras and checks for an app update when the LOGINNED preference is
 * true. A "profile" broadcast with a true extra triggers getProfile, which stores the first and
 * last name in shared preferences. Back must be pressed twice within two seconds to leave, and
 * onDestroy unregisters both receivers.
 */
package ir.soldenix.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.romainpiel.shimmer.ShimmerTextView;

import io.fabric.sdk.android.Fabric;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.fragment.DialogFragmentDownload;
import ir.soldenix.fragment.SearchFragment;
import ir.soldenix.fragment.fragmentCategory;
import ir.soldenix.fragment.fragmentHome;
import ir.soldenix.fragment.fragmentMyAccount;
import ir.soldenix.model.GDProfileProperties;
import ir.soldenix.model.GDUpdate;
import ir.soldenix.model.SDLog;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private ShimmerTextView shimmerTextView;
    FloatingActionButton FAB;

    private List<Fragment> fragments;

    /**
     * Set by the first Back press and cleared 2000 ms later by a posted runnable; a second press
     * while it is true leaves through the normal Back handling.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Both are kept in fields so onDestroy can unregister the same instances that onCreate
     * registered with LocalBroadcastManager.
     */
    private BroadcastReceiver updateReceiver, profileReceiver;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fabric.with sets up Crashlytics crash reporting before the layout and fragments are
        // created.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // fragmentHome is placed without a back stack entry, so Back on the home tab goes straight
        // to the double-press logic in onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new fragmentHome()).commit();
        shimmerTextView = findViewById(R.id.shimmer_tv);

        BottomNavigationViewEx bottomNavigationViewEx = findViewById(R.id.bnve);
        // Home is marked selected before the selection listener is set further down, so this call
        // never triggers a second fragment replacement.
        bottomNavigationViewEx.setSelectedItemId(R.id.navigation_home);

        FAB = findViewById(R.id.fab);


        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getBooleanExtra("update", false);
            }
        }, new IntentFilter("update"));


        // The launch extras act as a deep link: both "action" and "itemid" must be present. Action
        // "0" opens ActivityProductDetails for the item, and any other action opens nothing.
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("action") && b.containsKey("itemid")) {
            String action = b.getString("action");
            String itemid = b.getString("itemid");
            int index = -1;
            switch (action) {

                case "0":
                    index = 0;
                    break;

                case "1":
                    index = 1;
                    break;

                case "2":
                    index = 2;
                    break;

            }

            switch (index) {
                case 0:
                    Intent intent = new Intent(MainActivity.this, ActivityProductDetails.class);
                    // itemid must be a decimal integer string for Integer.parseInt; for example
                    // "42" passes the int 42 under the "ID" extra, while a non-numeric value
                    // throws NumberFormatException.
                    intent.putExtra("ID", Integer.parseInt(itemid));
                    startActivity(intent);
                    break;
                case 1:
                    break;

                case 2:
                    break;
            }


        }

        // The update check runs only for logged-in users, as read from the LOGINNED flag in
        // AppController.preferences.
        if (AppController.preferences.getBoolean("LOGINNED", false))
            getUpdateApp();

        // Only a "profile" broadcast whose "profile" extra is true refreshes the stored name; a
        // false or missing extra is ignored.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("profile", false)) {

                    getProfile();

                }

            }
        }, new IntentFilter("profile"));

        // These calls turn off the library's item animation and shifting behaviour for the bar.
        bottomNavigationViewEx.enableAnimation(false);
        bottomNavigationViewEx.enableShiftingMode(false);
        bottomNavigationViewEx.enableItemShiftingMode(false);

        // Logged-in users go to AddAdvertisingActivity. Others get a fixed warning toast and
        // fragmentMyAccount, which is added to the back stack so Back returns to the previous
        // fragment.
        FAB.setOnClickListener(v1 -> {

            if (AppController.preferences.getBoolean("LOGINNED", false)) {
                Intent intent = new Intent(getApplicationContext(), AddAdvertisingActivity.class);
                startActivity(intent);
            } else {
                String showWarning = "برای ثبت آگهی ابتدا ثبت نام یا وارد شوید";
                Toast.makeText(MainActivity.this, showWarning, Toast.LENGTH_SHORT).show();

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container, new fragmentMyAccount())
                        .addToBackStack(null)
                        .commit();
            }

        });

        // Each selection builds a new fragment instance, so a tab's fragment state is not kept
        // between switches; returning true marks the tapped item as selected.
        bottomNavigationViewEx.setOnNavigationItemSelectedListener(menuItem -> {
            Fragment selectedFragment = null;

            switch (menuItem.getItemId()) {
                case R.id.navigation_home:
                    selectedFragment = new fragmentHome();
                    break;

                case R.id.navigation_grouping:
                    selectedFragment = fragmentCategory.newInstance();

                    break;

                case R.id.navigation_search:
                    selectedFragment = new SearchFragment();

                    break;

                case R.id.navigation_my_account:

                    selectedFragment = new fragmentMyAccount();

                    break;

            }
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, selectedFragment).commit();

            return true;
        });

        // Because a reselect listener is set, BottomNavigationView calls it instead of the
        // selection listener when the current tab is tapped again, so the shown fragment is not
        // recreated.
        bottomNavigationViewEx.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        break;

                    case R.id.navigation_grouping:


                        break;

                    case R.id.navigation_search:


                        break;

                    case R.id.navigation_my_account:

                        break;

                }
            }
        });


    }

    /**
     * Asks the server for the latest version and compares its versionCode with the installed one.
     * For example, server 12 against installed 10 adds DialogFragmentDownload, while server 10 or
     * lower does nothing. Transport failures, HTTP errors and body statuses other than 200 change
     * nothing on screen.
     */
    private void getUpdateApp() {

        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        SDLog sdLog = new SDLog();
        Call<GDUpdate> call = apiService.getUpdate(HashCreator.hashCreator(), sdLog);
        call.enqueue(new Callback<GDUpdate>() {

            @Override
            public void onResponse(Call<GDUpdate> call, Response<GDUpdate> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() == 200) {
                        // All four update values are taken from the first item of the data list.
                        int serverVersion = response.body().getData().get(0).getVersionCode();
                        boolean isForce = response.body().getData().get(0).getForceDownload();
                        String about = response.body().getData().get(0).getAbout();
                        String linkDownload = response.body().getData().get(0).getLinkDownload();
                        PackageInfo pinfo = null;
                        try {
                            // The app looks up its own package info to read the installed
                            // versionCode; NameNotFoundException is a checked exception of this
                            // API and is only printed here.
                            pinfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                            int appVersion = pinfo.versionCode;
                            if (serverVersion > appVersion){
                                // DialogFragmentDownload receives its values as arguments under
                                // the keys "about", "isForce" and "url". The answer may come after
                                // the app went to the background, so state loss is allowed.
                                Bundle bundle = new Bundle();
                                bundle.putString("about",about);
                                bundle.putBoolean("isForce",isForce);
                                bundle.putString("url",linkDownload);
                                FragmentManager fm = getSupportFragmentManager();
                                DialogFragmentDownload downloadDialogFragment = new DialogFragmentDownload();
                                downloadDialogFragment.setArguments(bundle);
                                fm.beginTransaction().add(downloadDialogFragment, "fragment_download").commitAllowingStateLoss();

                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<GDUpdate> call, Throwable t) {

            }
        });

    }


    /**
     * Runs only when the profile broadcast asks for it. On a 200 body status it saves FIRSTNAME
     * and LASTNAME from the first data item through AppController.editor. A 401 is passed to
     * AppController.getToken_2, and other body statuses show token_error in the shimmer view.
     */
    private void getProfile() {

        SDLog sdLog = new SDLog();
        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        Call<GDProfileProperties> call = apiService.getProfile(HashCreator.hashCreator(),sdLog);
        call.enqueue(new Callback<GDProfileProperties>() {
            @Override
            public void onResponse(Call<GDProfileProperties> call, Response<GDProfileProperties> response) {
                if (response.isSuccessful()) {

                    if (response.body().getStatus() == 200) {

                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so reads right after both calls already see the two
                        // names.
                        AppController.editor.putString("FIRSTNAME", response.body().getData().get(0).getFirstName()).apply();
                        AppController.editor.putString("LASTNAME", response.body().getData().get(0).getLastName()).apply();


                    }
                     else if (response.body().getStatus() == 401) {
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<GDProfileProperties> call, Throwable t) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // This pairs with the registrations in onCreate; otherwise LocalBroadcastManager, a
        // process-wide singleton, would keep holding these inner receivers and through them this
        // activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(profileReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window uses the normal Back handling, which pops a fragment
        // back stack entry if there is one and otherwise finishes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        // The toast uses the custom my_toast layout, inflated through
        // AppController.layoutinflater, with the back_again_click text.
        View view = AppController.layoutinflater.inflate(R.layout.my_toast, findViewById(R.id.custom_toast));
        TextView toast_text = view.findViewById(R.id.txt_toast);
        String back_twice = getResources().getString(R.string.back_again_click);
        toast_text.setText(back_twice);
        Toast custToast = new Toast(getApplicationContext());
        custToast.setView(view);
        custToast.setDuration(Toast.LENGTH_SHORT);
        custToast.show();
        // This Handler posts to the main looper. For example, presses at 0 s and 1.5 s leave the
        // screen, while presses at 0 s and 2.5 s only show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    /**
     * Replaces the content of any container id with the given fragment, tagged with
     * fragment.toString(), and adds a back stack entry so Back undoes the swap.
     */
    public void switchContent(int id, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(id, fragment, fragment.toString());
        ft.addToBackStack(null);
        ft.commit();

    }
}
