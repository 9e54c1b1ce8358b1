/*
 * Runs a product search screen. A query submitted in the SearchView passes a connectivity check,
 * and then page 1 is requested from the server with the stored region and city ids and the
 * category id passed as an argument. Results are appended to productList, which the adapter
 * displays. Scrolling near the end requests further pages with the same word. onCreate must read
 * the argument before onCreateView uses categoryId, and onCreateView creates the adapter that
 * onResume and every response touch.
 */
package ir.soldenix.fragment;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.adapter.SearchResultAdapter;
import ir.soldenix.application.AppController;
import ir.soldenix.model.SearchInput;
import ir.soldenix.model.SearchOutput;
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

public class SearchFragment extends Fragment {
    /**
     * The adapter gets this same list object, so clear or addAll followed by notifyDataSetChanged
     * is what changes the screen.
     */
    private List<SearchInput.Data> productList = new ArrayList<>();
    private SearchResultAdapter adapterProduct;
    private int townId;
    private int cityId;
    private int categoryId;
    private String search;
    private ProgressBar progressBar;
    private int loadCount = 0;
    private ShimmerTextView shimmerTextView;
    @BindView(R.id.choose_category)
    protected ImageView chooseCategory;

    /**
     * The id is stored under "CategoryId" for onCreate to read. An id of 0 means no category: the
     * icon stays untinted and "0" is sent.
     */
    public static SearchFragment newInstance(int Id) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("CategoryId", Id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments categoryId keeps its default of 0, the same as no category.
            categoryId = bundle.getInt("CategoryId");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment lifecycle calls onCreateView before onResume, so the adapter exists here
        // and the list is redrawn on each return.
        adapterProduct.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_search, container, false);
        // Binding has to happen here, before chooseCategory is tinted and given its click listener
        // below.
        ButterKnife.bind(this, view);
        final SearchView searchView = view.findViewById(R.id.search_view);
        searchView.onActionViewExpanded();

        if (categoryId != 0)
            chooseCategory.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red), android.graphics.PorterDuff.Mode.SRC_IN);
        progressBar = view.findViewById(R.id.progressBar);

        shimmerTextView = view.findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        // The hint text shimmers right to left 10 times, 2000 ms each, after a 100 ms delay.
        shimmer.setRepeatCount(10).setDuration(2000).setStartDelay(100).setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        ImageView seachIcon = view.findViewById(R.id.search_icon);
        seachIcon.setOnClickListener(v -> searchView.onActionViewExpanded());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Kept in the field so that pages requested later by scrolling use the same word.
                search = query;
                checkNet(true);
                // Returning false leaves the SearchView to do its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        adapterProduct = new SearchResultAdapter(getActivity(), productList);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapterProduct);
        final EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                view.post(() -> {
                    // More pages are asked for only once the list holds at least 20 items. A first
                    // page of, say, 12 items requests nothing further.
                    if (totalItemsCount >= 20) {
                        loadCount++;
                        getProduct(search, page, false);
                    }
                });
            }
        };

        mRecyclerView.addOnScrollListener(scrollListener);
        chooseCategory.setOnClickListener(v -> {
            getCategory();
            // Collapses the search field as the category chooser replaces this screen.
            searchView.onActionViewCollapsed();
        });
        view.findViewById(R.id.choose_location).setOnClickListener(v -> new ChooseCityFragment().show(getFragmentManager(), "city"));
        return view;
    }

    /**
     * Only a Wi-Fi or mobile status goes on to request page 1. Any other status shows the
     * no-internet text.
     */
    private void checkNet(boolean clearList) {
        int statusNet = NetworkUtil.getConnectivityStatus(getActivity());
        if ((statusNet == NetworkUtil.TYPE_WIFI) || (statusNet == NetworkUtil.TYPE_MOBILE)) {
            getProduct(search, 1, clearList);
        } else {
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getString(R.string.no_internet_connection));
        }
    }

    private void getProduct(String word, final int pageNumber, final boolean clearList) {
        progressBar.setVisibility(View.VISIBLE);
        // A new submit passes true and starts from an empty list, while scroll pages pass false
        // and append.
        if (clearList) {
            productList.clear();
            adapterProduct.notifyDataSetChanged();
        }
        // Both ids are reread from preferences on every request, defaulting to 0, so a changed
        // value takes effect on the next page.
        townId = AppController.preferences.getInt("REGION_ID", 0);
        cityId = AppController.preferences.getInt("CITY_ID", 0);
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // This local search is the request body and hides the field holding the query word. Every
        // value is sent as a string.
        SearchOutput search = new SearchOutput();
        search.setPageNumber(String.valueOf(pageNumber));
        search.setSearch(word);
        // Both branches yield the same text, e.g. categoryId 7 gives "7" and 0 gives "0".
        if (categoryId != 0)
            search.setCategoryId(String.valueOf(categoryId));
        else
            search.setCategoryId(String.valueOf(0));
        search.setRegionId(String.valueOf(townId));
        search.setCityid(String.valueOf(cityId));

        Call<SearchInput> call = apiService.getSearch(HashCreator.hashCreator(), search);
        call.enqueue(new Callback<SearchInput>() {
            @Override
            public void onResponse(Call<SearchInput> call, final Response<SearchInput> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The body carries its own status. 200 means data follows, 401 calls
                    // AppController.getToken_2 and shows nothing else, and any other value shows
                    // the token error text.
                    if (response.body().getStatus() == 200) {
                        // Only an empty first page says nothing was found; an empty later page
                        // leaves the results as they are.
                        if ((response.body().getData() == null) || (response.body().getData().size() == 0)) {
                            // For example, an empty page 3 changes nothing, while an empty page 1
                            // shows the no-results text.
                            if (pageNumber == 1) {
                                shimmerTextView.setVisibility(View.VISIBLE);
                                shimmerTextView.setText(getResources().getString(R.string.no_search));
                            }
                        } else {
                            shimmerTextView.setVisibility(View.GONE);
                            productList.addAll(response.body().getData());
                            adapterProduct.notifyDataSetChanged();
                        }
                    } else if (response.body().getStatus() == 401) {
                        AppController.getToken_2(getActivity());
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
            public void onFailure(Call<SearchInput> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    private void getCategory() {
        // The chooser replaces main_container, and adding it to the back stack lets Back return to
        // this search screen.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, ChooseCategoryFragment.newInstance("search", 0)).addToBackStack(null).commit();
    }
}
