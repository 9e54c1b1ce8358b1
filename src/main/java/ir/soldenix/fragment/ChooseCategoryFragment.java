/*
 * Shows the categories the server returns for an ID, as a one-column list. onCreate reads ID,
 * CATEGORY and TYPE from the arguments. onCreateView binds the views and builds the adapter in
 * "search" mode when TYPE was given, otherwise in "addAds" mode. It then calls getCategory. The
 * callback fills categoryList and notifies the adapter, or shows an error in the shimmer text. On
 * status 401 it asks AppController.getToken_2 for a new token, and the request is not repeated.
 */
package ir.soldenix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.adapter.CategoryChooserAdapter;
import ir.soldenix.application.AppController;
import ir.soldenix.model.GDCategory;
import ir.soldenix.model.SDLog;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseCategoryFragment extends Fragment {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The replacement fragment is created with no arguments. id is therefore 0 and
                // type is null, which gives "addAds" mode.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new ChooseCategoryFragment(), null).addToBackStack(null).commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * id stays 0 when the fragment has no arguments.
     */
    private int id;
    String type;
    /**
     * Neither newInstance sets "CATEGORY", so category is null unless a caller adds that key
     * directly.
     */
    private String category;
    /**
     * This list is handed to the adapter. It is filled in place, and then notifyDataSetChanged is
     * called.
     */
    private List<GDCategory.Datum> categoryList = new ArrayList<>();
    private CategoryChooserAdapter mAdapter;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    private ShimmerTextView shimmerTextView;

    /**
     * TYPE is not set here, so the list opens in "addAds" mode.
     */
    public static ChooseCategoryFragment newInstance(int id) {
        ChooseCategoryFragment fragment = new ChooseCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any non-null type selects "search" mode. The type string itself is not passed to the
     * adapter.
     */
    public static ChooseCategoryFragment newInstance(String type, int id) {
        ChooseCategoryFragment fragment = new ChooseCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putInt("ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("ID");
            category = getArguments().getString("CATEGORY");
            type = getArguments().getString("TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_category, container, false);

        // Binding must happen before progressBar is used on the next line.
        ButterKnife.bind(this, view);

        progressBar.setVisibility(View.VISIBLE);
        shimmerTextView = view.findViewById(R.id.shimmer_tv);
        RecyclerView mRecyclerView;

        mRecyclerView = view.findViewById(R.id.recycler_view);
        if (type != null) {
            mAdapter = new CategoryChooserAdapter(getActivity(), categoryList, "search");
        } else {
            mAdapter = new CategoryChooserAdapter(getActivity(), categoryList, "addAds");
        }
        // A span count of 1 makes the grid a single column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        getCategory();
        return view;
    }

    private void getCategory() {

        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        SDLog log = new SDLog();
        log.setId(id);
        // The request body carries only the id.
        Call<GDCategory> call = apiService.getCategory(HashCreator.hashCreator(), log);
        call.enqueue(new Callback<GDCategory>() {
            @Override
            public void onResponse(Call<GDCategory> call, Response<GDCategory> response) {
                // A reply that comes after the screen was left is dropped.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 200) {
                        if (response.body().getData().size() == 0) {
                            Toast.makeText(getActivity(), R.string.error_no_info, Toast.LENGTH_LONG).show();
                        } else {//add data in adapter
                            // The list is filled only while it is empty, so a second successful
                            // reply does not add duplicate entries.
                            if (categoryList.size() == 0) {
                                categoryList.addAll(response.body().getData());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (response.body().getStatus() == 401) {
                        // The new token is fetched in the background, and the category request is
                        // not sent again. The progress bar is already hidden and the list stays
                        // empty.
                        AppController.getToken_2(getActivity());
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }
                } else {
                    // A non-2xx HTTP response shows the networking error. A 2xx response with a
                    // status other than 200 or 401 shows the token error.
                    shimmerTextView.setVisibility(View.VISIBLE);
                    shimmerTextView.setText(getResources().getString(R.string.networking_error));
                }
            }

            @Override
            public void onFailure(Call<GDCategory> call, Throwable t) {
                // A failure that arrives after the fragment was detached is ignored, the same way
                // as a late reply.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });
    }
}
