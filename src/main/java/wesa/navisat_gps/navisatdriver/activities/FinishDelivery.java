/*
 * Collects a customer's signature for a delivery, writes it to a PNG file and records it on the
 * server in two chained requests. The finish button, after confirmation, runs saveSignatureImage;
 * a successful write leads to postSignatureToServer. That method's "data" field is the signature
 * ID passed to updateUploadedSignature, whose response feeds showSuccessDialog. The customer,
 * destination and record id all come from the launching Intent, and session user data is loaded
 * once in onCreate. Server errors and network failures in either request offer a Retry that
 * restarts from saveSignatureImage.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.kyanogen.signatureview.SignatureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.models.UserData;
import wesa.navisat_gps.navisatdriver.network.APIHelper;
import wesa.navisat_gps.navisatdriver.network.API_Service;
import wesa.navisat_gps.navisatdriver.network.Is_Online;
import wesa.navisat_gps.navisatdriver.network.REST_Client;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

public class FinishDelivery extends AppCompatActivity implements View.OnClickListener{
    FloatingActionButton erase;
    TextView customerName, deliveryDestination;
    Button finishDelivery;
    ProgressBar pbar;

    /**
     * Created in onCreate; only used to load userData once.
     */
    Session_Manager sessionManager;
    /**
     * Read once in onCreate and reused unchanged by updateUploadedSignature for the user name, id,
     * access type and related fields sent with the update.
     */
    UserData userData;

    /**
     * Drawing canvas whose bitmap saveSignatureImage writes to disk; the erase button clears it.
     */
    SignatureView signatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_delivery);
        sessionManager = new Session_Manager(this);
        userData = sessionManager.getUserData();
        // Must follow setContentView, because every findViewById in setUpViews needs the inflated
        // layout.
        setUpViews();
    }

    private void setUpViews(){
        erase = findViewById(R.id.erase);
        customerName = findViewById(R.id.customer_name);
        deliveryDestination = findViewById(R.id.delivery_address);
        finishDelivery = findViewById(R.id.finish_delivery);
        pbar = findViewById(R.id.pbar);

        finishDelivery.setOnClickListener(this);
        // These two extras are only displayed; the record's "id" extra is read later, when
        // updateUploadedSignature builds its request.
        customerName.setText(getIntent().getStringExtra("customer"));
        deliveryDestination.setText(getIntent().getStringExtra("destination"));

        signatureView = findViewById(R.id.signature_view);
        erase.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by reference identity; each action
        // runs only after its "Are you sure?" dialog is confirmed.
        if (view == erase){
            AlertDialog.Builder builder = new AlertDialog.Builder(FinishDelivery.this);
            builder.setMessage("Are you sure?");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Proceed",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int id) {
                            // Clears the drawing without touching any file already written by an
                            // earlier save.
                            signatureView.clearCanvas();
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int id) {
                        }
                    } );

            builder.create().show();
        }
        else if (view == finishDelivery){
            AlertDialog.Builder builder = new AlertDialog.Builder(FinishDelivery.this);
            builder.setMessage("Are you sure?");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Proceed",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int id) {
                            // Confirming starts the whole chain: write the file, upload it, then
                            // update the delivery record.
                            saveSignatureImage();
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int id) {
                        }
                    } );

            builder.create().show();
        }
    }

    // Saves the drawn signature as a PNG in the public Pictures folder and uploads it
    private void saveSignatureImage(){
        File rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // The millisecond timestamp name means each save, including every retry, writes a new file
        // rather than overwriting an earlier one.
        File signaturePath = new File(rootPath, System.currentTimeMillis() +".png");
        Bitmap signatureBitmap = signatureView.getSignatureBitmap();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(signaturePath);
            if (signatureBitmap != null) {
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
                // format.
                signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                // This is thrown inside the try, so it is reported below. The null check in
                // finally then skips the upload.
                throw new FileNotFoundException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The snackbar is anchored to the finish button's view, as are the other snackbars
            // here.
            Snackbar.make(finishDelivery, "The signature could not be saved, please try again.", Snackbar.LENGTH_LONG).show();
        }
        finally {
            // The upload runs only after the stream is flushed and closed, so the file on disk is
            // complete when the request body reads it; if the stream never opened, neither close
            // nor upload happens.
            if (fos !=null){
                try {
                    fos.flush();
                    fos.close();
                    // The upload is gated only on a non-null bitmap, not on what compress
                    // returned.
                    if (signatureBitmap != null){
                        postSignatureToServer(signaturePath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the saved file as a multipart part named "filepond", labelled with the timestamp file
     * name; a "success" reply's "data" string is taken as the stored signature's ID.
     */
    private void postSignatureToServer(File signaturePath){
        // When offline, only a toast is shown, with no retry action; the file already written
        // stays on disk.
        boolean isOnline = new Is_Online(FinishDelivery.this).Is_Connected();
        if (isOnline){
            // The file is read when the request is sent, not here.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), signaturePath);
            String filename = signaturePath.getName();
            Log.e("Final File", filename);

            MultipartBody.Part body = MultipartBody.Part.createFormData("filepond", filename, requestBody);
            API_Service service = new REST_Client().getClientLog().create(API_Service.class);

            Call<ResponseBody> uploadSignatureCall = service.uploadSignatureImage(body);

            // The progress bar is shown before enqueueing and hidden first thing in each callback.
            pbar.setVisibility(View.VISIBLE);
            APIHelper.enqueueWithRetry(uploadSignatureCall, 2, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pbar.setVisibility(View.GONE);
                    if (response.isSuccessful()){
                        try{
                            // Parse or read errors here are only logged, so the user sees the
                            // progress bar disappear and no message.
                            JSONObject responseObject = new JSONObject(response.body().string());
                            // optString returns "" for a missing key, so a reply without "type"
                            // falls into the error branch below.
                            if (responseObject.optString("type").equals("success")){
                                String signatureID = responseObject.optString("data");
                                updateUploadedSignature(signatureID);
                            }
                            else {
                                View.OnClickListener clickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Retry restarts from saveSignatureImage, so the current
                                        // canvas is written to a new file and uploaded again.
                                        saveSignatureImage();
                                    }
                                };
                                // Shows the server's own "message" text, which is empty if the key
                                // is absent.
                                Snackbar.make(finishDelivery, responseObject.optString("message"),Snackbar.LENGTH_LONG)
                                        .setAction(R.string.retry, clickListener).show();
                            }
                        } catch (JSONException | IOException err) {
                            err.printStackTrace();
                        }
                    }
                    else{
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveSignatureImage();
                            }
                        };
                        // An HTTP error shows code and reason, e.g. a 500 reply reads "Oops...This
                        // went wrong : 500 : Internal Server Error".
                        Snackbar.make(finishDelivery, "Oops...This went wrong : "+response.code()+" : "+response.message(),Snackbar.LENGTH_LONG)
                                .setAction(R.string.retry, clickListener).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pbar.setVisibility(View.GONE);
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveSignatureImage();
                        }
                    };
                    // Transport failures, such as no route to the server, surface the exception's
                    // localized message.
                    Snackbar.make(finishDelivery, t.getLocalizedMessage()+", please try again.",Snackbar.LENGTH_LONG)
                            .setAction(R.string.retry, clickListener).show();
                }
            });
        }
        else{
            Toast.makeText(FinishDelivery.this, "No connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Links the uploaded signature ID to the delivery record named by the "id" extra. It sends the
     * session user's fields and a constant "1", using a different REST_Client builder from the
     * upload.
     */
    private void updateUploadedSignature(String signatureID){
        boolean isOnline = new Is_Online(FinishDelivery.this).Is_Connected();
        if (isOnline){
            // Unlike the upload, this client is built with the activity passed in.
            API_Service service = new REST_Client().getClientLogWithDefaultValues(this).create(API_Service.class);

            Call<ResponseBody> updateCall = service.updateSignatureImage(getIntent().getStringExtra("id"),
                    userData.getUSERNAME(), signatureID, userData.getUSERID(), userData.getAccessType(),
                    userData.getRAID(), userData.getPARTYINFOID(), "1");

            pbar.setVisibility(View.VISIBLE);
            APIHelper.enqueueWithRetry(updateCall, 2, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pbar.setVisibility(View.GONE);
                    if (response.isSuccessful()){
                        try{
                            // Any parsed reply, whatever its "type", goes to showSuccessDialog,
                            // which decides from "type" whether to report success.
                            JSONObject responseObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                            showSuccessDialog(responseObject);
                        } catch (JSONException | IOException err) {
                            err.printStackTrace();
                        }
                    }
                    else{
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retrying from this step also rewrites and re-uploads the image,
                                // so a new signature ID is obtained rather than the previous one
                                // being reused.
                                saveSignatureImage();
                            }
                        };
                        Snackbar.make(finishDelivery, "Oops...This went wrong : "+response.code()+" : "+response.message(),Snackbar.LENGTH_LONG)
                                .setAction(R.string.retry, clickListener).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pbar.setVisibility(View.GONE);
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveSignatureImage();
                        }
                    };
                    Snackbar.make(finishDelivery, t.getLocalizedMessage()+", please try again.",Snackbar.LENGTH_LONG)
                            .setAction(R.string.retry, clickListener).show();
                }
            });
        }
        else{
            Toast.makeText(FinishDelivery.this, "No connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the server's "title" and "message" from the update reply. Pressing Okay sets RESULT_OK
     * only when "type" is "success", then finishes in every case. Dismissing the dialog by back or
     * an outside tap bypasses that handler and leaves the activity open.
     */
    private void showSuccessDialog(JSONObject jsonObject){
        AlertDialog.Builder builder = new AlertDialog.Builder(FinishDelivery.this);
        builder.setTitle(jsonObject.optString("title"));
        builder.setMessage(jsonObject.optString("message"));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        if (jsonObject.optString("type").equals("success")){
                            setResult(Activity.RESULT_OK);
                        }
                        finish();
                    }
                });

        builder.create().show();
    }
}
