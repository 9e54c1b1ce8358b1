/*
 * Builds a home screen of four horizontal lists: categories plus three item sections (latest,
 * repairs, advice). onCreateView binds each RecyclerView to an adapter over a list field, then
 * calls checkNet. With a Wi-Fi or mobile connection, getToken requests a token, stores it in
 * preferences and only then calls getMain. getMain refills the four lists from the first data
 * entry of the response and hides any item section that came back empty. Errors at any step hide
 * the progress bar and show a message in the shimmer text view instead.
 */
package ir.soldenix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.adapter.AdapterCategoryHome;
import ir.soldenix.adapter.AdapterFirstNopViewModel;
import ir.soldenix.application.AppController;
import ir.soldenix.model.GDMain;
import ir.soldenix.model.GDTokenModel;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class fragmentHome extends Fragment {

    /**
     * Adapters are created in onCreateView and read by onResume and by the getMain callbacks, so
     * both rely on the view having been built first.
     */
    private AdapterCategoryHome categoryAdapter;
    private AdapterFirstNopViewModel categoryAdviceAdapter;
    private AdapterFirstNopViewModel categoryRepairsAdapter;
    public AdapterFirstNopViewModel categoryLatestAdapter;
    /**
     * These lists are never reassigned, because getMain appends into these same objects and then
     * notifies the adapters built from them. getMain clears them before it fills them again.
     */
    private List<GDMain.CategoryFirstPage> categoryList = new ArrayList<>();
    private List<GDMain.DataViewModel> categoryLatestList = new ArrayList<>();
    private List<GDMain.DataViewModel> categoryRepairsList = new ArrayList<>();
    private List<GDMain.DataViewModel> categoryAdviceList = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * layoutMain wraps all sections; the other three wrap one item section each, so an empty
     * section can be hidden on its own.
     */
    private LinearLayout layoutLatest, layoutRepairs, layoutAdvice, layoutMain;
    private ShimmerTextView shimmerTextView;


    public fragmentHome() {
        // Required empty public constructor
    }

    /**
     * The section number goes into the arguments bundle under the key "ID", which survives the
     * fragment being recreated by the system.
     */
    public static fragmentHome newInstance(int section_Number) {
        Bundle args = new Bundle();
        fragmentHome fragment = new fragmentHome();
        args.putInt("ID", section_Number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView in the fragment lifecycle, so the adapters exist here;
        // each one redraws from the current contents of its list.
        categoryLatestAdapter.notifyDataSetChanged();
        categoryAdviceAdapter.notifyDataSetChanged();
        categoryRepairsAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        layoutMain = view.findViewById(R.id.layout_main);
        // INVISIBLE rather than GONE keeps the layout's space while content is loading; getMain
        // makes it visible only when the main page request returns status 200.
        layoutMain.setVisibility(View.INVISIBLE);
        progressBar = view.findViewById(R.id.progressBar);
        shimmerTextView = view.findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        // The shimmer runs right to left to match the reversed lists. The same view later shows
        // the no-connection or error text.
        shimmer.setRepeatCount(10).setDuration(2000).setStartDelay(100)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        TextView txtCategory = view.findViewById(R.id.txt_category);
        txtCategory.setText(getResources().getString(R.string.grouping));
        RecyclerView categoryRececlerview = view.findViewById(R.id.recycler_category_list);
        categoryAdapter = new AdapterCategoryHome(getContext(), categoryList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // With a horizontal layout, reverse layout places the first item at the right end, so each
        // list fills from right to left.
        layoutManager.setReverseLayout(true);
        categoryRececlerview.setLayoutManager(layoutManager);
        categoryRececlerview.setAdapter(categoryAdapter);

        TextView txtLatest = view.findViewById(R.id.txt_latest);
        txtLatest.setText(getResources().getString(R.string.latest));
        TextView txtFullLatest = view.findViewById(R.id.txt_full_latest);
        txtFullLatest.setText(getResources().getString(R.string.txt_full_most_seller));
        txtFullLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        RecyclerView latestRecyclerview = view.findViewById(R.id.recycler_view_latest);
        categoryLatestAdapter = new AdapterFirstNopViewModel(getContext(), categoryLatestList);
        LinearLayoutManager latestLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        latestLayoutManager.setReverseLayout(true);
        latestRecyclerview.setLayoutManager(latestLayoutManager);
        latestRecyclerview.setAdapter(categoryLatestAdapter);
        layoutLatest = view.findViewById(R.id.layout_latest);

        TextView txtRepairs = view.findViewById(R.id.txt_most_Repairs);
        txtRepairs.setText(getResources().getString(R.string.repairs));
        TextView txtFullRepairs = view.findViewById(R.id.txt_full_Repairs_discount);
        txtFullRepairs.setText(getResources().getString(R.string.txt_full_most_seller));
        txtFullRepairs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        RecyclerView repairsRecyclerview = view.findViewById(R.id.recycler_view_repairs);
        categoryRepairsAdapter = new AdapterFirstNopViewModel(getContext(), categoryRepairsList);
        LinearLayoutManager repairsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        repairsLayoutManager.setReverseLayout(true);
        repairsRecyclerview.setLayoutManager(repairsLayoutManager);
        repairsRecyclerview.setAdapter(categoryRepairsAdapter);
        layoutRepairs = view.findViewById(R.id.layout_repairs_discount);

        TextView txtAdvice = view.findViewById(R.id.txt_advice_view);
        txtAdvice.setText(getResources().getString(R.string.advice));
        TextView txtFullAdvice = view.findViewById(R.id.txt_full_advice_view);
        txtFullAdvice.setText(getResources().getString(R.string.txt_full_most_seller));
        txtFullAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RecyclerView adviceRecyclerview = view.findViewById(R.id.category_view_badvice);
        categoryAdviceAdapter = new AdapterFirstNopViewModel(getContext(), categoryAdviceList);
        LinearLayoutManager adviceLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adviceLayoutManager.setReverseLayout(true);
        adviceRecyclerview.setLayoutManager(adviceLayoutManager);
        adviceRecyclerview.setAdapter(categoryAdviceAdapter);
        layoutAdvice = view.findViewById(R.id.layout_advice_view);


        // Called last, so every view and adapter field is set before any network callback can
        // touch them.
        checkNet();
        return view;
    }

    private void checkNet() {
        int statusNet = NetworkUtil.getConnectivityStatus(getContext());
        // Only the Wi-Fi and mobile statuses count as connected; any other status skips both
        // requests and shows the no-connection text at once.
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            getToken(true);
        } else {
            progressBar.setVisibility(View.GONE);
            shimmerTextView.setVisibility(View.VISIBLE);
            shimmerTextView.setText(getString(R.string.no_internet_connection));
        }
    }

    /**
     * isFirst decides whether the token data is stored. It is always true from this class.
     */
    private void getToken(final boolean isFirst) {
        // A new ApiInterface is created from ApiClient for each request, built with the fragment's
        // context.
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<GDTokenModel> call = apiInterface.getToken();
        call.enqueue(new Callback<GDTokenModel>() {
            @Override
            public void onResponse(Call<GDTokenModel> call, Response<GDTokenModel> response) {
                // A reply that comes after the screen was left is dropped.
                if (!isAdded()) return;
                // Hidden for every response; getMain shows it again while the main page loads.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // An HTTP success is not enough: the body's own status code must also be 200.
                    // For example, HTTP 200 with body status 500 shows the networking error.
                    if (response.body().getStatuscode() == 200) {
                        if (isFirst) {
                            // The first element of the response data is the token. It is saved
                            // under AppController.TOKEN before getMain is called, so it is already
                            // stored when the main request starts.
                            AppController.editor.putString(AppController.TOKEN, response.body().getData().get(0)).apply();
                        }
                        getMain();
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.networking_error));
                    }
                } else {
                    shimmerTextView.setVisibility(View.VISIBLE);
                    shimmerTextView.setText(getResources().getString(R.string.networking_error));
                }
            }

            @Override
            public void onFailure(Call<GDTokenModel> call, Throwable t) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    private void getMain() {
        // getToken hid the progress bar, so it is shown again for the second request.
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        // The request takes the value from HashCreator.hashCreator() and the integer 1.
        Call<GDMain> call = apiInterface.getMain(HashCreator.hashCreator(), 1);

        call.enqueue(new Callback<GDMain>() {
            @Override
            public void onResponse(Call<GDMain> call, Response<GDMain> response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A body status of 200 fills the page. A 401 hands off to
                    // AppController.getToken_2 and shows no message itself. Any other status shows
                    // the token error. A non-successful HTTP response shows the networking error.
                    if (response.body().getStatusCode() == 200) {
                        layoutMain.setVisibility(View.VISIBLE);
                        // A view built again reloads the page, so the lists start empty.
                        categoryList.clear();
                        categoryLatestList.clear();
                        categoryRepairsList.clear();
                        categoryAdviceList.clear();
                        // Everything is read from the first data entry. Its category list feeds
                        // the category row, and dataModel entries 0, 1 and 2 feed latest, repairs
                        // and advice in that order.
                        for (GDMain.CategoryFirstPage category : response.body().getData().get(0).getCategoryFirstPage()) {
                            categoryList.add(category);
                        }
                        // Each adapter holds the same list object that was just filled, so it only
                        // needs a change notification, not a new list.
                        categoryAdapter.notifyDataSetChanged();
                        for (GDMain.DataViewModel dataViewModel : response.body().getData().get(0).getDataModel().get(0).getDataViewModel()) {
                            categoryLatestList.add(dataViewModel);
                        }
                        categoryLatestAdapter.notifyDataSetChanged();
                        // Example: if the three dataModel entries hold 5, 0 and 3 items, latest
                        // shows 5, the repairs block is hidden, and advice shows 3.
                        if (categoryLatestList.size()==0)
                            layoutLatest.setVisibility(View.GONE);
                        else
                            layoutLatest.setVisibility(View.VISIBLE);

                        // Index 1 is used for repairs, so the response must carry at least two
                        // dataModel entries.
                        for (GDMain.DataViewModel dataViewModel : response.body().getData().get(0).getDataModel().get(1).getDataViewModel()) {
                            categoryRepairsList.add(dataViewModel);
                        }
                        categoryRepairsAdapter.notifyDataSetChanged();
                        if (categoryRepairsList.size()==0)
                            layoutRepairs.setVisibility(View.GONE);
                        else
                            layoutRepairs.setVisibility(View.VISIBLE);

                        // Index 2 is used for advice, so a third dataModel entry is needed.
                        for (GDMain.DataViewModel dataViewModel : response.body().getData().get(0).getDataModel().get(2).getDataViewModel()) {
                            categoryAdviceList.add(dataViewModel);
                        }
                        categoryAdviceAdapter.notifyDataSetChanged();
                        if (categoryAdviceList.size()==0)
                            layoutAdvice.setVisibility(View.GONE);
                        else
                            layoutAdvice.setVisibility(View.VISIBLE);

                    } else if (response.body().getStatusCode() == 401) {
                        // The fragment's context is passed along; nothing on this screen changes
                        // here, so the progress bar stays hidden and layoutMain stays invisible.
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
            public void onFailure(Call<GDMain> call, Throwable t) {
                // The same isAdded guard as in getToken's callbacks, since this reply can also
                // arrive after the fragment is gone.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setVisibility(View.VISIBLE);
                shimmerTextView.setText(getResources().getString(R.string.networking_error));
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
