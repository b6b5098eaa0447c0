/*
 * Lists the user's deliveries in pages of 10 for the adapter's caller-0 mode, with
 * swipe-to-refresh, load-more as the list scrolls and a fresh reload when the fragment resumes
 * with rows shown. After onViewCreated takes the user data from the session, setUpViews connects
 * the refresh layout and calls setUpRecycler. That method attaches the adapter to the shared
 * deliveryModelList and asks for the first page. All loading goes through getDelivery, which
 * builds the positional request, runs it through APIHelper and appends each parsed delivery.
 * Refresh, resume and retry empty the list before asking for skip 0.
 */
package wesa.navisat_gps.navisatdriver.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wesa.navisat_gps.navisatdriver.R;
import wesa.navisat_gps.navisatdriver.adapters.DeliveryAdapter;
import wesa.navisat_gps.navisatdriver.models.DeliveryModel;
import wesa.navisat_gps.navisatdriver.models.UserData;
import wesa.navisat_gps.navisatdriver.network.APIHelper;
import wesa.navisat_gps.navisatdriver.network.API_Service;
import wesa.navisat_gps.navisatdriver.network.Is_Online;
import wesa.navisat_gps.navisatdriver.network.REST_Client;
import wesa.navisat_gps.navisatdriver.utils.EndlessRecyclerViewScrollListener;
import wesa.navisat_gps.navisatdriver.utils.Session_Manager;
import wesa.navisat_gps.navisatdriver.utils.listItemDecoration;

public class PendingFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    Session_Manager sessionManager;
    UserData userData;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noData;
    RecyclerView recyclerView;
    DeliveryAdapter adapter;
    /**
     * Shared by reference with the adapter; each add or clear in this class is paired with a
     * notify call so the shown rows stay in step.
     */
    List<DeliveryModel> deliveryModelList = new ArrayList<>();
    EndlessRecyclerViewScrollListener scrollListener;
    RelativeLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frags_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new Session_Manager(getActivity());
        // Snapshot used by every request in getDelivery. It has to be loaded before setUpViews,
        // because setUpRecycler starts the first request.
        userData = sessionManager.getUserData();
        setUpViews(view);
    }

    private void setUpViews(View view){
        swipeRefreshLayout = view.findViewById(R.id.scrollView);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(this);
        noData = view.findViewById(R.id.no_data);
        recyclerView = view.findViewById(R.id.delivery_recycler);
        setUpRecycler();
    }

    private void setUpRecycler(){
        // A new view starts from the first page, even when this fragment kept rows from its last one.
        deliveryModelList.clear();
        // Caller 0 takes DeliveryAdapter's non-history path: a tap opens TripDetails with 0 as the
        // caller extra.
        adapter = new DeliveryAdapter(getActivity(), deliveryModelList, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        int dividerSpace = getResources().getDimensionPixelSize(R.dimen.divider_smallest);
        recyclerView.addItemDecoration(new listItemDecoration(dividerSpace));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // totalItemsCount is used directly as skip, so after 20 rows the next request is
        // getDelivery(20, 10); the page size of 10 matches the first load.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getDelivery(totalItemsCount, 10);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        getDelivery(0, 10);
    }

    /**
     * Appends up to take rows found after the first skip rows. It does not clear the list itself,
     * so refresh, resume and the retry action clear it before calling with skip 0.
     */
    private void getDelivery(int skip, int take){
        // Without a connection only a toast appears. No request is made, the spinner is
        // stopped and the list is left untouched.
        if (!new Is_Online(getContext()).Is_Connected()){
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "No connection", Toast.LENGTH_SHORT).show();
            return;
        }

        API_Service service = new REST_Client().getClientLogWithDefaultValues(getActivity()).create(API_Service.class);
        // Positional arguments: every literal keeps its slot. Compared with OngoingFrag's call,
        // the username comes before the second "1" here, and the third-from-last value is "0"
        // instead of "2".
        Call<ResponseBody> call =
                service.getDelivery(
                        userData.getUSERID(),
                        userData.getAccessType(),
                        userData.getRAID(),
                        userData.getPARTYINFOID(),
                        "1",
                        userData.getUSERNAME(),
                        "1",
                        "0",

                        "",
                        "true",
                        "true",
                        "",
                        "false",
                        "1",
                        "",
                        "true",
                        "true",
                        "",
                        "false",
                        "2",
                        "",
                        "true",
                        "true",
                        "",
                        "false",
                        "3",
                        "",
                        "true",
                        "true",
                        "",
                        "false",
                        "4",
                        "",
                        "true",
                        "true",
                        "",
                        "false",
                        "5",
                        "",
                        "true",
                        "true",
                        "",
                        "false",
                        "6",
                        "",
                        "true",
                        "true",
                        "",
                        "false",
                        "0",
                        "desc",
                        skip,
                        take,
                        "",
                        "false",
                        "1565239545563",
                        "0",
                        "1"
                );
        // Switched on only once the connection check passes; onResponse and onFailure both switch
        // it off first.
        swipeRefreshLayout.setRefreshing(true);
        APIHelper.enqueueWithRetry(call, 2, new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()){
                    try {
                        // Reads the whole body as text. If body() is null, requireNonNull throws
                        // NullPointerException, which is not among the exceptions caught below.
                        JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                        // The rows arrive as an array of arrays, with the delivery object in slot
                        // 0 of each; for example [[{...}],[{...}],[{...}]] yields three rows. A
                        // missing or non-array "data" gives null here.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<DeliveryModel>(){}.getType();
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONArray entry = jsonArray.getJSONArray(i);
                            // Gson maps the JSON object onto DeliveryModel using the TypeToken
                            // type.
                            DeliveryModel deliveryModel = gson.fromJson(entry.getJSONObject(0).toString(), type);
                            deliveryModelList.add(deliveryModel);
                            // Sends one insert notice per row at its new index, so rows already
                            // shown are left alone. For example, the 15th row goes in at index 14.
                            adapter.notifyItemInserted(deliveryModelList.size() - 1);
                        }
                        // Shown only when the first request returns nothing; a later empty page
                        // leaves the list as it is.
                        if (skip == 0 && deliveryModelList.size() == 0){
                            noData.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        // Only logged; any rows parsed before the bad entry remain shown.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // The retry starts over from skip 0 after emptying the list, rather than
                    // repeating the page that failed.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deliveryModelList.clear();
                            adapter.notifyDataSetChanged();
                            getDelivery(0, 10);
                        }
                    };
                    // This Snackbar is anchored to the noData view, whereas OngoingFrag anchors
                    // its own to the RecyclerView.
                    Snackbar snackbar = Snackbar.make(noData, "Oops...This went wrong : " + response.code() + " : " + response.message(), Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.retry, onClickListener).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> request, @NonNull Throwable error) {
                // Reached on network errors and other exceptions while running the call; it offers
                // the same clear-and-reload retry as above.
                swipeRefreshLayout.setRefreshing(false);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deliveryModelList.clear();
                        adapter.notifyDataSetChanged();
                        getDelivery(0, 10);
                    }
                };
                Snackbar snackbar = Snackbar.make(noData, error.getLocalizedMessage() + ", please try again.", Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.retry, onClickListener).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps skip 0 in step with an empty list, and hiding noData stops an old
        // empty message from lingering. Offline, the rows stay.
        if (new Is_Online(getContext()).Is_Connected()){
            deliveryModelList.clear();
            adapter.notifyDataSetChanged();
            noData.setVisibility(View.GONE);
        }
        // Called offline as well, so the check inside getDelivery can stop the spinner started by
        // the swipe and show the toast.
        getDelivery(0, 10);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if rows are already shown and there is a connection to reload them. On the
        // first resume the list is empty, so only the load from setUpRecycler runs.
        if (deliveryModelList.size() > 0 && new Is_Online(getContext()).Is_Connected()){
            deliveryModelList.clear();
            adapter.notifyDataSetChanged();
            noData.setVisibility(View.GONE);
            getDelivery(0, 10);
        }
    }

}
