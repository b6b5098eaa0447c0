/*
 * Shows the activity trail of one delivery, received as JSON, as a paged list and, on devices
 * whose model name ends with a set suffix, prints it. onCreate parses the delivery, starts loading
 * its signature image and the logo, then wires the bottom buttons and the RecyclerView, whose
 * scroll listener keeps requesting rows from the REST service and appending them to the list the
 * adapter shows. Pull-to-refresh and the retry actions clear that list and reload from 0. Printing
 * runs on a PrintThread that reads the delivery, the logo, the signature bitmap and a snapshot of
 * the list taken on the UI thread, and it can start only once the signature has loaded.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import wangpos.sdk4.libbasebinder.Printer;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.adapters.ActivityTrailAdapter;
import wesa.navisat_gps.navisatdriver.models.ActivityTrailModel;
import wesa.navisat_gps.navisatdriver.models.DeliveryModel;
import wesa.navisat_gps.navisatdriver.models.UserData;
import wesa.navisat_gps.navisatdriver.network.APIHelper;
import wesa.navisat_gps.navisatdriver.network.API_Service;
import wesa.navisat_gps.navisatdriver.network.Is_Online;
import wesa.navisat_gps.navisatdriver.network.REST_Client;
import wesa.navisat_gps.navisatdriver.utils.EndlessRecyclerViewScrollListener;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;

/**
 * Implements the click, refresh and popup-menu listener interfaces itself, so one onClick serves
 * every button and the menu items arrive at onMenuItemClick.
 */
public class ActivityTrail extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    ActivityTrailAdapter adapter;
    /**
     * Shared with the adapter by reference: rows are added here and the adapter is then notified,
     * so both must keep using this same list object.
     */
    List<ActivityTrailModel> activityTrailModelList = new ArrayList<>();
    TextView noData;
    Button home, history, more;
    Session_Manager sessionManager;
    UserData userData;
    FloatingActionButton printTrail;
    /**
     * The delivery this trail belongs to; its status and ID select the rows requested, and its
     * fields head the printout.
     */
    DeliveryModel model;
    /**
     * Filled with Build.MODEL in setUpViews and checked for the suffix that shows the print
     * button.
     */
    String device = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Activity Trail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new Session_Manager(this);
        userData = sessionManager.getUserData();

        Gson gson = new Gson();
        Type type = new TypeToken<DeliveryModel>() {
        }.getType();
        // The launching Intent must carry a "data" extra holding a DeliveryModel as JSON, because
        // the model is used right away for the signature path.
        model = gson.fromJson(getIntent().getStringExtra("data"), type);
        // Starts the signature download early, since printing stays disabled until its bitmap
        // arrives.
        loadSignature(model.getSIGNATUREPATH());
        myLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        setUpViews();
    }

    private void setUpViews() {
        swipeRefreshLayout = findViewById(R.id.scrollView);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(this);
        noData = findViewById(R.id.no_data);
        device = Build.MODEL;
        Log.e("device", device);
        printTrail = findViewById(R.id.print);
        // Only on devices whose model name ends in this suffix is the print button made visible
        // here.
        if (device.endsWith("WISENET5")) {
            printTrail.setVisibility(View.VISIBLE);
        }
        // The Printer is built off the UI thread, so mPrinter stays null until this thread has
        // run.
        new Thread() {
            @Override
            public void run() {
                mPrinter = new Printer(getApplicationContext());
            }
        }.start();
        printTrail.setOnClickListener(this);

        home = findViewById(R.id.home);
        history = findViewById(R.id.history);
        more = findViewById(R.id.more);
        home.setOnClickListener(this);
        history.setOnClickListener(this);
        more.setOnClickListener(this);
        setUpViewWithDrawable(home, R.drawable.home);
        // The history tab gets the selected icon and accent text because this screen sits under
        // it.
        setUpViewWithDrawable(history, R.drawable.history_selected);
        history.setTextColor(getResources().getColor(R.color.colorAccent));
        setUpViewWithDrawable(more, R.drawable.more);

        recyclerView = findViewById(R.id.activity_trail_recycler);
        setUpRecycler();
    }

    EndlessRecyclerViewScrollListener scrollListener;

    private void setUpRecycler() {
        adapter = new ActivityTrailAdapter(ActivityTrail.this, activityTrailModelList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // onLoadMore receives the count of rows already loaded and passes it on as the starting
        // point of the next request.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getActivityTrails(totalItemsCount);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // First request starts from 0 on an empty list.
        getActivityTrails(0);
    }

    /**
     * Requests trail rows for this delivery, passing the session user's IDs, totalItemsCount, 10,
     * the delivery's status and ID and two fixed strings. With 10 rows shown, a scroll to the end
     * sends 10 next. Without a connection only a toast is shown and nothing is requested.
     */
    private void getActivityTrails(int totalItemsCount) {
        if (new Is_Online(this).Is_Connected()) {
            REST_Client service = new REST_Client();
            Retrofit retrofit = service.getClientLogWithDefaultValues(this);
            API_Service api = retrofit.create(API_Service.class);
            Call<ResponseBody> call = api.getActivityTrails(userData.getUSERID(), userData.getAccessType(), userData.getRAID(), userData.getPARTYINFOID(), "1", totalItemsCount, 10, model.getSTATUS(), model.getID(), "mission_pickup_deliveries", "DeliveryPickup");
            // The spinner stays on while the request is in flight; both callbacks below turn it
            // off.
            swipeRefreshLayout.setRefreshing(true);
            // Handed to APIHelper with a retry count of 2 instead of being enqueued directly.
            APIHelper.enqueueWithRetry(call, 2, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        try {
                            // The body must be a JSON array of row objects; an empty array adds
                            // nothing.
                            JSONArray array = new JSONArray(Objects.requireNonNull(response.body()).string());
                            Gson gson = new Gson();
                            Type type = new TypeToken<ActivityTrailModel>() {
                            }.getType();
                            // Each row is appended and announced at its new last index, so a page
                            // of 3 rows on top of 10 yields inserts at 10, 11 and 12.
                            for (int i = 0; i < array.length(); i++) {
                                ActivityTrailModel activityTrailModel = gson.fromJson(array.getJSONObject(i).toString(), type);
                                activityTrailModelList.add(activityTrailModel);
                                adapter.notifyItemInserted(activityTrailModelList.size() - 1);
                            }
                        } catch (JSONException | IOException e) {
                            // A parse error is only logged; rows added before it stay in the list.
                            e.printStackTrace();
                        }
                    } else {

                        // Retry starts over from 0, clearing the list first so the reloaded rows
                        // are not duplicated.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityTrailModelList.clear();
                                adapter.notifyDataSetChanged();
                                getActivityTrails(0);
                            }
                        };
                        Snackbar.make(recyclerView, "Oops...This went wrong : " + response.code() + " : " + response.message(), Snackbar.LENGTH_SHORT).setAction(R.string.retry, listener).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Same retry as for an error response: clear, notify, reload from 0.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityTrailModelList.clear();
                            adapter.notifyDataSetChanged();
                            getActivityTrails(0);
                        }
                    };
                    Snackbar.make(recyclerView, t.getLocalizedMessage() + ", please try again.", Snackbar.LENGTH_SHORT).setAction(R.string.retry, listener).show();
                }
            });
        } else Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the drawable above the view's text at its intrinsic size; views that are not TextViews
     * are left unchanged.
     */
    public void setUpViewWithDrawable(View view, int drawableId) {
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawableId), null, null);
        }
        if (view instanceof Button) {
            ((Button) view).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawableId), null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // This screen sits under the history tab, so tapping it just closes this screen.
        if (v == history) {
            finish();
        } else if (v == home) {
            // Home opens the Dashboard and closes this screen.
            startActivity(new Intent(this, Dashboard.class));
            finish();
        } else if (v == more) {
            showPopUpMenu(more);
        } else if (v == printTrail) {
            // With repeatPrint false, the do-while in PrintThread prints exactly one copy.
            repeatPrint = false;
            // A tap while a print is running is ignored, and so is any tap before the signature
            // bitmap has loaded.
            if (!printThreadRunning && bitmap != null) {
                printThreadRunning = true;
                // The trail is drawn here, on the UI thread, for the print thread to send.
                trailBitmap = getBitmapFromView(recyclerView);
                PrintThread printThread = new PrintThread();
                printThread.start();

            }
        }
    }

    @Override
    public void onRefresh() {
        // Clears and reloads from 0, the same way the retry actions do.
        activityTrailModelList.clear();
        adapter.notifyDataSetChanged();
        getActivityTrails(0);
    }

    /**
     * Sends an ACTION_SEND intent carrying a fixed plain-text message with the app's store link.
     */
    private void shareApplication() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this App: Fleet Tracking" +
                " on App Store " + " https://play.google.com/store/apps/details?id=com.example.fleetclient");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Asks for confirmation; Yes clears the session through Session_Manager and closes this
     * screen, No just dismisses the dialog.
     */
    private void logOut() {
        AlertDialog.Builder infoDialog = new AlertDialog.Builder(this);
        infoDialog.setMessage("Are you sure you want to log out?");
        infoDialog.setCancelable(true);
        infoDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new Session_Manager(ActivityTrail.this).logOut();
                finish();
            }
        });
        infoDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        infoDialog.create().show();
    }

    private void showPopUpMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        try {
            // Reflection apis to enforce show icon
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Only the field named mPopup is used; if its helper lacks setForceShowIcon, the
                // exception is logged and the menu shows without forced icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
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
        switch (item.getItemId()) {
            case R.id.share:
                shareApplication();
                return true;
            case R.id.about:
                Intent i = new Intent(this, About.class);
                startActivity(i);
                return true;
            case R.id.profile:
                startActivity(new Intent(this, Profile.class));
                return true;
            case R.id.log_out:
                logOut();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow, enabled in onCreate, just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Printer mPrinter;
    /**
     * Read by PrintThread after each copy; onClick sets it false, so one copy is printed.
     */
    private boolean repeatPrint = false;
    /**
     * volatile because the UI thread sets it and PrintThread clears it.
     */
    private volatile boolean printThreadRunning = false;
    /**
     * Signature image, set by the Picasso target; null until then.
     */
    Bitmap bitmap = null;
    /**
     * Snapshot of the trail list taken in onClick before the print thread starts.
     */
    Bitmap trailBitmap = null;
    Bitmap logoBitmap = null;
    /**
     * Decoded from R.drawable.logo in onCreate and printed first.
     */
    Bitmap myLogo = null;
    /**
     * Prefix joined to the delivery's signature path to form the download URL.
     */
    String baseUrl = REST_Client.getBaseUrl();

    /**
     * The printout order is logo, title, driver, vehicle, delivery date, consignment, a snapshot
     * of the trail list, then the signature. printThreadRunning is true from the tap until run()
     * ends.
     */
    public class PrintThread extends Thread {
        public PrintThread() {
        }

        @Override
        public void run() {
            printThreadRunning = true;

            do {
                try {
                    // Init and cache clearing are tried first; a failure there is logged and
                    // printing is still attempted.
                    mPrinter.printInit();
                    mPrinter.clearPrintDataCache();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    // Logo at 300 by 200, centered; the delivery text lines follow at sizes 22 and
                    // 20, with the driver name bold.
                    mPrinter.printImageBase(myLogo, 300, 200, Printer.Align.CENTER, 0);
                    mPrinter.printStringExt("Activity Trail", 0, 0f, 2f, Printer.Font.DEFAULT_BOLD, 30, Printer.Align.CENTER, false, false, false);
                    mPrinter.printString(model.getDRIVERNAME(), 22, Printer.Align.CENTER, true, false);
                    mPrinter.printString(model.getVEHICLEREGISTRATION(), 22, Printer.Align.CENTER, false, false);
                    mPrinter.printString(model.getACTUALDELIVERYDATE(), 20, Printer.Align.LEFT, false, false);
                    mPrinter.printString(model.getCONSIGNMENTNAME(), 20, Printer.Align.LEFT, false, false);
                    printTrailImage();
                    mPrinter.printString("Signature", 20, Printer.Align.LEFT, true, false);
                    // Signature at 300 by 300, the same size loadSignature resizes it to.
                    mPrinter.printImageBase(bitmap, 300, 300, Printer.Align.CENTER, 0);
                    mPrinter.printPaper(100);
                    mPrinter.printPaper_trade(5, 100);
                    mPrinter.printFinish();
                } catch (Exception e) {
                    // Any failure skips the rest of this copy, but the loop still ends and
                    // printThreadRunning is still cleared.
                    e.printStackTrace();
                }
            } while (repeatPrint);

            // Lets the next tap on the print button start a new thread.
            printThreadRunning = false;
        }
    }

    /**
     * This prints the RecyclerView's drawing taken at the tap, so it holds only the rows drawn on
     * screen at that moment, scaled to 500 x 700.
     */
    private void printTrailImage() {
        try {
            // Same RemoteException handling as the rest: logged, and the print goes on without the
            // trail.
            mPrinter.printImageBase(trailBitmap, 500, 700, Printer.Align.CENTER, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the view through its drawing cache and returns a mutable copy, since the cache
     * bitmap belongs to the view and is destroyed when the cache is turned off.
     */
    private Bitmap getBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        Bitmap bitmapResult = bitmap.copy(bitmap.getConfig(), true);
        view.setDrawingCacheEnabled(false);
        return bitmapResult;
    }

    /**
     * Kept as a field because Picasso holds a Target only weakly; a local one could be collected
     * before the image arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Runs on the main thread; storing the bitmap here is what enables printing.
            ActivityTrail.this.bitmap = bitmap;
        }

        // Failure leaves bitmap null, so the print button does nothing for this delivery.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Fetches baseUrl plus the given path, scaled to fit within 300 by 300, into target.
     */
    private void loadSignature(String url) {
        Picasso.with(this).load(baseUrl + url).
                centerInside()
                .resize(300, 300)
                .into(target);
    }
}
