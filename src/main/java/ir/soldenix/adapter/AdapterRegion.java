/*
 * Lists regions with their name and description. Inactive regions are drawn gray and disabled, so
 * tapping them does nothing. Tapping an active region saves its store id under "STOREID" through
 * AppController.editor. It then starts MainActivity as the only activity in a fresh task,
 * discarding the current back stack.
 */
package ir.soldenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.soldenix.R;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;
import ir.soldenix.model.State;

import java.util.List;

public class AdapterRegion extends RecyclerView.Adapter<AdapterRegion.MyViewHolder> {
    private Context mContext;
    private List<State.Datum> stateList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDescription;
        LinearLayout layoutMain;


        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_name);
            txtDescription = view.findViewById(R.id.txt_description);
            layoutMain = view.findViewById(R.id.layout_main);
        }
    }


    public AdapterRegion(Context mContext, List<State.Datum> stateList) {
        this.mContext = mContext;
        this.stateList = stateList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_region, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final State.Datum state = stateList.get(position);
        holder.txtName.setText(state.getName());
        holder.txtDescription.setText(state.getDescription());

        // Both branches set the enabled state and text color, because recycled holders would
        // otherwise keep whatever the previous region set.
        if (state.isActive()){
            holder.layoutMain.setEnabled(true);
            holder.txtName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        else {

            // A disabled view does not call its click listener, so the listener set below only
            // acts for active regions.
            holder.layoutMain.setEnabled(false);
            holder.txtName.setTextColor(mContext.getResources().getColor(R.color.gray2));
        }

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store id is written and applied before MainActivity is started.
                AppController.editor.putInt("STOREID" , state.getStoreId()).apply();
                Intent intent = new Intent(mContext, MainActivity.class);
                // NEW_TASK lets the start work from a non-activity context. Together with
                // CLEAR_TASK it removes every activity already in the task, so Back cannot return
                // to the region list.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {

        return stateList.size();
    }

}
