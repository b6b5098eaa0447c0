/*
 * Binds delivery records to card rows and decides what a tap on a card opens, based on the caller
 * code given at construction. With caller 2 the status label is shown. A record with no signature
 * path is marked pending in red, and a tap hands the record and its position to History.instance.
 * A signed record gets an empty label, and a tap opens ActivityTrail with the record serialized to
 * JSON. Any other caller value opens TripDetails with the record's id; OngoingFrag passes 1 and
 * PendingFrag 0.
 */
package wesa.navisat_gps.navisatdriver.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.activities.ActivityTrail;
import wesa.navisat_gps.navisatdriver.activities.History;
import wesa.navisat_gps.navisatdriver.activities.TripDetails;
import wesa.navisat_gps.navisatdriver.models.DeliveryModel;

public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.myViewHolder> {
    private Context context;
    private List<DeliveryModel> data;
    /**
     * Only the value 2 changes behaviour in onBindViewHolder; every other value takes the
     * TripDetails path and is forwarded to it as the "caller" extra.
     */
    private int caller;

    public DeliveryAdapter(Context context, List<DeliveryModel> data, int caller) {
        this.context = context;
        this.data = data;
        this.caller = caller;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.delivery_card_view, parent, false);
        return new myViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, final int position) {

        // Final so the click listeners below can capture the record and the position; the position
        // is the one at bind time.
        final DeliveryModel model = data.get(position);

        holder.pickUpTime.setText(model.getEXPECTEDPICKUPDATE());
        holder.pickUpLocation.setText(model.getPICKUPLOCATIONNAME());
        holder.dropOffTime.setText(model.getEXPECTEDDELIVERYDATE());
        holder.dropOffLocation.setText(model.getDELIVERYLOCATIONNAME());
        holder.vehicleReg.setText(model.getVEHICLEREGISTRATION());

        if (caller == 2){
            holder.status.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats both null and "" as no signature, so either marks the
            // delivery pending.
            if (TextUtils.isEmpty(model.getSIGNATUREPATH())){
                holder.status.setText(context.getString(R.string.pending));
                holder.status.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This goes through the static History.instance field rather than through
                        // context, so this tap needs that field to be set when it fires.
                        History.instance.startActivityTogetResult(model, position);
                    }
                });
            }else {
                holder.status.setText("");
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Gson gson = new Gson();
                        Intent intent = new Intent(context, ActivityTrail.class);
                        // ActivityTrail receives the whole record as a Gson JSON string under the
                        // "data" key, not just its id.
                        String json = gson.toJson(model);
                        intent.putExtra("data", json);
                        context.startActivity(intent);
                    }
                });
            }
        }else {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TripDetails.class);
                    // The id is sent as a String, so TripDetails has to read it with
                    // getStringExtra; caller goes as an int.
                    intent.putExtra("id", String.valueOf(model.getID()));
                    intent.putExtra("caller", caller);
                    context.startActivity(intent);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return data.size();
    }



    class myViewHolder extends RecyclerView.ViewHolder{
        TextView pickUpTime, pickUpLocation, dropOffTime, dropOffLocation, vehicleReg, status;
        CardView container;

        myViewHolder(View itemView) {
            super(itemView);
            pickUpTime = itemView.findViewById(R.id.pick_up_time);
            pickUpLocation = itemView.findViewById(R.id.pick_up_location);
            container = itemView.findViewById(R.id.container);
            dropOffTime = itemView.findViewById(R.id.drop_off_time);
            dropOffLocation = itemView.findViewById(R.id.drop_off_location);
            vehicleReg = itemView.findViewById(R.id.vehicle_reg);
            status = itemView.findViewById(R.id.status);
        }
    }

}
