/*
 * Shows categories as a flat list that acts as an expandable tree; each record carries its parent
 * id, whether its row is shown, and a plus/minus state. The plus/minus icon toggles that state,
 * changes showLayout on other records in the same list, then redraws everything. A tap on the row
 * opens ActivityProduct. Binding only copies these fields into views, so the list's records are
 * the one source of each branch's open or closed state.
 */
package ir.soldenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.soldenix.R;
import ir.soldenix.activity.ActivityProduct;
import ir.soldenix.model.GDCategoryMenu;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategoryMenu extends RecyclerView.Adapter<AdapterCategoryMenu.MyViewHolder> {

    private Context mContext;
    /**
     * The toggle changes records here in place, so the caller's objects carry the expanded state
     * too.
     */
    private List<GDCategoryMenu.Datum> categoryList;


    public AdapterCategoryMenu(Context mContext, List<GDCategoryMenu.Datum> categoryList, boolean status) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgCategory;
        LinearLayout layoutMain;
        ImageView imgPlusMinus;


        MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_title);
            imgCategory = view.findViewById(R.id.imgCategeory);
            layoutMain = view.findViewById(R.id.layout_main);
            imgPlusMinus = view.findViewById(R.id.img_plus_minus);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_single_category, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GDCategoryMenu.Datum category = categoryList.get(position);
        holder.txtName.setText(category.getName());
        Glide.with(mContext).load(category.getPictureUrl()).into(holder.imgCategory);
        // GONE removes hidden rows from layout, so a collapsed branch takes no space.
        if (category.isShowLayout()) {
            holder.layoutMain.setVisibility(View.VISIBLE);
        } else {
            holder.layoutMain.setVisibility(View.GONE);
        }
        // 0 means no icon, 1 shows the plus (closed) and -1 the minus (open); INVISIBLE still
        // reserves the icon's space.
        if (category.getImageStatus() == 0) {
            holder.imgPlusMinus.setVisibility(View.INVISIBLE);
        } else if (category.getImageStatus() == 1) {
            holder.imgPlusMinus.setVisibility(View.VISIBLE);
            holder.imgPlusMinus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_add_black_24dp));

        } else if (category.getImageStatus() == -1) {
            holder.imgPlusMinus.setVisibility(View.VISIBLE);
            holder.imgPlusMinus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_remove_black_24dp));

        }
        // Only rows with count 0 stay enabled. A disabled view delivers no clicks, so rows with a
        // non-zero count don't open the product list.
        if (category.getCount() == 0) {
            holder.layoutMain.setEnabled(true);
        } else {
            holder.layoutMain.setEnabled(false);
        }
        holder.imgPlusMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding shows only direct children. Collapsing hides every row below the
                // parent and collapses the expanded ones, so expanding it again shows its direct
                // children alone.
                if (category.getImageStatus() == 1) {
                    category.setImageStatus(-1);
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (categoryList.get(i).getParentId() == category.getId()) {
                            categoryList.get(i).setShowLayout(true);
                        }
                    }

                } else {
                    category.setImageStatus(1);
                    List<Integer> hidden = new ArrayList<>();
                    hidden.add(category.getId());
                    // This is one forward pass, so each descendant must come after its parent in
                    // the list. Example with ids 1, 2 (parent 1) and 3 (parent 2) in that order: 2
                    // is hidden and added to the set, then 3 matches 2 and is hidden too.
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (hidden.contains(categoryList.get(i).getParentId())) {
                            categoryList.get(i).setShowLayout(false);
                            hidden.add(categoryList.get(i).getId());
                            if (categoryList.get(i).getImageStatus() == -1) {
                                categoryList.get(i).setImageStatus(1);
                            }
                        }
                    }

                }
                // Redraws every row, since the toggle changed records other than the tapped one.
                notifyDataSetChanged();
            }
        });
        // This listener opens the product list unconditionally, whatever the count.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityProduct.class);
                intent.putExtra("ID", category.getId());
                intent.putExtra("TITLE", category.getName());
                mContext.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }

}
