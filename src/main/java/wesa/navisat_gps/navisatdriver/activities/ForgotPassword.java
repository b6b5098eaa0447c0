/*
 * Requests a password-reset email for an address typed by the user. The send button opens a
 * confirmation dialog, whose Proceed runs validateDetails. If the field is non-empty and a valid
 * format, retrieveEmail posts it with a constant "1", and the reply's "message" and "type" go to
 * showInstructionsDialog. A "success" type then opens LogIn and closes this screen. Retry actions
 * on errors rerun validateDetails, so they use whatever the field holds at that moment.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.network.APIHelper;
import wesa.navisat_gps.navisatdriver.network.API_Service;
import wesa.navisat_gps.navisatdriver.network.Is_Online;
import wesa.navisat_gps.navisatdriver.network.REST_Client;
import wesa.navisat_gps.navisatdriver.utils.EditText_Utils;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener{
    EditText emailAddress;
    Button sendMail;
    FloatingActionButton backButton;
    ProgressBar pbar;

    /**
     * Anchor view for the error snackbars in retrieveEmail.
     */
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setUpViews();
    }

    private void setUpViews(){
        emailAddress = findViewById(R.id.user_email);
        pbar = findViewById(R.id.pbar);
        coordinatorLayout = findViewById(R.id.coordinator_layout);

        sendMail = findViewById(R.id.retrieve_btn);
        sendMail.setOnClickListener(this);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by reference identity.
        if (view == sendMail){
            showDialog();
        }
        else if (view == backButton){
            finish();
        }
    }

    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPassword.this);
        builder.setMessage("Are you sure?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Proceed",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        validateDetails();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        dialog.dismiss();
                    }
                } );

        builder.create().show();
    }

    private void validateDetails(){
        // Clearing first keeps an earlier error marker from lingering once the input passes.
        emailAddress.setError(null);
        String email = emailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(email)){
            emailAddress.setError(getString(R.string.required));
            emailAddress.requestFocus();
        } else if (!(new EditText_Utils(email).isEmailValid())){
            emailAddress.setError("Invalid Email");
            emailAddress.requestFocus();
        } else{
            retrieveEmail(email);
        }
    }

    private void retrieveEmail(String email){
        // When offline, only a short toast is shown and no retry is offered.
        boolean isOnline = new Is_Online(this).Is_Connected();
        if (isOnline){
            API_Service service = new REST_Client().getClientLog().create(API_Service.class);

            Call<ResponseBody> passwordReset = service.forgotPassword(email, "1");

            pbar.setVisibility(View.VISIBLE);
            APIHelper.enqueueWithRetry(passwordReset, 2, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pbar.setVisibility(View.GONE);
                    if (response.isSuccessful()){
                        try {
                            // Read or parse errors are only logged; the progress bar is hidden and
                            // no message appears.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // optString yields "" for absent keys, so a reply without "type" is
                            // treated as not successful in the dialog.
                            showInstructionsDialog(jsonObject.optString("message"), jsonObject.optString("type"));
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                        catch (IOException err) {
                            err.printStackTrace();
                        }
                    }
                    else{
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry revalidates the current field text, so edits made after
                                // the failure are picked up before resending.
                                validateDetails();
                            }
                        };
                        Snackbar.make(coordinatorLayout, "Oops...This went wrong : "+response.code()+" : "+response.message(), Snackbar.LENGTH_LONG)
                                .setAction("Retry", clickListener).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pbar.setVisibility(View.GONE);
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            validateDetails();
                        }
                    };
                    Snackbar.make(coordinatorLayout, t.getLocalizedMessage()+", please try again.", Snackbar.LENGTH_LONG)
                            .setAction(R.string.retry, clickListener).show();
                }
            });
        } else{
            Toast.makeText(ForgotPassword.this, "Check your Connection",Toast.LENGTH_SHORT).show();
        }
    }

    private void showInstructionsDialog(String message, String type){
        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPassword.this);
        // The fixed hint about checking email is appended whatever "type" the server returned.
        builder.setMessage(message+"\n Please check email for more details.");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        // On success the login screen is started and this one finished; any other
                        // type, including "", just closes the dialog so the user can correct the
                        // address.
                        if (type.equals("success")){
                            Intent resetIntent = new Intent(ForgotPassword.this, LogIn.class);
                            startActivity(resetIntent);
                            finish();
                        }
                        else {
                            dialog.dismiss();
                        }
                    }
                });

        builder.create().show();
    }
}
