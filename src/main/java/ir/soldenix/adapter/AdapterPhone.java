/*
 * Lists phone numbers as tappable rows. Tapping a number fires an ACTION_DIAL intent, which opens
 * a dialer with the number filled in but places no call.
 */
package ir.soldenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.soldenix.R;
import ir.soldenix.model.phone;

import java.util.List;

public class AdapterPhone extends RecyclerView.Adapter<AdapterPhone.MyViewHolder> {

    private Context mContext;
    private List<phone> phoneList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtPhone;

        public MyViewHolder(View view) {
            super(view);
            txtPhone = view.findViewById(R.id.txt_phone);

        }
    }


    public AdapterPhone(Context mContext, List<phone> phoneList) {
        this.phoneList = phoneList;
        this.mContext = mContext;
    }

    @Override
    public AdapterPhone.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_phone, parent, false);

        return new AdapterPhone.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterPhone.MyViewHolder holder, int position) {


        // Declared final so the anonymous click listener below can capture this row's entry.
        final phone phone = phoneList.get(position);
        holder.txtPhone.setText(phone.getPhone());
        holder.txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Builds a tel: URI with the number as its scheme-specific part. Uri.fromParts
                    // encodes any characters that need it.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone.getPhone(), null));
                    // Any exception here is swallowed, for example when no installed app handles
                    // the dial intent, so the tap just does nothing.
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        return phoneList.size();
    }


}
