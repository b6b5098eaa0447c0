/*
 * Shows deliveries for the logged-in user in a paged list (adapter caller 1), with
 * swipe-to-refresh, load-more on scroll and a reload on resume. onViewCreated reads the user data
 * from the session, then setUpViews wires the refresh layout and calls setUpRecycler, which builds
 * the adapter over the shared deliveryModelList and requests the first page. getDelivery is the
 * single loader: it builds the positional request from the user data, runs it through APIHelper
 * and appends each parsed row to the list, notifying the adapter per row. Refresh, resume and the
 * Snackbar retry all clear the list before requesting skip 0, so rows are not appended onto stale
 * ones.
 */
package wesa.navisat_gps.navisatdriver.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class OngoingFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    Session_Manager sessionManager;
    UserData userData;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noData;
    RecyclerView recyclerView;
    DeliveryAdapter adapter;
    /**
     * The same list object is handed to the adapter, so every add or clear here must be followed
     * by a notify call for the shown rows to match.
     */
    List<DeliveryModel> deliveryModelList = new ArrayList<>();
    EndlessRecyclerViewScrollListener scrollListener;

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
        // Read once per view. Every request built in getDelivery uses this snapshot, so it must be
        // set before setUpRecycler triggers the first load.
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
        // Caller 1 sends taps to TripDetails, with 1 passed on as the caller extra.
        adapter = new DeliveryAdapter(getActivity(), deliveryModelList, 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        int dividerSpace = getResources().getDimensionPixelSize(R.dimen.divider_smallest);
        recyclerView.addItemDecoration(new listItemDecoration(dividerSpace));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener reports the item count, which becomes skip: with 10 rows loaded the next
        // call is getDelivery(10, 10), then (20, 10) and so on, matching the page size of 10 used
        // for the first load.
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
     * Loads up to take rows after the first skip rows and appends them. The load itself does not
     * clear the list, so callers that want a fresh list clear it first; the Snackbar retry does
     * this too.
     */
    private void getDelivery(int skip, int take){
        // When offline, only a toast is shown. The spinner stops and the current rows stay as they
        // are.
        if (!new Is_Online(getContext()).Is_Connected()){
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "No connection", Toast.LENGTH_SHORT).show();
            return;
        }

        API_Service service = new REST_Client().getClientLogWithDefaultValues(getActivity()).create(API_Service.class);
        // Arguments are positional, so each literal must stay in its slot. This list differs from
        // PendingFrag's in where the username sits and in the third-from-last value ("2" here, "0"
        // there).
        Call<ResponseBody> call =
                service.getDelivery(
                        userData.getUSERID(),
                        userData.getAccessType(),
                        userData.getRAID(),
                        userData.getPARTYINFOID(),
                        "1",
                        "1",
                        userData.getUSERNAME(),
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
                        "2",
                        "1"
                );
        // The spinner is turned on only after the offline check, and every callback path below
        // turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        APIHelper.enqueueWithRetry(call, 2, new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()){
                    try {
                        // The body is read as one string. A null body makes requireNonNull throw
                        // NullPointerException, which neither catch below handles.
                        JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                        // Expected shape: "data" is an array of arrays, each holding the delivery
                        // object at index 0. For {"data":[[{...}],[{...}]]} two rows are added.
                        // optJSONArray gives null when "data" is absent or not an array.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<DeliveryModel>(){}.getType();
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONArray entry = jsonArray.getJSONArray(i);
                            DeliveryModel deliveryModel = gson.fromJson(entry.getJSONObject(0).toString(), type);
                            deliveryModelList.add(deliveryModel);
                            // Notifies one insert at the new last index, so existing rows are not
                            // rebound. For example, a list size of 11 after the add gives index
                            // 10.
                            adapter.notifyItemInserted(deliveryModelList.size() - 1);
                        }
                        // The empty message appears only when the first page comes back with no
                        // rows; an empty later page just ends the list.
                        if (skip == 0 && deliveryModelList.size() == 0){
                            noData.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        // Parse failures are only logged; rows added before the failing entry stay
                        // in the list.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Retry restarts from the first page instead of repeating the failed one,
                    // clearing the list first so skip 0 matches it.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deliveryModelList.clear();
                            adapter.notifyDataSetChanged();
                            getDelivery(0, 10);
                        }
                    };
                    // Anchored to the RecyclerView; the message shows the HTTP status code and
                    // message.
                    Snackbar snackbar = Snackbar.make(recyclerView, "Oops...This went wrong : " + response.code() + " : " + response.message(), Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.retry, onClickListener).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> request, @NonNull Throwable error) {
                // Reached on network errors and on exceptions while running the call; the retry
                // action behaves as in the unsuccessful-response branch.
                swipeRefreshLayout.setRefreshing(false);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deliveryModelList.clear();
                        adapter.notifyDataSetChanged();
                        getDelivery(0, 10);
                    }
                };
                Snackbar snackbar = Snackbar.make(recyclerView, error.getLocalizedMessage() + ", please try again.", Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.retry, onClickListener).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the reload so the new first page does not append to the old
        // rows. Offline, the rows stay.
        if (new Is_Online(getContext()).Is_Connected()){
            deliveryModelList.clear();
            adapter.notifyDataSetChanged();
            noData.setVisibility(View.GONE);
        }
        // Runs even offline, where getDelivery's own check stops the spinner the swipe started and
        // shows the toast.
        getDelivery(0, 10);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when rows already exist and can be reloaded. On the first resume the list is
        // still empty, so the load started in setUpRecycler stays the only request.
        if (deliveryModelList.size() > 0 && new Is_Online(getContext()).Is_Connected()){
            deliveryModelList.clear();
            adapter.notifyDataSetChanged();
            noData.setVisibility(View.GONE);
            getDelivery(0, 10);
        }
    }

}
