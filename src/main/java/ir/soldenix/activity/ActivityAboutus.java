/*
 * Shows a single about text fetched from the server in a WebView, after a connectivity check.
 * onCreate sets up the toolbar, starts a shimmer animation on the status text and then calls
 * checkNet. checkNet either calls getAbout or shows the no-connection message. getAbout sends an
 * asynchronous request, and its callback hides the progress bar, then either loads the returned
 * HTML or writes an error message into the shimmer text view.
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
import ir.soldenix.model.GDAbout;
import ir.soldenix.model.SDLog;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAboutus  extends AppCompatActivity {
    /**
     * Renders the HTML body returned by the about request; it is written only from the response
     * callback.
     */
    private WebView txtWeb;
    private ProgressBar progressBar;
    private ShimmerTextView shimmerTextView;
    /**
     * Body of the first item in the response data; when it is null, the description container is
     * not made visible.
     */
    private String fullDescription;
    private LinearLayout layout_full_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up navigation is enabled only when an action bar exists; the press itself is handled in
        // onOptionsItemSelected.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layout_full_desc = findViewById(R.id.layout_full_desc);
        TextView txtAbout = toolbar.findViewById(R.id.txt_about);
        txtAbout.setText(getResources().getString(R.string.action_about));

        progressBar = findViewById(R.id.progressBar);
        shimmerTextView = findViewById(R.id.shimmer_tv);

        Shimmer shimmer = new Shimmer();
        // Each pass takes 2000 ms and sweeps right to left, repeating 10 times after a 100 ms
        // delay; it animates whatever text checkNet or the callbacks later place in this view.
        shimmer.setRepeatCount(10).setDuration(2000).setStartDelay(100)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        txtWeb = findViewById(R.id.txt_web);
        checkNet();

    }

    private void checkNet() {
        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
        // Only the Wi-Fi and mobile connection types start the request; any other status from
        // NetworkUtil counts as offline, so the spinner is hidden and no request is made.
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            getAbout();
        } else {
            progressBar.setVisibility(View.GONE);
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getResources().getString(R.string.no_internet_connection));
        }
    }

    private void getAbout() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        SDLog sdLog = new SDLog();
        // The request carries the value from HashCreator.hashCreator() and an SDLog with no fields
        // set.
        Call<GDAbout> call = apiService.getAbout(HashCreator.hashCreator(), sdLog);
        // enqueue runs the call off the main thread, and Retrofit delivers the callback on the
        // Android main thread, which is why views are updated directly inside it.
        call.enqueue(new Callback<GDAbout>() {
            @Override
            public void onResponse(Call<GDAbout> call, Response<GDAbout> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A successful HTTP code only means the exchange worked; the status field in
                    // the body decides the outcome. 200 loads content, 401 calls
                    // AppController.getToken_2 without showing any message, and any other value
                    // shows the token error text.
                    if (response.body().getStatus() == 200) {
                        fullDescription = response.body().getData().get(0).getBody();
                        if (fullDescription != null) {
                            layout_full_desc.setVisibility(View.VISIBLE);
                        }
                        // Empty base and history URLs are passed, and the content is treated as
                        // UTF-8 HTML.
                        txtWeb.loadDataWithBaseURL("", fullDescription, "text/html", "UTF-8", "");
                    } else if (response.body().getStatus() == 401) {
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }
                } else {
                    shimmerTextView.setVisibility(View.VISIBLE);
                    shimmerTextView.setText(getResources().getString(R.string.networking_error));
                }
            }

            @Override
            public void onFailure (Call < GDAbout > call, Throwable t){
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; every other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
