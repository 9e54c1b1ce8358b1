/*
 * Lists the user's bookmarked ads with title, region and picture, and opens ActivityProductDetails
 * on a row tap. The row's delete icon removes the bookmark through the server. deleteFromFavorite
 * sends the user id from AppController.preferences and the ad id via removeBookmark; only on HTTP
 * success with a body status of 200 does it drop the record from the shared list and redraw. When
 * that leaves the list empty it writes the no-product message into ActivityFavorite's static
 * shimmerTextView, so it relies on that screen having set the view.
 */
package ir.soldenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import ir.soldenix.R;
import ir.soldenix.activity.ActivityFavorite;
import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.application.AppController;
import ir.soldenix.model.GDAddRemoveBookmark;
import ir.soldenix.model.GDBookmark;
import ir.soldenix.model.RemoveBookMarkOutput;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterFavorite extends RecyclerView.Adapter<AdapterFavorite.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference and shrunk by successful removals, so the caller's list shrinks with it.
     */
    private List<GDBookmark.DataBookmark> productList;

    public AdapterFavorite(Context mContext, List<GDBookmark.DataBookmark> productList) {
        this.mContext = mContext;
        this.productList = productList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtLocation;
        LinearLayout layoutMain;
        ImageView imgCategory;
        ImageView imageDelete;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtLocation = view.findViewById(R.id.txt_location);
            layoutMain = view.findViewById(R.id.layout_main);
            imgCategory = view.findViewById(R.id.imgCategeory);
            imageDelete = view.findViewById(R.id.image_delete);
            progressBar = view.findViewById(R.id.progressBar);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_single_product_favorite, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GDBookmark.DataBookmark product = productList.get(position);
        holder.txtTitle.setText(product.getTitle());
        holder.txtLocation.setText(product.getRegion());
        Glide.with(mContext).load(product.getPicturename()).thumbnail(0.5f).into(holder.imgCategory);
        // Opens details with the bookmark's id and title as the ID and TITLE extras.
        holder.layoutMain.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ActivityProductDetails.class);
            intent.putExtra("ID", product.getId());
            intent.putExtra("TITLE", product.getTitle());
            mContext.startActivity(intent);

        });
        holder.imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound record and this holder's spinner; the reply callback uses both.
                deleteFromFavorite(product.getId(), product, holder.progressBar);
            }
        });

    }

    /**
     * The request is sent only when a user id is stored. -1 is the default returned for a missing
     * "USERID". The spinner is the tapped row's own.
     */
    private void deleteFromFavorite(int id, final GDBookmark.DataBookmark product, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        // A service instance is built for each request from ApiClient's client for this context.
        ApiInterface apiService = ApiClient.getClient(mContext).create(ApiInterface.class);

        int userId = AppController.preferences.getInt("USERID", -1);

        if (userId != -1) {
            RemoveBookMarkOutput log = new RemoveBookMarkOutput();
            log.setUserId(userId);
            log.setAdsId(id);

            Call<GDAddRemoveBookmark> call = apiService.removeBookmark(HashCreator.hashCreator(), log);
            // enqueue returns at once, and Retrofit delivers callbacks on Android's main thread,
            // which lets them change views directly.
            call.enqueue(new Callback<GDAddRemoveBookmark>() {
                @Override
                public void onResponse(Call<GDAddRemoveBookmark> call, Response<GDAddRemoveBookmark> response) {
                    // The spinner is hidden for every HTTP response, before any status is checked.
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // Both must hold: an HTTP success and a body status of 200. Any other body
                        // status leaves the list unchanged and shows no message.
                        if (response.body().getStatuscode() == 200) {
                            // The row's own bookmark, wherever it stands now.
                            productList.remove(product);
                            // notifyDataSetChanged redraws all rows, so later rows move up into
                            // the removed row's place.
                            notifyDataSetChanged();
                            // Only removing the last bookmark shows the empty message.
                            if (productList.size() == 0) {
                                ActivityFavorite.shimmerTextView.setVisibility(View.VISIBLE);
                                ActivityFavorite.shimmerTextView.setText(mContext.getResources().getString(R.string.no_product));
                            }
                        }
                    } else {
                        // A non-2xx HTTP reply shows a fixed short toast instead.
                        Toast.makeText(mContext, "در حال حاضر امکان برقراری ارتباط میسر نمی باشد", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GDAddRemoveBookmark> call, Throwable t) {
                    // A network or conversion failure only hides the spinner; the row stays and no
                    // message appears.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

}
