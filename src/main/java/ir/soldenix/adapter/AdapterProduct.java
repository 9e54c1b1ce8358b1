/*
 * Fills a grid of product cards. Each card shows a title, a location line of city and region, and
 * a picture. Tapping a card opens ActivityProductDetails for that product and passes only its id,
 * under the extra key "ID". Rows are inflated from the grid product layout and bound straight from
 * the list given to the constructor.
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

import com.bumptech.glide.Glide;

import ir.soldenix.R;
import ir.soldenix.activity.ActivityProductDetails;
import ir.soldenix.model.GDProduct;

import java.util.List;

public class AdapterProduct extends RecyclerView.Adapter<AdapterProduct.MyViewHolder> {
    private Context mContext;
    private List<GDProduct.Datum> productList;

    /**
     * Caches the card's views once per inflated row. The progress bar is looked up here, but
     * onBindViewHolder never touches it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  txt_Location, txtTitle;
        ImageView imgCageory;
        LinearLayout layoutMain;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            txt_Location = view.findViewById(R.id.txt_location);
            txtTitle = view.findViewById(R.id.txt_title);
            layoutMain = view.findViewById(R.id.layout_main);
            imgCageory = view.findViewById(R.id.imgCategeory);
            progressBar = view.findViewById(R.id.progressBar);




        }
    }

    public AdapterProduct(Context mContext, List<GDProduct.Datum> productList) {
        this.mContext = mContext;
        this.productList = productList;
    }

    @Override
    public AdapterProduct.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_product_grid, parent, false);

        return new AdapterProduct.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterProduct.MyViewHolder holder, int position) {

        // Final so the click listener created below can capture the product bound to this row.
        final GDProduct.Datum product = productList.get(position);


        // Example: city "A" and region "B" are shown as "A , B", with a space before the comma.
        holder.txt_Location.setText(product.getCityName() + " , " + product.getRegionName());


        holder.txtTitle.setText(product.getTitle());
        // A half-resolution thumbnail is shown first while the full picture loads.
        Glide.with(mContext).load(product.getPictureName()).thumbnail(0.5f).into(holder.imgCageory);


        holder.layoutMain.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extras carry only the id; AdapterProductRelated also sends a
                        // "TITLE".
                        Intent intent = new Intent(mContext, ActivityProductDetails.class);
                        intent.putExtra("ID", product.getId());
                        mContext.startActivity(intent);

                    }
                });
    }

    @Override
    public int getItemCount() {

        return productList.size();
    }


}
