/*
 * Fills grid-style rows from a list of search results, showing a title, a "city , region" line and
 * a picture loaded by Glide. Each bind attaches a click listener to the row's main layout that
 * starts ActivityProductDetails with the result's id under "ID". The adapter holds the caller's
 * list reference, so its item count and contents follow that list.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.soldenix.R;
import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.model.SearchInput;

import java.util.List;

/**
 * Search results. Tapping a row opens ActivityProductDetails for that ad.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder> {

    private Context mContext;
    private List<SearchInput.Data> productList;

    public SearchResultAdapter(Context mContext, List<SearchInput.Data> productList) {
        this.mContext = mContext;
        this.productList = productList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtLocation;
        ImageView imgCategory;
        LinearLayout layoutMain;

        MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtLocation = view.findViewById(R.id.txt_location);
            imgCategory = view.findViewById(R.id.imgCategeory);
            layoutMain = view.findViewById(R.id.layout_main);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_product_grid, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SearchInput.Data product = productList.get(position);
        holder.txtTitle.setText(product.getTitle());
        // The two names are joined with " , ": for example, city A and region B give "A , B", and
        // a null name shows up as "null".
        holder.txtLocation.setText(product.getCityName() + " , " + product.getRegionName());
        // thumbnail(0.5f) first shows a half-size version of the same picture while the full one
        // loads.
        Glide.with(mContext).load(product.getPictureName()).thumbnail(0.5f).into(holder.imgCategory);
        // The listener is set again on every bind and captures this position's product, so a
        // recycled row always opens the ad it currently shows.
        holder.layoutMain.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActivityProductDetails.class);
            intent.putExtra("ID", product.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }
}
