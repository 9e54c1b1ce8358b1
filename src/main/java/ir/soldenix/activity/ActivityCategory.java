/*
 * Lists the items of one category in a single-column RecyclerView, fetched from the server using
 * the category id from the launching intent. onCreate reads the ID and TITLE extras and sets up
 * the toolbar, shimmer status text and adapter. It then calls checkNet, which starts getCategory
 * only when a Wi-Fi or mobile connection is reported. getCategory sends the id in an SDLog, and
 * its callback either appends the returned items to the list shared with the adapter or writes a
 * status message into the shimmer text view.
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

import butterknife.BindView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.adapter.AdapterCategory;
import ir.soldenix.application.AppController;
import ir.soldenix.model.GDCategory;
import ir.soldenix.model.SDLog;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCategory extends AppCompatActivity {
    private AdapterCategory mAdapter;
    /**
     * This same list instance is handed to AdapterCategory, so adding to it and calling
     * notifyDataSetChanged is how new rows reach the screen; it must be changed in place, not
     * replaced.
     */
    private List<GDCategory.Datum> categoryList = new ArrayList<>();
    /**
     * Category id from the ID extra; it stays 0 when the extra is absent, and that 0 is then sent
     * to the server.
     */
    private int id;
    private String title;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.shimmer_tv)
    protected ShimmerTextView shimmerTextView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // getExtras returns null when the intent carries no extras, hence the check before reading
        // either key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("ID")) {
                id = bundle.getInt("ID");
            }
            if (bundle.containsKey("TITLE")) {
                title = bundle.getString("TITLE");
            }

        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtTitle = toolbar.findViewById(R.id.txt_title_detail);
        txtTitle.setText(title);
        progressBar = findViewById(R.id.progressBar);
        shimmerTextView = findViewById(R.id.shimmer_tv);

        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(10).setDuration(2000).setStartDelay(100)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new AdapterCategory(this, categoryList);
        // A span count of 1 makes the grid a single column, with one category item per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        checkNet();
    }

    private void checkNet() {
        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            getCategory();
        } else {
            // Offline only shows the no-connection text; the progress bar keeps its layout state,
            // because getCategory, which shows it, is not called.
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getString(R.string.no_internet_connection));
        }
    }

    private void getCategory() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        SDLog sdLog=new SDLog();
        // The server selects the category by this id, taken from the intent in onCreate.
        sdLog.setId(id);
        Call<GDCategory> call = apiService.getCategory(HashCreator.hashCreator(),sdLog);
        call.enqueue(new Callback<GDCategory>() {
            @Override
            public void onResponse(Call<GDCategory> call, Response<GDCategory> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 200) {
                        // Status 200 with data [] shows the empty-category message and leaves the
                        // adapter untouched.
                        if (response.body().getData().size() == 0) {
                            shimmerTextView.setVisibility(View.VISIBLE);
                            shimmerTextView.setText(getResources().getString(R.string.empty_category_list));
                        } else {
                            shimmerTextView.setVisibility(View.GONE);
                            // addAll appends to the existing contents; checkNet runs once per
                            // onCreate, so the list starts empty each time.
                            categoryList.addAll(response.body().getData());
                            mAdapter.notifyDataSetChanged();
                        }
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
            public void onFailure(Call<GDCategory> call, Throwable t) {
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
