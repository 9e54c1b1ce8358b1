/*
 * Shows the list of categories. Each time the view is created it checks connectivity. With Wi-Fi
 * or mobile data it requests the categories once and fills categoryList, which the adapter
 * displays; otherwise it shows the no-internet text. Response callbacks return early when the
 * fragment is no longer added, so they never touch a screen that was left.
 */
package ir.soldenix.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class fragmentCategory extends Fragment {
    private ShimmerTextView shimmerTextView;
    private ProgressBar progressBar;
    /**
     * The field belongs to the fragment instance, not its view, so items loaded earlier remain
     * when the view is created again.
     */
    private ArrayList<GDCategory.Datum> categoryList = new ArrayList<>();
    /**
     * This adapter is built over categoryList itself, so adding to that list and notifying is
     * enough to refresh it.
     */
    private AdapterCategory mAdapter;

    /**
     * The arguments bundle is left empty, since nothing here reads one.
     */
    public static fragmentCategory newInstance() {
        Bundle args = new Bundle();
        fragmentCategory fragment = new fragmentCategory();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        progressBar = view.findViewById(R.id.progressBar);

        shimmerTextView = view.findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(10).setDuration(2000).setStartDelay(100).setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new AdapterCategory(getContext(), categoryList);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The request starts only after the adapter is attached, so the callback can notify it.
        checkNet();
        return view;
    }

    private void checkNet() {
        int statusNet = NetworkUtil.getConnectivityStatus(getContext());
        if ((statusNet == NetworkUtil.TYPE_WIFI) || (statusNet == NetworkUtil.TYPE_MOBILE)) {
            getCategory();
        } else {
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getString(R.string.no_internet_connection));
        }
    }

    private void getCategory() {
        // A filled list means an earlier response already loaded it, so no new request is made. An
        // empty reply leaves the list empty, and the next view creation asks again.
        if (categoryList.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
            // A freshly created SDLog goes as the request body, with nothing set on it here.
            SDLog log = new SDLog();
            Call<GDCategory> call = apiService.getCategory(HashCreator.hashCreator(), log);
            call.enqueue(new Callback<GDCategory>() {
                @Override
                public void onResponse(Call<GDCategory> call, final Response<GDCategory> response) {
                    // A reply that comes after the screen was left is dropped.
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // Statuses are handled as in search: 200 gives data, 401 calls
                        // AppController.getToken_2, and any other value shows the token error
                        // text.
                        if (response.body().getStatus() == 200) {
                            if (response.body().getData().size() == 0) {
                                shimmerTextView.setVisibility(View.VISIBLE);
                                shimmerTextView.setText(getResources().getString(R.string.empty_category_list));
                            } else {
                                shimmerTextView.setVisibility(View.GONE);
                                categoryList.addAll(response.body().getData());
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (response.body().getStatus() == 401) {
                            AppController.getToken_2(getContext());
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
                    // A failure that arrives after leaving the screen is dropped too, since
                    // getResources needs an attached fragment.
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    shimmerTextView.setVisibility(View.VISIBLE);
                    shimmerTextView.setText(getResources().getString(R.string.networking_error));
                }
            });
        }
    }
}
