/*
 * Shows the details of one ad, whose id arrives as the "ID" intent extra. onCreate first binds the
 * views through init(), then wires the related-items list, the call button and the image pager,
 * and finally posts the id to getProductItem. On a 200 status the callback fills the texts and
 * appends the pictures and related items into lists that the adapters already hold. The call
 * button dials the stored mobile number, or splits it on '-' into a picker dialog. The bookmark
 * icon posts the stored user id and the ad id to addBookmark and swaps its drawable by the boolean
 * result. In both requests a 401 status calls AppController.getToken_2 and any other non-200
 * status writes token_error into the shimmer view.
 */
package ir.soldenix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.adapter.AdapterProductRelated;
import ir.soldenix.adapter.ViewPagerImages;
import ir.soldenix.application.AppController;
import ir.soldenix.fragment.DialogFragmentPhones;
import ir.soldenix.model.GDProductDetails;
import ir.soldenix.model.SDLog;
import ir.soldenix.model.ServiceResult;
import ir.soldenix.model.UseridBookmark;
import ir.soldenix.model.phone;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProductDetails extends AppCompatActivity {


    /**
     * Backing list handed to adapterProductRelated. The details callback fills it in place, so the
     * adapter shows the new items after notifyDataSetChanged.
     */
    private List<GDProductDetails.RelatedItem> relatedProductList=new ArrayList<>();

    /**
     * Created in onCreate, which runs before onResume, so the notify call in onResume finds it
     * set.
     */
    protected AdapterProductRelated adapterProductRelated;


    /**
     * The ad id from the "ID" extra, left at 0 when the extra is absent. Both requests send it.
     */
    private int id;


    private TextView txtCategory, txtName, txtDateCreate, txtLocation, txtDesc, txtPrice;

    /**
     * mobile stays null until a response carries a number, and the call listener reads it.
     */
    private String mobile, name, fullDescription;
    private LinearLayout layoutMain, layoutCall, layoutRelated;
    private ProgressBar progressBar;
    private ShimmerTextView shimmerTextView;

    /**
     * Reused for every multi-number tap, so it is cleared before refilling to avoid duplicates.
     */
    private ArrayList<phone> phones = new ArrayList<>();

    private ImageView imgFavorite;
    /**
     * islike mirrors the last boolean returned by the bookmark request.
     */
    private boolean isDisable, islike;

    /**
     * Shared with mCustomPagerAdapter; pictures from the response are appended here.
     */
    private ArrayList<String> imageList;

    private ViewPagerImages mCustomPagerAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the related items each time the screen comes back to the foreground.
        adapterProductRelated.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_details);


        // getExtras returns null when the intent has no extras, hence the check.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("ID"))
                id = bundle.getInt("ID");

        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        shimmerTextView = findViewById(R.id.shimmer_tv);
        // Runs 10 repeats of 2000 ms each, starting after 100 ms, sweeping right to left.
        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(10)
                .setDuration(2000)
                .setStartDelay(100)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);

        // Must come before the call listener and getProductDetails, because it assigns layoutCall,
        // progressBar and layoutMain, which both of them use.
        init();

        RecyclerView recyclerView=findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        adapterProductRelated=new AdapterProductRelated(this,relatedProductList);
        // With reverse layout the horizontal list starts at its right edge, so the first related
        // item sits on the right.
        mLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterProductRelated);

        layoutRelated=findViewById(R.id.layout_related);



        layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A single number opens the dialer with it filled in, without placing the call. An
                // exception from startActivity is ignored.
                if (!mobile.contains("-")) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobile, null));
                        startActivity(callIntent);
                    } catch (Exception e) {
                    }

                } else {
                    // several numbers separated by '-': let the user pick one
                    phones.clear();
                    // For example "111-222" yields two phone entries, "111" and "222", offered in
                    // the dialog.
                    String[] s = mobile.split("-");
                    for (String s1 : s) {
                        phone p = new phone();
                        p.setPhone(s1);
                        phones.add(p);
                    }
                    DialogFragmentPhones dialogFragmentPhones = DialogFragmentPhones.newInstance(phones);
                    dialogFragmentPhones.show(getFragmentManager(), "dialog");

                }

            }
        });


//--------------------------------------------------- view pager for images

        imageList = new ArrayList<>();
        // The pager adapter and its list must exist before the request starts, since the callback
        // appends to imageList and notifies this adapter.
        mCustomPagerAdapter = new ViewPagerImages(getApplicationContext(), imageList);
        ViewPager mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(mCustomPagerAdapter);


        getProductDetails();


    }


    /**
     * Binds the views, hides the main layout until data arrives, and routes bookmark taps to
     * likeDislike with the current ad id.
     */
    private void init() {

        imgFavorite = findViewById(R.id.img_favorite);
        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeDislike(id);
            }
        });

        txtCategory = findViewById(R.id.txt_category);
        txtName = findViewById(R.id.txt_name);
        txtPrice = findViewById(R.id.txt_price);
        layoutMain = findViewById(R.id.layout_main);
        layoutMain.setVisibility(View.GONE);
        layoutCall = findViewById(R.id.layout_call);
        progressBar = findViewById(R.id.progressBar);
        TextView txtRelated = findViewById(R.id.txt_related);
        txtRelated.setText(getResources().getString(R.string.txt_related));
        txtDesc = findViewById(R.id.txt_description);
        txtDesc.setVisibility(View.VISIBLE);
        TextView txtDescConst = findViewById(R.id.txt_desc_const);
        txtDescConst.setText(getResources().getString(R.string.txt_desc_cnst));


    }


    /**
     * Sends one details request for id. Only a successful HTTP response whose body status is 200
     * reveals layoutMain; every other outcome leaves it hidden.
     */
    private void getProductDetails() {



        txtDateCreate = findViewById(R.id.txt_date_create);
        txtLocation = findViewById(R.id.txt_location);

        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);

        SDLog log = new SDLog();
        log.setAdsId(id);

        // The request carries the value from HashCreator.hashCreator() and an SDLog holding only
        // the ad id.
        Call<GDProductDetails> call = apiService.getProductItem(HashCreator.hashCreator(), log);

        call.enqueue(new Callback<GDProductDetails>() {
            @Override
            public void onResponse(Call<GDProductDetails> call, final Response<GDProductDetails> response) {


                // The progress bar is hidden for every response, including unsuccessful ones,
                // which get no further handling.
                progressBar.setVisibility(View.GONE);


                if (response.isSuccessful()) {

                    if (response.body().getStatus() == 200) {




                        layoutMain.setVisibility(View.VISIBLE);

                        // Every field below comes from element 0 of the data list.
                        txtCategory.setText(response.body().getData().get(0).getCateegoryname());
                        txtLocation.setText(response.body().getData().get(0).getCityname() + " , "
                                + response.body().getData().get(0).getRegionname());

                        // A null mobile does not overwrite an earlier value, and the call layout
                        // is shown only when a number is held.
                        if (response.body().getData().get(0).getMobile() != null)
                            mobile = response.body().getData().get(0).getMobile();
                        if (mobile == null) {
                            layoutCall.setVisibility(View.INVISIBLE);
                        } else {
                            layoutCall.setVisibility(View.VISIBLE);
                        }
                        if (txtLocation == null) {
                            txtLocation.setVisibility(View.INVISIBLE);
                        } else {
                            txtLocation.setVisibility(View.VISIBLE);
                        }

                        txtDateCreate.setText(response.body().getData().get(0).getCreatedate());
                        if (txtDateCreate == null) {
                            txtDateCreate.setVisibility(View.INVISIBLE);
                        } else {
                            txtDateCreate.setVisibility(View.VISIBLE);
                        }

                        name = response.body().getData().get(0).getTitle();
                        txtName.setText(name);

                        // A price of 0 hides the price view. Otherwise, for example, 1500 shows as
                        // "1500 " followed by price_unit.
                        if (response.body().getData().get(0).getPrice() == 0) {
                            txtPrice.setVisibility(View.INVISIBLE);
                        } else {
                            txtPrice.setText(String.valueOf(response.body().getData().get(0).getPrice()).concat(" " + getResources().getString(R.string.price_unit)));
                        }

                        fullDescription = response.body().getData().get(0).getDescription();
                        // A null description becomes empty text; otherwise the HTML is parsed
                        // before display.
                        if (fullDescription == null) {
                            txtDesc.setText("");
                        } else {
                            txtDesc.setText(Html.fromHtml(response.body().getData().get(0).getDescription()));

                        }

                        // addAll appends, so one request per onCreate keeps both lists holding
                        // just this ad's data.
                        imageList.addAll(response.body().getData().get(0).getPictureList());

                        relatedProductList.addAll(response.body().getData().get(0).getRelatedItem());

                        mCustomPagerAdapter.notifyDataSetChanged();
                        adapterProductRelated.notifyDataSetChanged();
                        // The related section is hidden when the response brought no related
                        // items.
                        if (relatedProductList.size()==0){
                            layoutRelated.setVisibility(View.INVISIBLE);
                        }else {
                            layoutRelated.setVisibility(View.VISIBLE);
                        }

                    } else if (response.body().getStatus() == 401) {
                        // A 401 status requests a new token; the details are not re-requested
                        // here.
                        AppController.getToken_2(getApplicationContext());
                    } else {

                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));

                    }
                }
            }

            @Override
            public void onFailure(Call<GDProductDetails> call, Throwable t) {
                // On a network failure only the spinner goes away; the main layout stays hidden.
                progressBar.setVisibility(View.GONE);

            }

        });

    }

    /**
     * Posts a bookmark request for the given ad. The server's boolean result decides the icon, so
     * the screen shows whatever state the server reports.
     */
    private void likeDislike(int id) {



        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);

        UseridBookmark log = new UseridBookmark();
        // The user id comes from shared preferences under "USERID", or 0 when it is not stored.
        log.setUserId(AppController.preferences.getInt("USERID", 0));
        log.setAdsId(id);


        Call<ServiceResult<Boolean>> call = apiService.addBookmark(HashCreator.hashCreator(), log);

        call.enqueue(new Callback<ServiceResult<Boolean>>() {
            @Override
            public void onResponse(Call<ServiceResult<Boolean>> call, final Response<ServiceResult<Boolean>> response) {

                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {


                    if (response.body().getStatusCode() == 200) {
                        // A true result marks the ad bookmarked, a false one unmarks it.
                        if (response.body().getData().get(0)) {
                            islike = true;
                            imgFavorite.setBackgroundResource(R.drawable.ic_bookmark_black_full_24dp);

                        } else {
                            islike = false;
                            imgFavorite.setBackgroundResource(R.drawable.ic_bookmark_border_black_24dp);

                        }

                    }else if (response.body().getStatusCode() == 401) {
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }

                }

            }

            @Override
            public void onFailure(Call<ServiceResult<Boolean>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
