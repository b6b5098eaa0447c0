/*
 * Shows the logged-in driver's deliveries as a paged list that grows as the user scrolls. onCreate
 * reads the session user, then setUpViews wires the bottom tab bar and the pull-to-refresh layout.
 * setUpRecycler attaches the adapter and an endless-scroll listener and requests the first 10
 * rows. Each getDelivery call posts one request and appends the parsed rows to deliveryModelList,
 * the list the adapter was built with, so every full reload must clear that list first.
 * startActivityTogetResult stores a row's position and model before opening the finish screen, and
 * onActivityResult uses them to redraw that row when the finish screen returns OK.
 */
package wesa.navisat_gps.navisatdriver.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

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

public class History extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    Button home, history, more;
    RecyclerView recyclerView;
    DeliveryAdapter adapter;
    /**
     * Handed to DeliveryAdapter in setUpRecycler; every add, remove or clear below is followed by
     * a matching notify call so the adapter's rows stay in step with this list.
     */
    List<DeliveryModel> deliveryModelList = new ArrayList<>();
    EndlessRecyclerViewScrollListener scrollListener;
    SwipeRefreshLayout swipeRefreshLayout;
    Session_Manager sessionManager;
    UserData userData;
    TextView noData;
    /**
     * Points at the live History screen from onCreate until onDestroy; startActivityTogetResult
     * uses it as the Context for its Intent, so that method needs a History screen to be alive.
     */
    public static History instance;
    /**
     * The row handed to FinishDelivery and its index in deliveryModelList, both set by
     * startActivityTogetResult and read back in onActivityResult.
     */
    DeliveryModel deliveryModel;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        instance=this;

        getSupportActionBar().setTitle("History");
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager=new Session_Manager(this);
        // These user fields supply the ids and user name sent with every getDelivery request.
        userData=sessionManager.getUserData();

        setUpViews();

    }

    private void setUpViews() {

        swipeRefreshLayout=findViewById(R.id.scrollView);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(this);

        noData=findViewById(R.id.no_data);

        home=findViewById(R.id.home);
        history=findViewById(R.id.history);
        more=findViewById(R.id.more);

        home.setOnClickListener(this);
        history.setOnClickListener(this);
        more.setOnClickListener(this);

        setUpViewWithDrawable(home,R.drawable.home);
        // The History tab gets the selected icon and accent text, while the other two tabs keep
        // their plain icons.
        setUpViewWithDrawable(history,R.drawable.history_selected);
        history.setTextColor(getResources().getColor(R.color.colorAccent));
        setUpViewWithDrawable(more,R.drawable.more);

        recyclerView=findViewById(R.id.delivery_recycler);

        setUpRecycler();

    }

    /**
     * Puts the drawable above the view's text and leaves the left, right and bottom sides empty; a
     * view that is not a TextView is left unchanged.
     */
    public void setUpViewWithDrawable(View view,int drawable){

        if(view instanceof TextView){
            ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(drawable),null,null);
        }
        if(view instanceof Button){
            ((Button)view).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(drawable),null,null);

        }

    }

    private void setUpRecycler() {

        adapter=new DeliveryAdapter(this,deliveryModelList,2);

        LinearLayoutManager llm=new LinearLayoutManager(this);

        // Gap in pixels that listItemDecoration puts between rows.
        int dividerSpace=getResources().getDimensionPixelSize(R.dimen.divider_smallest);

        recyclerView.addItemDecoration(new listItemDecoration(dividerSpace));
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The already loaded row count is used as the offset, so each page starts after the rows
        // on screen: with 10 rows loaded, the next call asks for offset 10 and limit 10, which is
        // rows 10 to 19 in the server's order.
        scrollListener=new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getDelivery(totalItemsCount,10);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // First page; later pages come only from the scroll listener.
        getDelivery(0,10);

    }

    /**
     * Appends up to limit rows starting at offset; it never clears the list itself. Callers that
     * want a fresh list clear first. When offline, only a toast is shown and the spinner stops.
     */
    private void getDelivery(int offset,int limit) {

        Is_Online internet=new Is_Online(this);
        // Offline, no request is built and the else branch at the end only stops the spinner and
        // shows a toast.
        if(internet.Is_Connected()){

            REST_Client rest_client=new REST_Client();

            Retrofit retrofit=rest_client.getClientLogWithDefaultValues(this);
            API_Service api_service=retrofit.create(API_Service.class);
            // Fixed column/filter settings expected by the delivery list endpoint
            Call<ResponseBody> call=api_service.getDelivery(
                    userData.getUSERID(),userData.getAccessType(),userData.getRAID()
                    ,userData.getPARTYINFOID(),
                    "1","1",userData.getUSERNAME(),
                    "0","","true","true","","false","1","","true","true","",
                    "false","2","","true","true","","false",
                    "3","","true","true","","false","4","",
                    "true","true","","false","5","","true","true",
                    "","false","6","","true","true","","false","0","desc",
                    offset, limit,
                    "","false","1565239545563",
                    "4","1" );

            // The spinner stays on until one of the two callbacks below turns it off.
            swipeRefreshLayout.setRefreshing(true);
            APIHelper.enqueueWithRetry(call,2, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    if(response.isSuccessful()){
                        try {
                            // A null body makes requireNonNull throw NullPointerException, which
                            // neither catch clause below handles.
                            JSONObject object = new JSONObject(Objects.requireNonNull(response.body()).string());
                            JSONArray array=object.optJSONArray("data");
                            Gson gson=new Gson();
                            Type type=new TypeToken<DeliveryModel>(){
                            }.getType();
                            // Each element of "data" is itself an array, and only its first object
                            // is read as one delivery.
                            for (int i=0;i<array.length();i++){
                                JSONArray item=array.getJSONArray(i);
                                DeliveryModel dm=gson.fromJson(
                                        item.getJSONObject(0).toString(),type);
                                deliveryModelList.add(dm);
                                // Rows are announced one at a time at the index just filled, size
                                // - 1, so the item animator can animate each new row.
                                adapter.notifyItemInserted(deliveryModelList.size() - 1);
                            }
                            // Only the first page decides the empty state. An empty later page
                            // just means the list has ended; rows hide the message.
                            if(offset == 0 && deliveryModelList.size()==0){
                                noData.setVisibility(View.VISIBLE);
                            }
                            else noData.setVisibility(View.GONE);
                        } catch (IOException e) {
                            // A body that cannot be read or parsed is only logged; the spinner is
                            // already off and rows loaded earlier stay.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        // Retry always restarts from the first page with an emptied list, even
                        // when the failed request was a later page, so rows are not appended
                        // twice.
                        View.OnClickListener l=new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deliveryModelList.clear();
                                adapter.notifyDataSetChanged();
                                getDelivery(0,10);
                            }
                        };
                        // Gives, for example, "Oops...This went wrong : 500 : Internal Server
                        // Error" for an HTTP 500 reply.
                        String message="Oops...This went wrong"
                                +" : "+ response.code()+" : "+response.message();
                        Snackbar.make(recyclerView,message,Snackbar.LENGTH_LONG).setAction(R.string.retry,l).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    swipeRefreshLayout.setRefreshing(false);
                    // Network or other failures offer the same restart-from-page-one retry as an
                    // error status.
                    View.OnClickListener l=new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deliveryModelList.clear();
                            adapter.notifyDataSetChanged();
                            getDelivery(0,10);
                        }
                    };

                    String message= t.getLocalizedMessage()+", please try again.";
                    Snackbar.make(recyclerView, message,Snackbar.LENGTH_LONG).setAction(R.string.retry,l).show();

                }
            });
        }
        else{
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this,"No connection",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clear, notify, then reload from offset 0. Reloading without clearing would append
     * duplicates. Offline, the rows stay.
     */
    @Override
    public void onRefresh() {
        if(new Is_Online(this).Is_Connected()){
            deliveryModelList.clear();
            adapter.notifyDataSetChanged();
        }
        getDelivery(0,10);
    }

    @Override
    public void onClick(View v) {
        if(v==history){
            // Tapping the current tab clears the list even when offline, unlike onRefresh, so
            // offline the rows disappear and only the toast shows.
            deliveryModelList.clear();
            adapter.notifyDataSetChanged();
            getDelivery(0,10);
        }
        else if(v==home){
            startActivity(new Intent(this, Dashboard.class));
            // Finishing here keeps History from staying in the back stack beneath Dashboard.
            finish();
        }
        else if(v==more){
            showPopUpMenu(more);
        }
    }
    private void showPopUpMenu(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        // Force the popup menu to show item icons via its internal helper
        try {
            // Scans PopupMenu's declared fields for the one named "mPopup" and calls
            // setForceShowIcon(true) on the object it holds. The break stops after that single
            // match. Any reflection failure is caught and logged, and the menu is still built and
            // shown below.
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
        // The listener is set before show so that any item tap reaches onMenuItemClick.
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.pop_up_menu);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the four menu items handled here; any other id returns false.
        switch (item.getItemId()){
            case R.id.profile:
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

    private void shareApplication() {
        String address=
                "Check out this App: Navisat Tracking on App Store  https://play.google.com/store/apps/details?id=com.navisat_gps.ectsclient";
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,address);
        intent.setType("text/plain");
        // Sends the text through ACTION_SEND with type text/plain, so any app able to receive
        // plain text can take it.
        startActivity(intent);
    }

    private void logOut() {
        // Cancelable, so back or an outside tap dismisses the dialog. Yes clears the session
        // through Session_Manager and closes this screen; No only cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to log out?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new Session_Manager(History.this).logOut();
                        finish();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends customer name, destination and the delivery id as a String to FinishDelivery under
     * request code 1000, the code onActivityResult checks for. Position and model are stored right
     * after the start call, and since the result arrives later on the main thread, they are in
     * place before onActivityResult runs.
     */
    public void startActivityTogetResult(DeliveryModel deliveryModel, int position){

        Intent intent=new Intent(instance,FinishDelivery.class);
        intent.putExtra("customer",deliveryModel.getCUSTOMERNAME());
        intent.putExtra("destination",deliveryModel.getDELIVERYLOCATIONNAME());
        intent.putExtra("id",String.valueOf(deliveryModel.getID()));
        startActivityForResult(intent,1000);

        setPosition(position);
        setDeliveryModel(deliveryModel);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on the position and model saved by startActivityTogetResult. That position must
        // still be a valid index in deliveryModelList, or remove() throws
        // IndexOutOfBoundsException. A recreated screen has no saved row; its list reloads anew.
        if(requestCode==1000 && resultCode==RESULT_OK && getDeliveryModel()!=null){
            DeliveryModel deliveryModel=getDeliveryModel();
            deliveryModel.setSIGNATUREPATH("aaaaa");
            // Removes the row and puts the same updated model back at the same index, with both
            // changes announced, so the adapter rebinds that one row with its new signature path.
            deliveryModelList.remove(getPosition());
            adapter.notifyItemRemoved(getPosition());

            deliveryModelList.add(getPosition(),deliveryModel);
            adapter.notifyItemInserted(getPosition());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps an older History's destruction from clearing the reference held by a
        // newer History screen.
        if(instance==this) instance=null;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DeliveryModel getDeliveryModel() {
        return deliveryModel;
    }

    public void setDeliveryModel(DeliveryModel deliveryModel) {
        this.deliveryModel = deliveryModel;
    }
}
