/*
 * Answers whether the device has an active network that is connected, asked of the system
 * ConnectivityManager.
 */
package wesa.navisat_gps.navisatdriver.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Is_Online {
    private Context context;

    public Is_Online(Context context) {
        this.context = context;
    }

    public boolean Is_Connected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
