/*
 * Binds the first page's category records to rows with a name and picture, and opens a screen on
 * tap. A tap on a category whose count is above zero opens ActivityCategory, and any other count
 * opens ActivityProduct; each screen is given the category's ID and TITLE. Unlike the full
 * category list there is no arrow, so the row looks the same either way.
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
import ir.soldenix.model.GDMain;

import java.util.List;

public class AdapterCategoryHome extends RecyclerView.Adapter<AdapterCategoryHome.MyViewHolder> {

    private Context mContext;
    private List<GDMain.CategoryFirstPage> categoryList;


    public AdapterCategoryHome(Context mContext, List<GDMain.CategoryFirstPage> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }

    /**
     * Caches the row's three views at inflation, so binding only fills them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgCategory;
        LinearLayout linearLayout;


        MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_title);
            imgCategory = view.findViewById(R.id.imgCategeory);
            linearLayout=view.findViewById(R.id.layout_main);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_single_category_home, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GDMain.CategoryFirstPage category = categoryList.get(position);
        holder.txtName.setText(category.getName());
        // thumbnail(0.5f) has Glide show a half-size version of the same image first, then swap in
        // the full one.
        Glide.with(mContext).load(category.getPictureUrl()).thumbnail(0.5f).into(holder.imgCategory);
        // The listener captures this bind's category, and replacing it on every bind keeps
        // recycled rows from opening the previous category.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count decides the target: for example, 4 opens the subcategory screen and 0
                // opens the product list.
                if (category.getCount()>0){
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
