/*
 * Robolectric tests of the History list and the two screens its rows open: FinishDelivery, where
 * the customer signs and the signature is uploaded, and ActivityTrail, which pages through a
 * delivery's entries and prints. Each test signs in, starts History, waits for its three rows and
 * taps one; Robolectric records the intent the tap started, and the test starts that activity
 * itself. Afterwards the server field is read to check what the app sent.
 */
package wesa.navisat_gps.navisatdriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import wesa.navisat_gps.navisatdriver.activities.ActivityTrail;
import wesa.navisat_gps.navisatdriver.activities.FinishDelivery;
import wesa.navisat_gps.navisatdriver.activities.History;

public class HistoryTest extends StandInTest {

    /**
     * Waits for exactly count rows before returning the list.
     */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Scrolls first because a RecyclerView only has holders for rows that are laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Down, move and up on the pad draw one stroke from (20,20) through (120,60) to (200,30).
     */
    private static void sign(View pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 30, 0));
    }

    @Test
    public void signingAPendingRowUploadsTheSignatureAndOpensItsTrail() {
        Intent signedIn = signIn("jdoe", "secret1");
        History history = start(History.class, signedIn);
        RecyclerView list = rows(history, R.id.delivery_recycler, 3);
        TextView status = row(list, 0).findViewById(R.id.status);
        assertEquals("Pending", status.getText().toString());
        // The list reuses the holder of a pending row for a signed one.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding row 0 and then row 1 into one holder checks that the status text a pending row
        // sets is cleared for the next row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.status)).getText().toString());

        row(list, 0).findViewById(R.id.container).performClick();
        // A pending row opens FinishDelivery for a result, carrying the customer's name as an
        // extra.
        Intent intent = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals("Customer 15", intent.getStringExtra("customer"));
        FinishDelivery finish = start(FinishDelivery.class, intent);
        assertEquals("Customer 15 Shop", ((TextView) finish.findViewById(R.id.delivery_address)).getText().toString());
        sign(finish.findViewById(R.id.signature_view));
        // Creates the public Pictures directory before the signature is saved.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        finish.findViewById(R.id.finish_delivery).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Proceed on the question, then Okay on the server's reply, whose message names delivery
        // 115.
        assertEquals("Signature saved for delivery 115.", answerDialog(DialogInterface.BUTTON_POSITIVE));

        String path = (String) server.delivery(115).get("SIGNATURE_PATH");
        byte[] png = server.file(path);
        // The uploaded file must begin with the PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());

        // After RESULT_OK reaches History, the same tap opens ActivityTrail instead of
        // FinishDelivery.
        shadowOf(history).receiveResult(intent, Activity.RESULT_OK, null);
        row(list, 0).findViewById(R.id.container).performClick();
        assertEquals(ActivityTrail.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishingBeforeTheCustomerSignsSaysSoAndSendsNothing() {
        Intent signedIn = signIn("jdoe", "secret1");
        History history = start(History.class, signedIn);
        row(rows(history, R.id.delivery_recycler, 3), 0).findViewById(R.id.container).performClick();
        // The driver confirms before the customer has signed.
        FinishDelivery finish = start(FinishDelivery.class, shadowOf(history).getNextStartedActivityForResult().intent);
        finish.findViewById(R.id.finish_delivery).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Without a stroke on the pad the save fails, the snackbar says so, and the server records
        // no signature path.
        assertEquals("The signature could not be saved, please try again.", snackbarText(finish));
        assertNull(server.delivery(115).get("SIGNATURE_PATH"));
    }

    @Test
    public void aResultAfterHistoryWasRecreatedReloadsTheList() {
        ActivityController<History> controller = Robolectric.buildActivity(History.class, signIn("jdoe", "secret1")).setup();
        row(rows(controller.get(), R.id.delivery_recycler, 3), 0).findViewById(R.id.container).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The result arrives at a new History instance, which must still end up with its three
        // rows.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(intent, Activity.RESULT_OK, null);
        rows(controller.get(), R.id.delivery_recycler, 3);
    }

    @Test
    public void trailLoadsTheRestOnScrollAndPrintsOnAWisenet5() throws Exception {
        // Sets the device model under which the trail is expected to show its Print button and
        // print.
        ShadowBuild.setModel("WPOS-WISENET5");
        Intent signedIn = signIn("jdoe", "secret1");
        History history = start(History.class, signedIn);
        RecyclerView list = rows(history, R.id.delivery_recycler, 3);
        // Row 2 opens ActivityTrail with a plain start rather than for a result.
        row(list, 2).findViewById(R.id.container).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        ActivityTrail trail = start(ActivityTrail.class, intent);

        // The first page holds 10 entries; scrolling to the tenth loads the remaining 6, for 16.
        RecyclerView entries = rows(trail, R.id.activity_trail_recycler, 10);
        TextView action = row(entries, 0).findViewById(R.id.action);
        assertEquals("Created", action.getText().toString());
        entries.scrollToPosition(9);
        rows(trail, R.id.activity_trail_recycler, 16);

        View print = trail.findViewById(R.id.print);
        assertEquals(View.VISIBLE, print.getVisibility());
        ShadowLog.clear();
        // A tap prints only once the signature image has arrived, so the driver taps until it does.
        long deadline = System.currentTimeMillis() + 10000;
        // Keeps tapping for up to 10 seconds, running queued main-thread work and sleeping 100 ms
        // between taps so background loads can finish.
        while (ShadowLog.getLogsForTag("Printer").isEmpty() && System.currentTimeMillis() < deadline) {
            print.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Printing is over once "finish" is logged under the Printer tag; the log must then hold
        // the expected driver name and vehicle registration.
        waitFor(() -> ShadowLog.getLogsForTag("Printer").stream().anyMatch(log -> log.msg.equals("finish")));
        String printed = ShadowLog.getLogsForTag("Printer").toString();
        assertTrue(printed, printed.contains("John Doe") && printed.contains("KAA 107X"));
    }
}
