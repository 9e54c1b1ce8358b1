/*
 * Fills a horizontal list of ad cards from the main page's data, each with a title, a location
 * line and a picture, and opens ActivityProductDetails for the tapped ad. The ad id travels as the
 * ID extra and getName() as TITLE, which is a different getter from the getTitle() shown on the
 * card.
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
import ir.soldenix.model.GDMain;

import java.util.List;

public class AdapterFirstNopViewModel extends RecyclerView.Adapter<AdapterFirstNopViewModel.MyViewHolder> {

    private Context mContext;
    private List<GDMain.DataViewModel> dataViewModel;


    public AdapterFirstNopViewModel(Context mContext, List<GDMain.DataViewModel> dataViewModelList) {
        this.mContext = mContext;
        this.dataViewModel = dataViewModelList;
    }

    /**
     * Holds the card's four views, looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtLocation;
        TextView txtName;
        ImageView imgCategory;
        LinearLayout linearLayout;


        MyViewHolder(View view) {
            super(view);
            txtLocation = view.findViewById(R.id.txt_location);
            txtName = view.findViewById(R.id.txt_title);
            imgCategory = view.findViewById(R.id.imgCategeory);
            linearLayout = view.findViewById(R.id.layout_main);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_single_product_horizontal, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GDMain.DataViewModel product = dataViewModel.get(position);
        // Location is the city, then " , ", then the region: city A and region B give "A , B".
        holder.txtLocation.setText(product.getCityName() + " , " + product.getRegionName());
        holder.txtName.setText(product.getTitle());
        // Glide shows a half-size thumbnail of the same URL while the full image loads.
        Glide.with(mContext).load(product.getPictureUrl()).thumbnail(0.5f).into(holder.imgCategory);
        // The listener captures this bind's record, so a recycled card opens the ad now bound to
        // it.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityProductDetails.class);
                intent.putExtra("ID", product.getAdsId());
                intent.putExtra("TITLE", product.getName());
                mContext.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataViewModel.size();
    }

}
