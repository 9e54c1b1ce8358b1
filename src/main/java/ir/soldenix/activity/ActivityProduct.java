/*
 * Lists the products for one id passed in the starting intent, shown in a two-column grid that
 * pages as the user scrolls. onCreate reads the ID and TITLE extras, builds the toolbar, shimmer
 * text, adapter and scroll listener, then checkNet requests page 1. getProduct posts the id and
 * page number and appends each returned batch to the list that the adapter shares. The status
 * counter ensures the empty-product message appears only when the first answered page is empty.
 */
package ir.soldenix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.adapter.AdapterProduct;
import ir.soldenix.application.AppController;
import ir.soldenix.model.GDProduct;
import ir.soldenix.model.SDLog;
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

public class ActivityProduct extends AppCompatActivity {

    private AdapterProduct adapterProduct;
    private List<GDProduct.Datum> productList = new ArrayList<>();
    /**
     * Counts the 200 responses that took the append branch; while it is 0, an empty result is
     * treated as "no products at all".
     */
    private int status;
    /**
     * Stays 0 if the intent has no ID extra, and that 0 is still sent as the id.
     */
    private int id;
    private String title;
    private ProgressBar progressBar;
    private ShimmerTextView shimmerTextView;


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid rows each time the screen returns to the foreground; adapterProduct
        // is already set because onCreate runs first.
        adapterProduct.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        // Both extras are optional; a missing TITLE leaves title null, and that null is what the
        // toolbar text receives.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ID")) {
                id = extras.getInt("ID");

            }
            if (extras.containsKey("TITLE")) {
                title = extras.getString("TITLE");

            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView txtProduct = toolbar.findViewById(R.id.txt_product);
        txtProduct.setText(title);
        progressBar = findViewById(R.id.progressBar);
        shimmerTextView = findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(10)
                .setDuration(2000)
                .setStartDelay(100)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

         RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        // Two columns, so the 20-item threshold below corresponds to ten full rows.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        adapterProduct = new AdapterProduct(this, productList);
        mRecyclerView.setAdapter(adapterProduct);

        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Later pages are fetched only once at least 20 items are loaded; a
                        // shorter first page never triggers paging.
                        if (totalItemsCount >= 20) {
                            getProduct(page);
                        }
                    }
                });
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // Called after the listener is attached, unlike the other list screen, so the first
        // request is always page 1.
        checkNet();
    }

    private void checkNet() {
        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            getProduct(1);
        } else {
            progressBar.setVisibility(View.GONE);
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getString(R.string.no_internet_connection));
        }
    }

    private void getProduct(int pg) {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        SDLog sdLog = new SDLog();
        // The category id and page number travel together in SDLog; each call sends whichever page
        // pg it was given.
        sdLog.setId(id);
        sdLog.setPageNo(pg);
        Call<GDProduct> call = apiInterface.getProductList(HashCreator.hashCreator(), sdLog);
        call.enqueue(new Callback<GDProduct>() {
            @Override
            public void onResponse(Call<GDProduct> call, Response<GDProduct> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    if (response.body().getStatus() == 200) {
                        // Example: page 1 returns 0 items while status is 0, so the empty message
                        // is shown. If page 1 returns 20 items, status becomes 1, and an empty
                        // page 2 then takes the else branch, adding nothing and raising status to
                        // 2.
                        if (status == 0 && response.body().getData().size() == 0) {
                            shimmerTextView.setVisibility(View.VISIBLE);
                            shimmerTextView.setText(getResources().getString(R.string.empty_product));
                        } else {
                            status++;
                            shimmerTextView.setVisibility(View.GONE);

                            productList.addAll(response.body().getData());
                            adapterProduct.notifyDataSetChanged();
                        }
                    } else if (response.body().getStatus() == 401) {
                        // A 401 status is handed to AppController.getToken_2 and the page is not
                        // requested again.
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));

                    }
                }
            }

            @Override
            public void onFailure(Call<GDProduct> call, Throwable t) {
                // A transport failure only hides the progress bar; no message is shown and items
                // already loaded stay in place.
                progressBar.setVisibility(View.GONE);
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
