/*
 * Lists the signed-in user's own ads with date, title, picture and a coloured status badge, and
 * lets each row ask the server to delete its ad. removeAds reads the user id from
 * AppController.preferences and posts it with the ad id through removeAds on ApiInterface. It
 * removes the record from the shared list only when the HTTP call succeeds, the body status is 200
 * and the first data value is true. Once a request is sent, every other outcome ends in a toast
 * and leaves the list unchanged.
 */
package ir.soldenix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.MyAdsInput;
import ir.soldenix.model.RemoveAdsOutPut;
import ir.soldenix.model.ServiceResult;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterMyAds extends RecyclerView.Adapter<AdapterMyAds.MyViewHolder> {
    private Context context;
    /**
     * Held by reference; a confirmed deletion removes from it, so the caller's list changes too.
     */
    private List<MyAdsInput> myAdsList;
    private boolean deleted = false;

    public AdapterMyAds(Context context, List<MyAdsInput> list) {
        this.context = context;
        this.myAdsList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_ads_item_view, parent, false);
        return new MyViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final MyAdsInput object = myAdsList.get(position);

        holder.time.setText(object.getDate());
        holder.title.setText(object.getTitle());
        Glide.with(context)
                .load(object.getPictureUrl())
                .thumbnail(0.5f)
                .into(holder.image);

        // White text is set first on every bind because the last branch switches to black, and
        // recycled rows would otherwise keep it.
        holder.status.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The status text is compared with two fixed strings: the first gives an orange badge, the
        // second green, and any other value gray with black text. The text shown is the status
        // itself in every case.
        if (object.getStatus().equals("درحال بررسی")) {
            holder.status.setText(object.getStatus());
            holder.status.setBackgroundResource(android.R.color.holo_orange_dark);
        } else if (object.getStatus().equals("منتشرشده")) {
            holder.status.setText(object.getStatus());
            holder.status.setBackgroundResource(android.R.color.holo_green_dark);
        }else {
            holder.status.setText(object.getStatus());
            holder.status.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            holder.status.setBackgroundResource(android.R.color.darker_gray);
        }

        holder.increaseView.setOnClickListener(view -> {

        });

        holder.remove.setOnClickListener(view -> {

            // The record is passed so it can be removed by identity once the server confirms.
            removeAds(object.getId(), object);
        });


    }

    @Override
    public int getItemCount() {
        return myAdsList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private Button editAds;
        private TextView time;
        private TextView title;
        private ImageView image;
        private Button remove;
        private Button increaseView;
        private RelativeLayout mainLayout;
        private TextView status;

        public MyViewHolder(View v) {
            super(v);
            editAds = v.findViewById(R.id.edit_ads);
            time = v.findViewById(R.id.time);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            remove = v.findViewById(R.id.remove);
            increaseView = v.findViewById(R.id.increase_review);
            mainLayout = v.findViewById(R.id.main);
            status = v.findViewById(R.id.status);
        }
    }

    private void removeAds(int adsId, final MyAdsInput ad) {
        // 0 stands for no stored user id; with it, or with an ad id of 0, no request is made and
        // nothing is shown.
        int userid = AppController.preferences.getInt("USERID", 0);
        RemoveAdsOutPut removeAdsOutPut = new RemoveAdsOutPut();

        if (userid != 0 && adsId != 0) {
            removeAdsOutPut.setUserId(userid);
            removeAdsOutPut.setId(adsId);
            Call<ServiceResult<Boolean>> call = ApiClient.getClient(context).create(
                    ApiInterface.class).removeAds(HashCreator.hashCreator(), removeAdsOutPut);
            // Callbacks arrive on the main thread, so toasts and list changes run there.
            call.enqueue(new Callback<ServiceResult<Boolean>>() {
                @Override
                public void onResponse(Call<ServiceResult<Boolean>> call, Response<ServiceResult<Boolean>> response) {
                    if (response.isSuccessful()) {
                        // The body's own status code is checked separately from the HTTP status.
                        int statusCode = response.body().getStatusCode();
                        if (statusCode == 200) {
                            // The server's answer is the first element of data; true means the ad
                            // was deleted.
                            Boolean result = response.body().getData().get(0);
                            if (result) {
                                Toast.makeText(context, "آگهی شما با موفقیت حذف گردید", Toast.LENGTH_LONG).show();
                                // Removes the row's own ad, wherever it stands now, then
                                // redraws the full list.
                                myAdsList.remove(ad);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "متاسفانه حذف نشد", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // The HTTP call succeeded, but the body reported a status other than
                            // 200.
                            Toast.makeText(context, R.string.error_server, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-2xx HTTP reply is reported the same way as a network failure.
                        Toast.makeText(context, R.string.networking_error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ServiceResult<Boolean>> call, Throwable t) {
                    // Called when no response was obtained, for example with no connection; it
                    // shows the same message as a failed HTTP status.
                    Toast.makeText(context, R.string.networking_error, Toast.LENGTH_LONG).show();
                }
            });

        }

    }
}
