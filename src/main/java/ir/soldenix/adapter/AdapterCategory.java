/*
 * Binds category records to tappable rows that show a name and a Glide-loaded picture, and sends
 * each tap to one of two screens. A row whose item count is above zero shows an arrow and opens
 * ActivityCategory. Any other count hides the arrow and opens ActivityProduct, and both screens
 * get the category's ID and TITLE as extras. The list passed in is held by reference, so binding
 * and item count read the caller's current contents.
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
import ir.soldenix.activity.ActivityCategory;
import ir.soldenix.activity.ActivityProduct;
import ir.soldenix.model.GDCategory;

import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.MyViewHolder> {

    private Context mContext;
    /**
     * Read by position in onBindViewHolder and by size in getItemCount; nothing in this adapter
     * changes it.
     */
    private List<GDCategory.Datum> categoryList;


    public AdapterCategory(Context mContext, List<GDCategory.Datum> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }

    /**
     * Looks up the row's four views once per inflated layout, so each rebind only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgCategory;
        LinearLayout linearLayout;
        ImageView imgArrow;


        MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_title);
            imgCategory = view.findViewById(R.id.imgCategeory);
            linearLayout=view.findViewById(R.id.layout_main);
            imgArrow=view.findViewById(R.id.arrow);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_single_category_main, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GDCategory.Datum category = categoryList.get(position);
        holder.txtName.setText(category.getName());
        Glide.with(mContext).load(category.getPictureUrl()).into(holder.imgCategory);
        // Both branches set visibility because recycled holders keep the last row's state. A count
        // of 3 gives VISIBLE, and 0 gives GONE, which also frees the arrow's space.
        if (category.getCountItem()>0) {
            holder.imgArrow.setVisibility(View.VISIBLE);
        } else {
            holder.imgArrow.setVisibility(View.GONE);
        }
        // A fresh listener on each bind replaces the one left by the holder's previous row, so the
        // tap acts on the category bound now.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category.getCountItem()>0){
                    Intent intent=new Intent(mContext,ActivityCategory.class);
                    intent.putExtra( "ID",category.getId());
                    intent.putExtra( "TITLE",category.getName());
                    mContext.startActivity(intent);
                }
                else {
                    Intent intent=new Intent(mContext,ActivityProduct.class);
                    intent.putExtra( "ID",category.getId());
                    intent.putExtra( "TITLE",category.getName());
                    mContext.startActivity(intent);

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }

}
