/*
 * Loads one delivery's details and lets the driver confirm its next step. onCreate reads the
 * session's user data and the intent extras, which every later request reuses, then
 * getDeliveryDetails fetches the delivery through the retrying enqueue helper and showDelivery
 * fills the fields and enables the confirm button. Confirming passes an "Are you sure?" dialog
 * into confirmTrip, which posts a pickup or delivery confirmation depending on caller and hands
 * the server's reply to showResultDialog. Network failures and HTTP errors from either request end
 * in a snackbar whose Retry repeats the step that failed.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.models.DeliveryModel;
import wesa.navisat_gps.navisatdriver.models.UserData;
import wesa.navisat_gps.navisatdriver.network.APIHelper;
import wesa.navisat_gps.navisatdriver.network.API_Service;
import wesa.navisat_gps.navisatdriver.network.Is_Online;
import wesa.navisat_gps.navisatdriver.network.REST_Client;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

/**
 * One delivery, from the String extra "id". The int extra "caller" says which list opened it: 0
 * (pending) confirms the pickup, 1 (ongoing) confirms the delivery.
 */
public class TripDetails extends AppCompatActivity implements View.OnClickListener {
    TextView customer, pickUpLocation, pickUpTime, dropOffLocation, dropOffTime, vehicle, consignment;
    Button confirm;
    ProgressBar pbar;
    /**
     * Read once in onCreate; its getters supply the identity values sent with every request in
     * this class.
     */
    UserData userData;
    String id;
    /**
     * Defaults to 0 when the starter passes nothing; any value other than 0 is handled as the
     * ongoing case.
     */
    int caller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details);
        userData = new Session_Manager(this).getUserData();
        id = getIntent().getStringExtra("id");
        caller = getIntent().getIntExtra("caller", 0);
        setUpViews();
        getDeliveryDetails();
    }

    private void setUpViews() {
        customer = findViewById(R.id.customer_name);
        pickUpLocation = findViewById(R.id.pick_up_location);
        pickUpTime = findViewById(R.id.pick_up_time);
        dropOffLocation = findViewById(R.id.drop_off_location);
        dropOffTime = findViewById(R.id.drop_off_time);
        vehicle = findViewById(R.id.vehicle_reg);
        consignment = findViewById(R.id.consignment);
        pbar = findViewById(R.id.pbar);
        confirm = findViewById(R.id.confirm);
        // The label follows caller, so any value other than 0 gets the delivery wording.
        confirm.setText(caller == 0 ? R.string.confirm_pickup : R.string.confirm_delivery);
        confirm.setOnClickListener(this);
    }

    private void getDeliveryDetails() {
        // Offline, only a toast appears: no request, no spinner and no Retry, so the fields stay
        // empty.
        if (!new Is_Online(this).Is_Connected()) {
            Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show();
            return;
        }
        API_Service service = new REST_Client().getClientLogWithDefaultValues(this).create(API_Service.class);
        // The trailing "1" is sent as given, as it is with both confirmation requests.
        Call<ResponseBody> call = service.getDeliveryDetails(id, userData.getUSERID(), userData.getAccessType(),
                userData.getRAID(), userData.getPARTYINFOID(), "1");
        pbar.setVisibility(View.VISIBLE);
        // With 2 retries, a network failure is tried up to three times in all before onFailure
        // below runs; an HTTP error response reaches onResponse at once and is not retried.
        APIHelper.enqueueWithRetry(call, 2, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The spinner is hidden on every outcome before the body is looked at.
                pbar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(Objects.requireNonNull(response.body()).string());
                        // A body whose type is not "success" shows the server's message with no
                        // Retry, and confirm is not enabled.
                        if (object.optString("type").equals("success")) {
                            // Only the "data" object is handed to Gson to build the DeliveryModel.
                            showDelivery(new Gson().fromJson(object.getJSONObject("data").toString(), DeliveryModel.class));
                        } else {
                            Snackbar.make(confirm, object.optString("message"), Snackbar.LENGTH_LONG).show();
                        }
                    } catch (JSONException | IOException e) {
                        // A body that is not valid JSON, lacks "data" or cannot be read is only
                        // logged, leaving the fields empty and no message shown.
                        e.printStackTrace();
                    }
                } else {
                    // Example: a 500 with message "Internal Server Error" shows "Oops...This went
                    // wrong : 500 : Internal Server Error", with a Retry that reloads the details.
                    showRetry("Oops...This went wrong : " + response.code() + " : " + response.message(), false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbar.setVisibility(View.GONE);
                showRetry(t.getLocalizedMessage() + ", please try again.", false);
            }
        });
    }

    private void showDelivery(DeliveryModel model) {
        customer.setText(model.getCUSTOMERNAME());
        pickUpLocation.setText(model.getPICKUPLOCATIONNAME());
        pickUpTime.setText(model.getEXPECTEDPICKUPDATE());
        dropOffLocation.setText(model.getDELIVERYLOCATIONNAME());
        dropOffTime.setText(model.getEXPECTEDDELIVERYDATE());
        vehicle.setText(model.getVEHICLEREGISTRATION());
        consignment.setText(model.getCONSIGNMENTNAME());
        // This is the only place in this class that enables confirm, so a confirmation can only
        // begin after the details have loaded.
        confirm.setEnabled(true);
    }

    /**
     * Retry repeats the step that failed: the confirmation, or else loading the delivery.
     */
    private void showRetry(String message, final boolean confirming) {
        // confirming is captured when the snackbar is built, so each snackbar's Retry repeats the
        // request that produced it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirming) {
                    confirmTrip();
                } else {
                    getDeliveryDetails();
                }
            }
        };
        Snackbar.make(confirm, message, Snackbar.LENGTH_LONG).setAction(R.string.retry, listener).show();
    }

    @Override
    public void onClick(View v) {
        // The click only opens the question; nothing is sent until Proceed is chosen.
        if (v == confirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure?");
            builder.setCancelable(true);
            builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmTrip();
                }
            });
            // A null listener means No just dismisses the dialog.
            builder.setNegativeButton("No", null);
            builder.create().show();
        }
    }

    private void confirmTrip() {
        if (!new Is_Online(this).Is_Connected()) {
            Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show();
            return;
        }
        API_Service service = new REST_Client().getClientLogWithDefaultValues(this).create(API_Service.class);
        // caller 0 posts a pickup confirmation and any other value a delivery confirmation; both
        // also send the user name besides the ids the details request uses.
        Call<ResponseBody> call = caller == 0
                ? service.confirmPickup(id, userData.getUSERNAME(), userData.getUSERID(), userData.getAccessType(),
                userData.getRAID(), userData.getPARTYINFOID(), "1")
                : service.confirmDelivery(id, userData.getUSERNAME(), userData.getUSERID(), userData.getAccessType(),
                userData.getRAID(), userData.getPARTYINFOID(), "1");
        pbar.setVisibility(View.VISIBLE);
        APIHelper.enqueueWithRetry(call, 2, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pbar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // Any parsed reply, success or not, goes to the result dialog, which
                        // decides whether the screen closes.
                        showResultDialog(new JSONObject(Objects.requireNonNull(response.body()).string()));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // confirming is true here, so Retry sends the confirmation again rather than
                    // reloading the details.
                    showRetry("Oops...This went wrong : " + response.code() + " : " + response.message(), true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbar.setVisibility(View.GONE);
                showRetry(t.getLocalizedMessage() + ", please try again.", true);
            }
        });
    }

    /**
     * Shows the server's title and message. On success, Okay closes the screen so that the list it
     * came from reloads on resume.
     */
    private void showResultDialog(final JSONObject jsonObject) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(jsonObject.optString("title"));
        builder.setMessage(jsonObject.optString("message"));
        builder.setCancelable(true);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A reply of any other type leaves the screen open after Okay.
                if (jsonObject.optString("type").equals("success")) {
                    finish();
                }
            }
        });
        builder.create().show();
    }
}
