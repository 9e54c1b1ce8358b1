/*
 * Shows the contact-us page: after a connectivity check it requests the content from the server
 * and renders the first returned item's HTML body in a WebView. A shimmering text view serves as
 * the status area, showing messages for no connection, token errors and network errors. The
 * toolbar's up button closes the screen.
 */
package ir.soldenix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.GDContactus;
import ir.soldenix.model.SDLog;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityContactus extends AppCompatActivity {

    private LinearLayout layoutDescription;
    private ProgressBar progressBar;
    /**
     * HTML taken from the first data item; when it is null, the description layout is hidden.
     */
    private String fullDescription;
    private WebView txtWeb;
    private ShimmerTextView shimmerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView txtAbout = toolbar.findViewById(R.id.txt_about);
        txtAbout.setText(getResources().getString(R.string.action_contactUs));

        layoutDescription = findViewById(R.id.layout_description);
        progressBar = findViewById(R.id.progressBar);
        txtWeb = findViewById(R.id.txt_web);
        shimmerTextView = findViewById(R.id.shimmer_tv);

        Shimmer shimmer = new Shimmer();
        // The shimmer runs 10 repeats of 2000 ms each after a 100 ms delay, sweeping right to
        // left.
        shimmer.setRepeatCount(10).setDuration(2000).setStartDelay(100).setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        // The load starts directly from onCreate, so it runs once each time the activity is
        // created.
        checkNet();
    }

    private void checkNet() {

        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
        // Only Wi-Fi or mobile connections trigger the request; any other status shows the
        // no-internet message without calling the server.
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            getContactUs();

        } else {
            progressBar.setVisibility(View.GONE);
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getResources().getString(R.string.no_internet_connection));
        }
    }

    private void getContactUs() {

        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        SDLog objSDLog = new SDLog();
        // An empty SDLog object is the request body, and the hash value goes as the first
        // argument.
        Call<GDContactus> call = apiService.getContactUs(HashCreator.hashCreator(), objSDLog);
        call.enqueue(new Callback<GDContactus>() {
            @Override
            public void onResponse(Call<GDContactus> call, Response<GDContactus> response) {

                progressBar.setVisibility(View.GONE);


                if (response.isSuccessful()) {

                    // Once HTTP has succeeded, the body's status field separates success, an
                    // expired token (401) and other errors.
                    if (response.body().getStatus() == 200) {
                        shimmerTextView.setVisibility(View.GONE);
                        // Only the first data item is read.
                        fullDescription = response.body().getData().get(0).getBody();

                        if (fullDescription != null) {

                            layoutDescription.setVisibility(View.VISIBLE);
                            // The empty base URL and history URL load the HTML string directly,
                            // with UTF-8 encoding.
                            txtWeb.loadDataWithBaseURL("", fullDescription, "text/html", "UTF-8", "");
                        } else
                            layoutDescription.setVisibility(View.GONE);

                    } else if (response.body().getStatus() == 401) {
                        // Requests a new token; the page is not reloaded from here.
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }
                } else {
                    // A non-2xx HTTP response is reported as a network error.
                    shimmerTextView.setVisibility(View.VISIBLE);
                    shimmerTextView.setText(getResources().getString(R.string.networking_error));
                }
            }

            @Override
            public void onFailure(Call<GDContactus> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow, enabled in onCreate, finishes the activity.
            case android.R.id.home:

                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
