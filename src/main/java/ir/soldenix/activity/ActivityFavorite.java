/*
 * Shows the stored user's bookmarks in a list that is fetched once, when the screen is created.
 * onCreate sets up the toolbar, the shimmer text and a RecyclerView whose adapter shares
 * bookmarkList. It then calls getBookmarks only when the device reports Wi-Fi or mobile data.
 * getBookmarks posts the user id with Retrofit, and its callback either appends the returned items
 * to that shared list and refreshes the adapter, or puts a message into the shimmer text. The
 * progress bar is shown while the request runs and is hidden in both callbacks.
 */
package ir.soldenix.activity;

import android.annotation.SuppressLint;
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
import ir.soldenix.adapter.AdapterFavorite;
import ir.soldenix.application.AppController;
import ir.soldenix.model.GDBookmark;
import ir.soldenix.model.UserId;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in user's bookmarked ads. shimmerTextView is static because AdapterFavorite shows
 * the no-product text in it when the last bookmark is removed.
 */
public class ActivityFavorite extends AppCompatActivity {

    @SuppressLint("StaticFieldLeak")
    public static ShimmerTextView shimmerTextView;
    /**
     * This is the same list object handed to AdapterFavorite, so items added here appear once the
     * adapter is notified; replacing it with a new list would leave the adapter showing the old
     * one.
     */
    private List<GDBookmark.DataBookmark> bookmarkList = new ArrayList<>();
    private AdapterFavorite adapterFavorite;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView txtFavorite = toolbar.findViewById(R.id.txt_favorite);
        txtFavorite.setText(getResources().getString(R.string.bookmarks));

        progressBar = findViewById(R.id.progressBar);
        shimmerTextView = findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        // The shine runs right to left with a 2000 ms sweep after a 100 ms start delay, and it
        // repeats a fixed number of times rather than forever.
        shimmer.setRepeatCount(10).setDuration(2000).setStartDelay(100).setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapterFavorite = new AdapterFavorite(this, bookmarkList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterFavorite);

        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
        // Only Wi-Fi or mobile counts as online. Any other status skips the request, so the list
        // stays empty and the no-internet text is shown instead.
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            getBookmarks();
        } else {
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getString(R.string.no_internet_connection));
        }
    }

    private void getBookmarks() {
        progressBar.setVisibility(View.VISIBLE);
        UserId userId = new UserId();
        // USERID falls back to 0 when nothing was stored, and that 0 is still sent as the user id.
        userId.setUserId(AppController.preferences.getInt("USERID", 0));
        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        Call<GDBookmark> call = apiService.getBookmark(HashCreator.hashCreator(), userId);
        call.enqueue(new Callback<GDBookmark>() {
            @Override
            public void onResponse(Call<GDBookmark> call, Response<GDBookmark> response) {
                progressBar.setVisibility(View.GONE);
                // There are two levels of status: the HTTP result first, then the status field in
                // the body. A body status of 200 carries the data, 401 calls
                // AppController.getToken_2 without requesting the bookmarks again here, and any
                // other value shows the token error text.
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 200) {
                        // Null and empty data are handled the same way: for example, data of size
                        // 0 shows the no-product text and leaves the list untouched.
                        if (response.body().getData() == null || response.body().getData().size() == 0) {
                            shimmerTextView.setVisibility(View.VISIBLE);
                            shimmerTextView.setText(getResources().getString(R.string.no_product));
                        } else {
                            shimmerTextView.setVisibility(View.GONE);
                            // addAll appends rather than replaces; getBookmarks runs only from
                            // onCreate, so the list is empty before this call.
                            bookmarkList.addAll(response.body().getData());
                            adapterFavorite.notifyDataSetChanged();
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
            public void onFailure(Call<GDBookmark> call, Throwable t) {
                // A transport failure, with no response at all, shows the same networking text as
                // a non-2xx HTTP reply.
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, just closes this screen and returns to
        // whatever is beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
