package wesa.navisat_gps.navisatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import wesa.navisat_gps.navisatdriver.activities.Dashboard;
import wesa.navisat_gps.navisatdriver.activities.ForgotPassword;
import wesa.navisat_gps.navisatdriver.activities.LogIn;
import wesa.navisat_gps.navisatdriver.activities.Splash;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

public class SignInTest extends StandInTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE};

    private Splash launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                splash.getResources().getInteger(R.integer.splash_delay)));
        return splash;
    }

    /** The next screen started, passing over the system's permission request. */
    private static String nextScreen(android.app.Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchOpensLogInThenSignInStoresTheDriverAndOpensDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Splash splash = launch();
        assertTrue(splash.isFinishing());
        assertEquals(LogIn.class.getName(), nextScreen(splash));

        signIn("jdoe", "secret1");
        Session_Manager session = new Session_Manager(app);
        assertTrue(session.isLoggedIn() && session.isSessionSaved());
        assertEquals(7, session.getUserData().getUSERID());
        assertEquals("Doe", session.getUserData().getLASTNAME());
        Splash again = launch();
        assertEquals(Dashboard.class.getName(), nextScreen(again));
    }

    @Test
    public void launchAsksForMissingPermissionsAndClosesWhenOneIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Splash splash = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(splash.isFinishing());
        assertNull(nextScreen(splash));

        Splash granted = launch();
        request = shadowOf(granted).getLastRequestedPermission();
        int[] all = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        granted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, all);
        assertEquals(LogIn.class.getName(), nextScreen(granted));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAsText() {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        ((EditText) logIn.findViewById(R.id.user_name)).setText(" jdoe ");
        ((EditText) logIn.findViewById(R.id.user_password)).setText("nope");
        logIn.findViewById(R.id.log_in_btn).performClick();
        assertEquals("Wrong username or password.", snackbarText(logIn));
        assertFalse(logIn.isFinishing());
        assertFalse(new Session_Manager(logIn).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreFlaggedAndNothingIsSent() {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        ((EditText) logIn.findViewById(R.id.user_name)).setText("   ");
        logIn.findViewById(R.id.log_in_btn).performClick();
        String required = logIn.getString(R.string.required);
        assertEquals(required, ((EditText) logIn.findViewById(R.id.user_name)).getError().toString());
        assertEquals(required, ((EditText) logIn.findViewById(R.id.user_password)).getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(logIn.findViewById(com.google.android.material.R.id.snackbar_text));

        logIn.findViewById(R.id.forgot_password).performClick();
        assertEquals(ForgotPassword.class.getName(), nextScreen(logIn));
    }

    @Test
    public void offlineSignInOnlySaysNoConnection() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        ((EditText) logIn.findViewById(R.id.user_name)).setText("jdoe");
        ((EditText) logIn.findViewById(R.id.user_password)).setText("secret1");
        logIn.findViewById(R.id.log_in_btn).performClick();
        assertEquals("No connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerOffersRetry() {
        server.stop();
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        ((EditText) logIn.findViewById(R.id.user_name)).setText("jdoe");
        ((EditText) logIn.findViewById(R.id.user_password)).setText("secret1");
        logIn.findViewById(R.id.log_in_btn).performClick();
        assertTrue(snackbarText(logIn).endsWith(", please try again."));
    }

    @Test
    public void forgottenPasswordForAKnownEmailReturnsToLogIn() {
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        EditText email = screen.findViewById(R.id.user_email);
        email.setText("not-an-email");
        screen.findViewById(R.id.retrieve_btn).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Invalid Email", email.getError().toString());

        email.setText("nobody@example.com");
        screen.findViewById(R.id.retrieve_btn).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        String message = answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message.startsWith("No account uses that email address."));
        assertFalse(screen.isFinishing());

        email.setText("john.doe@example.com");
        screen.findViewById(R.id.retrieve_btn).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        message = answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message.startsWith("A new password was sent to john.doe@example.com."));
        assertTrue(screen.isFinishing());
        assertEquals(LogIn.class.getName(), nextScreen(screen));
    }
}
