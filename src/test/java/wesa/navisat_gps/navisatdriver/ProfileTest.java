package wesa.navisat_gps.navisatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import wesa.navisat_gps.navisatdriver.activities.About;
import wesa.navisat_gps.navisatdriver.activities.Dashboard;
import wesa.navisat_gps.navisatdriver.activities.History;
import wesa.navisat_gps.navisatdriver.activities.LogIn;
import wesa.navisat_gps.navisatdriver.activities.Profile;
import wesa.navisat_gps.navisatdriver.activities.Splash;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

public class ProfileTest extends StandInTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Chooses an item of the More menu, as a tap on that item of the shown menu does. */
    private static void choose(Activity screen, int item) {
        PopupMenu popup = new PopupMenu(screen, screen.findViewById(R.id.more));
        popup.inflate(R.menu.pop_up_menu);
        ((PopupMenu.OnMenuItemClickListener) screen).onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void profileShowsTheSignedInDriverAndItsBarNavigates() {
        Intent signedIn = signIn("jdoe", "secret1");
        Profile profile = start(Profile.class, signedIn);
        assertEquals("John Doe", text(profile, R.id.user_name));
        assertEquals("0712345678", text(profile, R.id.phone));
        assertEquals("john.doe@example.com", text(profile, R.id.email));
        assertEquals("Example Logistics", text(profile, R.id.org));
        profile.findViewById(R.id.home).performClick();
        assertEquals(Dashboard.class.getName(), next(profile));
        profile.findViewById(R.id.history).performClick();
        assertEquals(History.class.getName(), next(profile));
        profile.findViewById(R.id.back).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void moreMenuOpensProfileSharesAndOpensAbout() {
        Dashboard dashboard = start(Dashboard.class, signIn("jdoe", "secret1"));
        dashboard.findViewById(R.id.more).performClick();
        choose(dashboard, R.id.profile);
        assertEquals(Profile.class.getName(), next(dashboard));

        choose(dashboard, R.id.share);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://"));

        choose(dashboard, R.id.about);
        Intent about = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        assertEquals("Version 1.0", text(start(About.class, about), R.id.version));
    }

    @Test
    public void logOutClearsTheSessionOnlyOnYes() {
        Intent signedIn = signIn("jdoe", "secret1");
        Session_Manager session = new Session_Manager(RuntimeEnvironment.getApplication());
        session.saveFCMToken("token");
        session.saveNewTripAlert(true);
        History history = start(History.class, signedIn);
        choose(history, R.id.log_out);
        assertEquals("Are you sure you want to log out?", answerDialog(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(session.isLoggedIn());

        choose(history, R.id.log_out);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(session.isLoggedIn() || session.isSessionSaved() || session.isNewTripAlert());
        assertEquals("", session.getFCMToken());
        assertEquals(Splash.class.getName(), next(history));
        assertTrue(history.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Splash splash = start(Splash.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.getResources().getInteger(R.integer.splash_delay)));
        assertEquals(LogIn.class.getName(), next(splash));
    }
}
