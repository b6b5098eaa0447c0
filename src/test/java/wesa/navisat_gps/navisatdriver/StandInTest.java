package wesa.navisat_gps.navisatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.DeliveryServer;
import wesa.navisat_gps.navisatdriver.activities.Dashboard;
import wesa.navisat_gps.navisatdriver.activities.LogIn;
import wesa.navisat_gps.navisatdriver.network.REST_Client;

/**
 * Runs each test against a fresh server stand-in on a free loopback port, with the app's server
 * setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected DeliveryServer server;

    @Before
    public void startServer() throws Exception {
        server = new DeliveryServer(0);
        server.start();
        System.setProperty(REST_Client.BASE_URL_SETTING, server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The snackbar queue is process-wide and outlives the test's looper, whose pending timeout
        // is dropped: start the next test with an empty queue, as a new process would.
        Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    /** Runs the main looper until the condition holds, as the device would while calls return. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through LogIn and returns the Dashboard intent that it started. */
    protected static Intent signIn(String username, String password) {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        ((EditText) logIn.findViewById(R.id.user_name)).setText(username);
        ((EditText) logIn.findViewById(R.id.user_password)).setText(password);
        logIn.findViewById(R.id.log_in_btn).performClick();
        waitFor(logIn::isFinishing);
        Intent next = shadowOf(logIn).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static AlertDialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the showing dialog and returns the message it showed. */
    protected static String answerDialog(int button) {
        AlertDialog dialog = waitForDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        String text = message == null ? null : message.getText().toString();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    protected static String snackbarText(Activity activity) {
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(text);
        return text.getText().toString();
    }
}
