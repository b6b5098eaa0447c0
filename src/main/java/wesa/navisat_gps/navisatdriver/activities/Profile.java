/*
 * Shows the logged-in user's name, phone, email and organisation, read from the saved session when
 * the screen is created. It also draws the bottom tab bar with More marked as selected: Home opens
 * Dashboard, History opens the delivery list, and More opens a popup with profile, share, log out
 * and about entries. The back button closes the screen, and the refresh button starts out hidden.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.models.UserData;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

public class Profile extends AppCompatActivity implements View.OnClickListener
        , PopupMenu.OnMenuItemClickListener {

    Button home, history, more;
    ImageButton back, refresh;
    ProgressBar pbar;
    TextView name, phoneNumber, emailAddress, organisation;
    UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // User data is read once here; the fields only change when the activity is recreated.
        userData = new Session_Manager(this).getUserData();
        setUpViews();
    }

    private void setUpViews() {
        refresh = findViewById(R.id.refresh);
        // The refresh button is hidden from the start, although its click listener is still set
        // below.
        refresh.setVisibility(View.GONE);
        back = findViewById(R.id.back);

        name = findViewById(R.id.user_name);
        phoneNumber = findViewById(R.id.phone);
        emailAddress = findViewById(R.id.email);
        organisation = findViewById(R.id.org);

        // Must run after the four TextViews above are found, since it writes straight into them.
        setUpViewsWithData(userData);

        refresh.setOnClickListener(this);
        back.setOnClickListener(this);

        pbar = findViewById(R.id.pbar);

        home = findViewById(R.id.home);
        history = findViewById(R.id.history);
        more = findViewById(R.id.more);

        home.setOnClickListener(this);
        history.setOnClickListener(this);
        more.setOnClickListener(this);

        setUpViewWithDrawable(home,R.drawable.home);
        setUpViewWithDrawable(history,R.drawable.history);
        setUpViewWithDrawable(more,R.drawable.more_selected);
        more.setTextColor(getResources().getColor(R.color.colorAccent));

    }

    private void setUpViewsWithData(UserData userData){
        // Java string joining turns a null part into "null", so a missing last name shows as the
        // first name followed by " null".
        String user_name = userData.getFIRSTNAME() + " " + userData.getLASTNAME();
        name.setText(user_name);
        phoneNumber.setText(userData.getSMSTEL());
        emailAddress.setText(userData.getEMAIL());
        organisation.setText(userData.getORGANIZATIONNAME());
    }

    @Override
    public void onClick(View v) {
        if(v==home){
            // Dashboard and History open on top of this screen, and Profile stays in the back
            // stack.
            startActivity(new Intent(this, Dashboard.class));
        }
        else if(v == history){
            startActivity(new Intent(this,History.class));
        }
        else if(v==more){
            showPopUpMenu(more);
        }else if(v == back){
            finish();
        }
        else if(v == refresh){
            // recreate runs onCreate again, which reads the session user data afresh.
            recreate();
        }
    }

    private void shareApplication() {
        String address=
                "Check out this App: Navisat Tracking on App Store  https://play.google.com/store/apps/details?id=com.navisat_gps.ectsclient";
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,address);
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Yes clears the session through Session_Manager but leaves this screen open; No only cancels
     * the dialog.
     */
    private void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to log out?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new Session_Manager(Profile.this).logOut();
                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    private void showPopUpMenu(View v) {

        // Uses the same reflection step as History: it finds "mPopup" and calls
        // setForceShowIcon(true) on it, and any failure is logged while the menu still shows.
        PopupMenu popup = new PopupMenu(this, v);
        // Force the popup menu to show item icons via its internal helper
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.pop_up_menu);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.profile:
                // Choosing Profile here opens another Profile screen on top of this one.
                startActivity(new Intent(this,Profile.class));
                return true;
            case R.id.share:
                shareApplication();
                return true;
            case R.id.log_out:
                logOut();
                return true;
            case R.id.about:
                startActivity(new Intent(this,About.class));
                return true;

            default:
                return false;
        }
    }

    /**
     * Puts the drawable above the text with the other sides empty; a view that is not a TextView
     * is left as it is.
     */
    public void setUpViewWithDrawable(View view, int resource) {
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resource), null, null);
        }
        if (view instanceof Button) {
            ((Button) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resource), null, null);

        }
    }
}
