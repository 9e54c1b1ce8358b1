/*
 * Fetches a privacy text from the API and displays it as HTML inside a WebView. onCreate prepares
 * the toolbar, progress bar and shimmering status text, then checkNet decides whether to request
 * the text or show a no-connection message. getPrivacy sends an empty SDLog body and, on status
 * 200, loads the body of the first returned item into the WebView. The other outcomes (401, other
 * statuses, HTTP errors, failures) each end with the progress bar hidden and, except for 401, a
 * message in the shimmer text.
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
import ir.soldenix.model.Privacy;
import ir.soldenix.model.SDLog;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityPrivacy extends AppCompatActivity {

    /**
     * Holds the HTML from the latest successful response; it is null until then.
     */
    private String fullDescription;
    private ProgressBar progressBar;
    private ShimmerTextView shimmerTextView;
    private WebView txtWeb;
    private LinearLayout layout_full_desc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        layout_full_desc = findViewById(R.id.layout_full_desc);
        TextView txtPrivacy = toolbar.findViewById(R.id.txt_privacy);
        txtPrivacy.setText(getResources().getString(R.string.action_privacy));

        progressBar = findViewById(R.id.progressBar);
        shimmerTextView = findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(10)
                .setDuration(2000)
                .setStartDelay(100)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        txtWeb = findViewById(R.id.txt_web);
        // Runs once per onCreate; there is no retry path if the first attempt fails.
        checkNet();
    }

    private void checkNet() {
        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            getPrivacy();
        } else {
            progressBar.setVisibility(View.GONE);
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getResources().getString(R.string.no_internet_connection));
        }
    }

    private void getPrivacy() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        SDLog sdLog = new SDLog();
        // The SDLog body is sent with no fields set, unlike the product list request, which sets
        // an id and a page.
        Call<Privacy> call = apiService.getPrivacy(HashCreator.hashCreator(), sdLog);

        call.enqueue(new Callback<Privacy>() {
            @Override
            public void onResponse(Call<Privacy> call, Response<Privacy> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() == 200) {

                        // Only the first item of the returned list is used; any further items are
                        // ignored.
                        fullDescription = response.body().getDatum().get(0).getBody();
                        // The container becomes visible only for non-null HTML, but the WebView is
                        // loaded in either case.
                        if (fullDescription != null) {
                            layout_full_desc.setVisibility(View.VISIBLE);
                        }
                        // An empty base URL and the UTF-8 encoding are passed, so the HTML is
                        // rendered from the string itself rather than from a network address.
                        txtWeb.loadDataWithBaseURL("", fullDescription, "text/html", "UTF-8", "");
                    } else if (response.body().getStatuscode() == 401) {
                        // Status 401 goes to AppController.getToken_2 and the privacy request is
                        // not re-sent here.
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }
                } else {
                    // A non-2xx HTTP response shows the networking error, the same text as a
                    // transport failure.
                    shimmerTextView.setVisibility(View.VISIBLE);
                    shimmerTextView.setText(getResources().getString(R.string.networking_error));
                }
            }

            @Override
            public void onFailure(Call<Privacy> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
