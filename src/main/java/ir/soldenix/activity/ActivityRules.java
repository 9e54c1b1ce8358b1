/*
 * Shows the rules text fetched from the server inside a WebView. onCreate sets up the toolbar with
 * an up arrow, starts a right-to-left shimmer on the status text and then calls checkNet. checkNet
 * calls getRule only when NetworkUtil reports Wi-Fi or mobile; otherwise it shows the
 * no-connection message. getRule sends an empty SDLog with a HashCreator hash through Retrofit.
 * Its async callback then either loads the first item's HTML body into the WebView, hands a 401
 * body status to AppController.getToken_2, or shows an error text in the shimmer view.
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
import ir.soldenix.model.Rules;
import ir.soldenix.model.SDLog;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRules extends AppCompatActivity {

    private ProgressBar progressBar;
    private ShimmerTextView shimmerTextView;
    private WebView txtWeb;
    private LinearLayout layout_full_desc;
    /**
     * Holds the HTML body of the first rules item after a status 200 answer and stays null until
     * then.
     */
    private String fullDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        layout_full_desc =  findViewById(R.id.layout_full_desc);
        TextView txtRule = toolbar.findViewById(R.id.txt_rule);
        txtRule.setText(getResources().getString(R.string.action_rule));
        progressBar = findViewById(R.id.progressBar);
        shimmerTextView = findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        // The shimmer runs 2000 ms passes with a repeat count of 10 after a 100 ms start delay, so
        // it stops on its own instead of looping.
        shimmer.setRepeatCount(10)
                .setDuration(2000)
                .setStartDelay(100)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);
        txtWeb = findViewById(R.id.txt_web);
        // The network check runs once per creation of the screen, and nothing here retries when
        // the connection comes back later.
        checkNet();
    }

    private void checkNet() {
        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
        // 1 and 2 are the connected states reported by NetworkUtil
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            getRule();
        } else {
            progressBar.setVisibility(View.GONE);
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getResources().getString(R.string.no_internet_connection));
        }
    }

    private void getRule() {
        progressBar.setVisibility(View.VISIBLE);
        // A new ApiInterface proxy is built from ApiClient's Retrofit instance on each call.
        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        SDLog sdLog = new SDLog();
        Call<Rules> call = apiService.getRules(HashCreator.hashCreator(), sdLog);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the views are changed directly in them.
        call.enqueue(new Callback<Rules>() {
            @Override
            public void onResponse(Call<Rules> call, Response<Rules> response) {
                progressBar.setVisibility(View.GONE);
                // Two levels of status are checked: isSuccessful covers the HTTP code in the 200
                // to 299 range, while getStatuscode is the code the server puts in the body.
                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() == 200) {
                        fullDescription = response.body().getDatum().get(0).getBody();
                        // The description container is made visible only for a non-null body, but
                        // the WebView is loaded in both cases.
                        if (fullDescription != null) {
                            layout_full_desc.setVisibility(View.VISIBLE);
                        }
                        txtWeb.loadDataWithBaseURL("", fullDescription, "text/html", "UTF-8", "");
                    } else if ( response.body().getStatuscode() == 401) {
                        // A 401 in the body goes to AppController.getToken_2; the rules are not
                        // requested again here and no message is shown.
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        // Any other body status, such as 500, shows the token_error text.
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }
                } else {
                    // A non-2xx HTTP code shows the networking error.
                    shimmerTextView.setVisibility(View.VISIBLE);
                    shimmerTextView.setText(getResources().getString(R.string.networking_error));
                }
            }

            @Override
            public void onFailure(Call<Rules> call, Throwable t) {
                // onFailure covers transport failures such as no reply or a body that can't be
                // converted, and it hides the spinner just as onResponse does.
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow enabled in onCreate closes this screen and returns to the one
            // below it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
