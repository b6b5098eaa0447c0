/*
 * Robolectric tests of the dashboard's two delivery tabs and the TripDetails confirmation flow,
 * checked against the DeliveryServer in the inherited server field. Each test signs a driver in
 * through signIn, starts an activity with that intent, then polls with waitFor because the
 * requests finish on other threads. The helpers find a tab's fragment view and its RecyclerView,
 * open a row's TripDetails from the intent the dashboard started, and answer both confirmation
 * dialogs.
 */
package wesa.navisat_gps.navisatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import java.net.URI;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import standin.DeliveryServer;
import wesa.navisat_gps.navisatdriver.activities.Dashboard;
import wesa.navisat_gps.navisatdriver.activities.TripDetails;
import wesa.navisat_gps.navisatdriver.frags.OngoingFrag;
import wesa.navisat_gps.navisatdriver.frags.PendingFrag;

public class DeliveriesTest extends StandInTest {

    /**
     * Finds the tab by fragment class rather than by position, and fails the test if the pager has
     * not created it.
     */
    private static View tab(Dashboard dashboard, Class<? extends Fragment> type) {
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.delivery_recycler);
    }

    private static void waitForRows(View tab, int rows) {
        // Polls until the adapter reports exactly this many rows, so a list that overshoots never
        // matches.
        waitFor(() -> list(tab).getAdapter().getItemCount() == rows);
    }

    /** Taps a row and opens the TripDetails it asks for. */
    private static TripDetails openRow(Dashboard dashboard, View tab, int row) {
        RecyclerView list = list(tab);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.container).performClick();
        // Robolectric only records the started intent, so the test checks its target and starts
        // TripDetails from it.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TripDetails.class.getName(), intent.getComponent().getClassName());
        return start(TripDetails.class, intent);
    }

    private static String confirm(TripDetails details) {
        // Confirm becomes clickable only once the details have loaded.
        waitFor(() -> details.findViewById(R.id.confirm).isEnabled());
        details.findViewById(R.id.confirm).performClick();
        // The first answer presses Proceed on "Are you sure?"; the second presses Okay on the
        // result dialog and returns its message.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        return answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void pendingTabPagesByTenAsTheListScrolls() {
        Dashboard dashboard = start(Dashboard.class, signIn("jdoe", "secret1"));
        View pending = tab(dashboard, PendingFrag.class);
        waitForRows(pending, 10);
        RecyclerView list = list(pending);
        TextView place = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pick_up_location);
        // Example: the first pending row's pick-up place begins with "Depot 1".
        assertTrue(place.getText().toString().startsWith("Depot 1"));
        list.scrollToPosition(9);
        // Scrolling to the tenth row of a ten-row page loads the next page, bringing the pending
        // list to 12.
        waitForRows(pending, 12);
        waitForRows(tab(dashboard, OngoingFrag.class), 2);
    }

    @Test
    public void aDriverWithNoDeliveriesSeesTheEmptyMessage() {
        Dashboard dashboard = start(Dashboard.class, signIn("amena", "secret2"));
        View pending = tab(dashboard, PendingFrag.class);
        // With nothing pending, the no_data view shows and the list stays empty.
        waitFor(() -> pending.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list(pending).getAdapter().getItemCount());
    }

    @Test
    public void confirmingMovesADeliveryToTheNextList() {
        // The controller is kept so the dashboard can later be paused and resumed.
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class, signIn("jdoe", "secret1")).setup();
        Dashboard dashboard = controller.get();
        View pending = tab(dashboard, PendingFrag.class);
        View ongoing = tab(dashboard, OngoingFrag.class);
        waitForRows(pending, 10);
        waitForRows(ongoing, 2);

        TripDetails pickUp = openRow(dashboard, pending, 0);
        String id = pickUp.getIntent().getStringExtra("id");
        assertEquals("Pick up of delivery " + id + " confirmed.", confirm(pickUp));
        assertTrue(pickUp.isFinishing());
        // After the pickup the server records status 2 for this delivery.
        assertEquals(2, server.delivery(Integer.parseInt(id)).get("STATUS"));

        // Pausing and resuming makes the tabs reload, so ongoing grows from 2 to 3 with the
        // picked-up delivery first.
        controller.pause().resume();
        waitForRows(ongoing, 3);
        TripDetails delivery = openRow(dashboard, ongoing, 0);
        assertEquals(id, delivery.getIntent().getStringExtra("id"));
        assertEquals("Delivery of delivery " + id + " confirmed.", confirm(delivery));
        // After the delivery confirmation the server records status 4.
        assertEquals(4, server.delivery(Integer.parseInt(id)).get("STATUS"));

        // Confirming the same delivery a second time gets the server's refusal, and since its type
        // is not success the screen stays open.
        TripDetails again = start(TripDetails.class, delivery.getIntent());
        assertEquals("Delivery " + id + " is not ongoing.", confirm(again));
        assertFalse(again.isFinishing());
    }

    @Test
    public void offlineListsOnlySayNoConnectionAndKeepTheirRows() {
        Intent signedIn = signIn("jdoe", "secret1");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes Is_Online report offline, so the tabs skip their first load.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class, signedIn).setup();
        assertEquals("No connection", ShadowToast.getTextOfLatestToast());
        PendingFrag fragment = (PendingFrag) controller.get().getSupportFragmentManager().getFragments().get(0);
        SwipeRefreshLayout pull = fragment.getView().findViewById(R.id.scrollView);
        // Offline, the spinner is not left running and no_data stays hidden, since no empty answer
        // ever came back.
        assertFalse(pull.isRefreshing());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.no_data).getVisibility());

        shadowOf(manager).setActiveNetworkInfo(online);
        // Back online, a manual refresh loads the first page of 10 rows.
        fragment.onRefresh();
        waitForRows(fragment.getView(), 10);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Offline again, resuming keeps the 10 rows already shown.
        controller.pause().resume();
        assertEquals(10, list(fragment.getView()).getAdapter().getItemCount());

        // A pull starts the spinner and asks for a refresh.
        int toasts = ShadowToast.shownToastCount();
        pull.setRefreshing(true);
        fragment.onRefresh();
        // The offline refresh shows exactly one more toast, stops the spinner and leaves the rows
        // in place.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(pull.isRefreshing());
        assertEquals(10, list(fragment.getView()).getAdapter().getItemCount());
    }

    @Test
    public void aTabShownAgainLoadsItsFirstPageOnce() {
        Dashboard dashboard = start(Dashboard.class, signIn("jdoe", "secret1"));
        waitForRows(tab(dashboard, PendingFrag.class), 10);
        Fragment fragment = dashboard.getSupportFragmentManager().getFragments().get(0);
        // Detaching then attaching rebuilds the fragment's view while keeping the same fragment.
        dashboard.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        dashboard.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        waitForRows(fragment.getView(), 10);
        // A further second gives any duplicate load time to arrive; the count must still be 10,
        // not 20.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(10, list(fragment.getView()).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadOffersRetryThatReloads() throws Exception {
        Intent signedIn = signIn("jdoe", "secret1");
        // The port is kept so a new server can answer at the same base URL.
        int port = URI.create(server.baseUrl()).getPort();
        // With the server stopped, the dashboard's loads fail and, once their retries run out,
        // show the failure snackbar.
        server.stop();
        Dashboard dashboard = start(Dashboard.class, signedIn);
        assertTrue(snackbarText(dashboard).endsWith(", please try again."));
        server = new DeliveryServer(port);
        server.start();
        // Pressing the snackbar's action retries the load against the restarted server.
        dashboard.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        View pending = tab(dashboard, PendingFrag.class);
        View ongoing = tab(dashboard, OngoingFrag.class);
        // Only one snackbar shows at a time: its Retry reloads the tab whose load failed first.
        waitFor(() -> list(pending).getAdapter().getItemCount() + list(ongoing).getAdapter().getItemCount() > 0);
    }
}
