/*
 * Binds a list of activity-trail records to RecyclerView rows inflated from
 * activity_trail_card_view. The holder looks up each row's text views once, when the row is
 * created. onBindViewHolder then fills them from the record at the bound position, so a recycled
 * row always gets all four texts replaced.
 */
package wesa.navisat_gps.navisatdriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.models.ActivityTrailModel;

public class ActivityTrailAdapter extends RecyclerView.Adapter<ActivityTrailAdapter.myViewHolder> {
    private Context context;
    private List<ActivityTrailModel> data;

    public ActivityTrailAdapter(Context context, List<ActivityTrailModel> data) {
        this.context = context;
        // The list is stored by reference, not copied, so rows the owner adds appear only after
        // the owner calls a notify method.
        this.data = data;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row layout's own params are resolved against it.
        View view = inflater.inflate(R.layout.activity_trail_card_view, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        ActivityTrailModel trailModel = data.get(position);
        holder.timeStamp.setText(trailModel.getDATECREATED());
        holder.dateTime.setText(trailModel.getDATECREATEDFORMATTED());
        holder.location.setText(trailModel.getLOCATIONNAME());
        holder.action.setText(trailModel.getDELIVERYSTATUS());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder{
        TextView timeStamp, dateTime, location, action;
        LinearLayout container;

        myViewHolder(View itemView) {
            super(itemView);
            timeStamp = itemView.findViewById(R.id.timestamp);
            dateTime = itemView.findViewById(R.id.date);
            container = itemView.findViewById(R.id.clickable_layout);
            location = itemView.findViewById(R.id.location);
            action = itemView.findViewById(R.id.action);
        }
    }

}
