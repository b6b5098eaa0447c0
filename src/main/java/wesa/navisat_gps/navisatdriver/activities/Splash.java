/*
 * Shows the splash layout, waits for the delay held in the splash_delay integer resource, then
 * asks for storage read and write, fine location and network-state permissions. Once all are
 * granted it opens Dashboard when the session manager reports both a login and a saved session,
 * and LogIn otherwise; a denial simply closes the splash. Every exit path calls finish, so Back
 * from the next screen does not return here.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

public class Splash extends AppCompatActivity {
    Session_Manager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sessionManager = new Session_Manager(this);
        // A Handler created on the main thread in onCreate posts the runnable back to that thread,
        // so checkPermissions runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay has already closed the splash.
                if (!isFinishing()) checkPermissions();
            }
        }, getResources().getInteger(R.integer.splash_delay));
    }

    private void checkPermissions(){
        Permissions.check(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
               // Both flags must be true; a login without a saved session still goes to LogIn.
               if (sessionManager.isLoggedIn() && sessionManager.isSessionSaved()) {
                    loadDashBoard();
               }else {
                    loadLogIn();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                finish();
            }
        });

    }

    private void loadDashBoard() {
        Intent intent = new Intent(Splash.this, Dashboard.class);
        startActivity(intent);
        finish();
    }

    private void loadLogIn() {
        Intent intent = new Intent(Splash.this, LogIn.class);
        startActivity(intent);
        finish();
    }

}
