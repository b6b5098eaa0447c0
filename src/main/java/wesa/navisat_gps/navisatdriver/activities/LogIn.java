/*
 * Login screen that checks that the user name and password are not empty and then posts them,
 * along with the stored FCM token. When the reply's "type" is "success", the first object of
 * "data" is saved as the session, Dashboard opens and this screen closes. Any other reply shows
 * the server's message, and HTTP or network failures show a snackbar with a retry action that runs
 * the whole validation again. The swipe layout serves as a spinner during the request, and pulling
 * it rebuilds the screen.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.network.APIHelper;
import wesa.navisat_gps.navisatdriver.network.API_Service;
import wesa.navisat_gps.navisatdriver.network.Is_Online;
import wesa.navisat_gps.navisatdriver.network.REST_Client;
import wesa.navisat_gps.navisatdriver.utils.EditText_Utils;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

public class LogIn extends AppCompatActivity implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener {

    Button logIn, forgotPassword;
    EditText userName, password, key;
    Session_Manager sessionManager;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        // Supplies the FCM token sent with the login and stores the session after a successful
        // reply.
        sessionManager = new Session_Manager(this);
        setUpViews();
    }

    private void setUpViews() {
        logIn = findViewById(R.id.log_in_btn);
        logIn.setOnClickListener(this);
        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.user_password);
        key = findViewById(R.id.key);
        forgotPassword = findViewById(R.id.forgot_password);
        forgotPassword.setOnClickListener(this);
        // The swipe layout's spinner is turned on while the login request is in flight.
        swipeRefreshLayout = findViewById(R.id.scrollView);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == logIn) {
            validateDetails();
        } else if (v == forgotPassword) {
            startActivity(new Intent(this, ForgotPassword.class));
        }
    }

    private void validateDetails() {
        // Errors from an earlier attempt are cleared first so that only the current problems show.
        userName.setError(null);
        password.setError(null);
        key.setError(null);
        String username = userName.getText().toString().trim();
        String passWord = password.getText().toString().trim();
        key.getText().toString().trim();
        View focusView = null;
        boolean cancel = false;
        // Both fields are checked before returning, so both can show an error at once; when both
        // are empty, focus lands on the password field because it is checked last.
        if (new EditText_Utils(userName).isEmpty()) {
            cancel = true;
            focusView = userName;
            userName.setError(getString(R.string.required));
        }
        if (new EditText_Utils(password).isEmpty()) {
            cancel = true;
            focusView = password;
            password.setError(getString(R.string.required));
        }
        // cancel is only set together with focusView, so any failed field stops the request here
        // and moves focus to that field.
        if (cancel && focusView != null) {
            focusView.requestFocus();
        } else {
            // Sends the trimmed user name and password.
            attemptLogIn(username, passWord, "");
        }
    }

    private void attemptLogIn(String userName, String passWord, String aKey) {

        Is_Online is_online = new Is_Online(this);
        if (is_online.Is_Connected()) {

            REST_Client rest_client = new REST_Client();

            // Uses getClientLog, which takes no Context, while History uses
            // getClientLogWithDefaultValues(this).
            Retrofit retrofit = rest_client.getClientLog();
            API_Service api_service = retrofit.create(API_Service.class);
            // Sends the trimmed credentials, the FCM token read from the session and an empty
            // string as the fourth argument.
            Call<ResponseBody> call = api_service.log_in(userName, passWord,sessionManager.getFCMToken(), "");

            swipeRefreshLayout.setRefreshing(true);
            APIHelper.enqueueWithRetry(call,2, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            // optString returns an empty string when "type" is missing, so such a
                            // reply also goes to the message branch.
                            if (object.optString("type").equals("success")) {
                                JSONArray array = object.optJSONArray("data");
                                sessionManager.createLoginSession(array.getJSONObject(0).toString());
                                Intent intent = new Intent(LogIn.this, Dashboard.class);
                                startActivity(intent);
                                // Finishing keeps back from returning to the login form after a
                                // successful sign-in.
                                finish();

                            } else {
                                // The server message may hold HTML markup; fromHtml parses it and
                                // String.valueOf keeps only the text.
                                String message = String.valueOf(Html.fromHtml(object.optString("message")));
                                Snackbar.make(logIn, message, Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // An unreadable or malformed body gets a generic message with no retry
                            // action.
                            e.printStackTrace();
                            Snackbar.make(logIn, "Oops...This went wrong, please try again.", Snackbar.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Snackbar.make(logIn, "Oops...This went wrong, please try again.", Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // Retry reads the fields again and validates them, so edits made in the
                        // meantime are used.
                        View.OnClickListener l = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                validateDetails();
                            }
                        };
                        String message = "Oops...This went wrong"
                                + " : " + response.code() + " : " + response.message();
                        Snackbar.make(logIn, message, Snackbar.LENGTH_LONG).setAction(R.string.retry, l).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    View.OnClickListener l = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            validateDetails();
                        }
                    };
                    String message = t.getLocalizedMessage() + ", please try again.";
                    Snackbar.make(logIn, message, Snackbar.LENGTH_LONG).setAction(R.string.retry, l).show();
                }
            });
        } else {
            // No spinner was started on this path, so there is nothing to stop.
            Toast.makeText(this, "No connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh rebuilds the whole activity rather than sending a request.
        recreate();
    }
}
