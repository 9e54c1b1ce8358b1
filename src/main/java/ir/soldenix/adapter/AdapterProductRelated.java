/*
 * Shows products related to the one being viewed, using rows inflated from the horizontal product
 * layout. Each row shows a title, a region and a picture. Tapping a row opens another
 * ActivityProductDetails and passes the related item's id and title as "ID" and "TITLE". The view
 * ids match those AdapterProduct reads, and only the layout file differs.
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
import ir.soldenix.model.GDProductDetails;

import java.util.List;

public class AdapterProductRelated extends RecyclerView.Adapter<AdapterProductRelated.MyViewHolder> {

    private Context mContext;
    private List<GDProductDetails.RelatedItem> productRelatedList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtRegion;
        ImageView imgCategory;
        LinearLayout layoutMain;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            // The txt_location view gets only the region here, not the "city , region" text the
            // grid adapter shows.
            txtRegion = view.findViewById(R.id.txt_location);
            imgCategory = view.findViewById(R.id.imgCategeory);
            layoutMain = view.findViewById(R.id.layout_main);
            progressBar = view.findViewById(R.id.progressBar);

        }
    }


    public AdapterProductRelated(Context mContext, List<GDProductDetails.RelatedItem> productRelatedList) {
        this.mContext = mContext;
        this.productRelatedList = productRelatedList;
    }

    @Override
    public AdapterProductRelated.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_product_horizontal, parent, false);

        return new AdapterProductRelated.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterProductRelated.MyViewHolder holder, int position) {

        // Final and captured by the click lambda below, so each row opens its own item.
        final GDProductDetails.RelatedItem product = productRelatedList.get(position);


        holder.txtTitle.setText(product.getTitleRItem());
        holder.txtRegion.setText(product.getRegion());
        // A half-resolution thumbnail is shown first while the full picture loads.
        Glide.with(mContext).load(product.getPicturename()).thumbnail(0.5f).into(holder.imgCategory);


        // The id is read from the captured item when the row is tapped, not when it is bound.
        holder.layoutMain.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActivityProductDetails.class);
            intent.putExtra("ID", product.getIdRItem());
            // The title goes along with the id, so the details screen can receive it without
            // another lookup.
            intent.putExtra("TITLE", product.getTitleRItem());
            mContext.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {

        return productRelatedList.size();
    }


}
