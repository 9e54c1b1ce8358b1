/*
 * Shows a list of categories for one of two flows, chosen by the type string. With "search", taps
 * are routed through MainActivity. With any other value, taps are routed through
 * AddAdvertisingActivity. A category with sub-items (countItem above zero) shows an arrow and
 * opens a nested ChooseCategoryFragment for its id. A category without sub-items opens
 * SearchFragment or AddAdvertisingFragment. The fragment swap is handed to the host activity, and
 * if the context is not the expected activity type the tap has no effect.
 */
package ir.soldenix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.soldenix.R;
import ir.soldenix.activity.AddAdvertisingActivity;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.fragment.AddAdvertisingFragment;
import ir.soldenix.fragment.ChooseCategoryFragment;
import ir.soldenix.fragment.SearchFragment;
import ir.soldenix.model.GDCategory;

import java.util.List;

public class CategoryChooserAdapter extends RecyclerView.Adapter<CategoryChooserAdapter.MyViewHolder> {
    private Context mContext;
    private List<GDCategory.Datum> datum;
    /**
     * Flow selector, compared with type.equals on each tap, so it must not be null. Only the exact
     * value "search" picks the search flow.
     */
    private String type;


    public CategoryChooserAdapter(Context mContext, List<GDCategory.Datum> categoryList, String type) {
        this.mContext = mContext;
        datum = categoryList;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_category_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final GDCategory.Datum category = datum.get(position);

        holder.txtName.setText(category.getName());

        Glide.with(mContext).load(category.getPictureUrl()).into(holder.imgCategory);

        // The arrow marks categories that lead to further choices. Both branches set the
        // visibility, because recycled rows keep their old state.
        if (category.getCountItem() > 0) {
            holder.imgArrow.setVisibility(View.VISIBLE);
        } else {
            holder.imgArrow.setVisibility(View.GONE);
        }

        holder.linearLayout.setOnClickListener((View view) -> {
            // The same countItem test as the arrow decides the target, so a row with an arrow
            // always opens a nested chooser.
            if (type.equals("search")) {
                if (category.getCountItem() > 0) {
                    // The nested chooser takes the id as an int, while SearchFragment below
                    // receives the boxed id unchanged. The "search" argument keeps the next level
                    // in the search flow.
                    switchContentMain(R.id.main_container, ChooseCategoryFragment.newInstance("search", category.getId().intValue()));
                } else {
                    switchContentMain(R.id.main_container, SearchFragment.newInstance(category.getId()));
                }
            } else {
                if (category.getCountItem() > 0) {
                    // The one-argument newInstance builds the add-ad variant of the nested
                    // chooser.
                    switchContentAddAds(R.id.main_container, ChooseCategoryFragment.newInstance(category.getId().intValue()));
                } else {
                    // The leaf category's name is passed along with its id to the ad form.
                    switchContentAddAds(R.id.main_container, AddAdvertisingFragment.newInstance(category.getId(), category.getName()));
                }
            }
        });

    }

    private void switchContentMain(int id, Fragment fragment) {

        // Returns quietly on a null context. If the context is anything other than a MainActivity,
        // the request is also dropped.
        if (mContext == null)
            return;
        if (mContext instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mContext;
            mainActivity.switchContent(id, fragment);
        }
    }

    private void switchContentAddAds(int id, Fragment fragment) {

        // Same guard as above, but only an AddAdvertisingActivity host can switch content for the
        // add-ad flow.
        if (mContext == null)
            return;
        if (mContext instanceof AddAdvertisingActivity) {
            AddAdvertisingActivity addAdvertisingActivity = (AddAdvertisingActivity) mContext;
            addAdvertisingActivity.switchContent(id, fragment);
        }
    }

    @Override
    public int getItemCount() {
        return datum.size();
    }

    /**
     * Holds the row's title, picture, arrow and clickable container, looked up once per inflated
     * row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCategory, imgArrow;
        TextView txtName;
        LinearLayout linearLayout;

        MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_title);
            imgCategory = view.findViewById(R.id.imgCategeory);
            linearLayout = view.findViewById(R.id.layout_main);
            imgArrow = view.findViewById(R.id.arrow);


        }
    }

}
