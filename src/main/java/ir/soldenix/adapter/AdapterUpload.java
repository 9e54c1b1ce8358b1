/*
 * Binds a list of local file paths to thumbnail rows, loading each picture from disk with Glide.
 * The adapter keeps the caller's list rather than a copy, so paths the caller adds appear after
 * the caller notifies the adapter.
 */
package ir.soldenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ir.soldenix.R;

import java.io.File;
import java.util.List;

/**
 * Thumbnails of the pictures picked for a new ad, from their file paths.
 */
public class AdapterUpload extends RecyclerView.Adapter<AdapterUpload.MyViewHolder> {

    private Context mContext;
    private List<String> uploadList;

    public AdapterUpload(Context mContext, List<String> uploadList) {
        this.mContext = mContext;
        this.uploadList = uploadList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUpload;

        MyViewHolder(View view) {
            super(view);
            imgUpload = view.findViewById(R.id.img_upload);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_upload, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each position's path is wrapped in a File and handed to Glide, which loads it
        // asynchronously into this row's image, so a recycled row shows the new picture once
        // loading finishes.
        Glide.with(mContext).load(new File(uploadList.get(position))).into(holder.imgUpload);
    }

    @Override
    public int getItemCount() {
        return uploadList.size();
    }
}
