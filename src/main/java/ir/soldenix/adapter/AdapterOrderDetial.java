/*
 * Shows the product lines of one order as RecyclerView rows, each with the product's name, price,
 * quantity with unit, and a picture loaded through Glide. The adapter keeps a reference to the
 * list it was given and reads it again on every bind.
 */
package ir.soldenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.soldenix.R;
import ir.soldenix.model.GDOrderDetails;

import java.util.List;

public class AdapterOrderDetial extends RecyclerView.Adapter<AdapterOrderDetial.MyViewHolder> {

    private Context mContext;
    private List<GDOrderDetails.ProductItem> orderList;

    /**
     * Looks up the row's views once, when the row is inflated, so binding only sets their values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtPayment, txtHowMuch;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_name);
            txtHowMuch = view.findViewById(R.id.txt_how_much);
            txtPayment = view.findViewById(R.id.txt_payment);

            imageView = view.findViewById(R.id.img_product);

        }
    }


    public AdapterOrderDetial(Context mContext, List<GDOrderDetails.ProductItem> orderList) {
        this.mContext = mContext;
        this.orderList = orderList;
    }

    @Override
    public AdapterOrderDetial.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params while leaving
        // RecyclerView to attach the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_order_detail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterOrderDetial.MyViewHolder holder, int position) {

        GDOrderDetails.ProductItem order = orderList.get(position);
        holder.txtName.setText(order.getName());
        // Converts the price to text, since a bare int passed to setText would be read as a string
        // resource id.
        holder.txtPayment.setText(String.valueOf(order.getPrice()));
        // Example: quantity 3 with unit "kg" shows as "3  kg", with two spaces between them.
        holder.txtHowMuch.setText(String.valueOf(order.getQuantity()) + "  " + order.getUnit());
        // A half-resolution thumbnail is shown first while the full picture loads.
        Glide.with(mContext).load(order.getPictureUrl()).thumbnail(0.5f).into(holder.imageView);

    }

    @Override
    public int getItemCount() {

        return orderList.size();
    }



}
