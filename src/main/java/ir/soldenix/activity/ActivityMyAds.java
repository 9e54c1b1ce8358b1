/*
 * Shows the signed-in user's own ads in a vertical list and loads more pages as the user scrolls.
 * onCreate sets up the toolbar, a shimmering status text, the adapter and a scroll listener, then
 * makes the first request through checkNet. getMyAds posts the user id and page number to the API
 * and, on success, appends the returned items to the list that the adapter also holds. The shimmer
 * text reports the outcome when there is no connection, no ads, or an error status.
 */
package ir.soldenix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.adapter.AdapterMyAds;
import ir.soldenix.application.AppController;
import ir.soldenix.model.MyAdsInput;
import ir.soldenix.model.MyAdsOutput;
import ir.soldenix.model.ServiceResult;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.EndlessRecyclerViewScrollListener;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMyAds extends AppCompatActivity {
    private ShimmerTextView shimmerTextView;
    private int loadMoreCount=0;

    /**
     * The adapter holds this same list instance, so items appended here appear once
     * notifyDataSetChanged is called.
     */
    private List<MyAdsInput> myAdsInput = new ArrayList<>();
    /**
     * Read once, when the activity object is built, with 0 as the default when the key is absent.
     * A value of 0 makes getMyAds return without sending a request, showing progress or showing
     * any message.
     */
    private int userId = AppController.preferences.getInt("USERID", 0);
    private AdapterMyAds adapterMyAds;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ads);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView txtMyAds = findViewById(R.id.txt_myads);
        txtMyAds.setText(getResources().getString(R.string.my_ads));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        shimmerTextView = findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(10)
                .setDuration(2000)
                .setStartDelay(100)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

         adapterMyAds = new AdapterMyAds(this, myAdsInput);
        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapterMyAds);

        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, RecyclerView view) {
                // Posting runs the request on a later pass of the main thread's queue, outside the
                // scroll callback itself.
                view.post(() -> {
                    // Further pages are requested only after at least 20 items are loaded, so a
                    // first page shorter than that never triggers paging.
                    if (totalItemsCount >= 20) {
                        loadMoreCount++;
                        getMyAds(page);
                    }
                });
            }
        };
        // Requests page 1 before the scroll listener is attached, so scrolling can only ask for
        // later pages.
        checkNet(true);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void checkNet(boolean isFirstLoad) {

            int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
            if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
                getMyAds(1);
            } else {
                // Offline: no request is made and only this message is shown; nothing retries when
                // the connection returns.
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getString(R.string.no_internet_connection));
            }
        }


    /**
     * pg is sent as a string page number together with userId; the callback runs on the main
     * thread, so the views below are touched directly.
     */
    private void getMyAds(int pg) {
        recyclerView.setHasFixedSize(true);
        MyAdsOutput myAdsOutput = new MyAdsOutput();
        if (userId != 0) {
            progressBar.setVisibility(View.VISIBLE);
            myAdsOutput.setUserId(userId);
            myAdsOutput.setPageNumber(String.valueOf(pg));
            ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
            Call<ServiceResult<MyAdsInput>> call = apiInterface.getMyAds(HashCreator.hashCreator(), myAdsOutput);
            call.enqueue(new Callback<ServiceResult<MyAdsInput>>() {
                @Override
                public void onResponse(Call<ServiceResult<MyAdsInput>> call, Response<ServiceResult<MyAdsInput>> response) {
                    progressBar.setVisibility(View.GONE);
                    // An HTTP error only hides the progress bar; no message is shown for it.
                    if (response.isSuccessful()) {
                        if (response.body().getStatusCode() == 200) {
                            // A null or empty page with status 200 adds nothing; the "no ads" text
                            // appears only if the list is still empty. For example, page 1 with 20
                            // items fills the list, and an empty page 2 leaves those 20 items on
                            // screen with no message.
                            if (response.body().getData() != null && response.body().getData().size() != 0) {
                                shimmerTextView.setVisibility(View.GONE);
                                myAdsInput.addAll(response.body().getData());
                                adapterMyAds.notifyDataSetChanged();
                            } else {
                                if (myAdsInput.size() == 0) {
                                    shimmerTextView.setVisibility(View.VISIBLE);
                                    shimmerTextView.setText("آگهی برای شما ثبت نشده است\u200c!");
                                }
                            }
                        } else if (response.body().getStatusCode() == 401) {
                            // A 401 status is passed to AppController.getToken_2; this method does
                            // not repeat the page request afterwards.
                            AppController.getToken_2(getApplicationContext());
                        } else {
                            // Any status other than 200 or 401 shows the token error text.
                            shimmerTextView.setVisibility(View.VISIBLE);
                            shimmerTextView.setText(getResources().getString(R.string.token_error));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ServiceResult<MyAdsInput>> call, Throwable t) {
                    // Failures such as timeouts only hide the progress bar, leaving the list as it
                    // was.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows whenever the activity comes back to the foreground.
        adapterMyAds.notifyDataSetChanged();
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
