package wesa.navisat_gps.navisatdriver.network;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit instances that API_Service is created from. The server's base URL is one
 * setting, the system property "navisat.base_url", read on every call.
 */
public class REST_Client {

    public static final String BASE_URL_SETTING = "navisat.base_url";
    private static final String DEFAULT_BASE_URL = "https://tracking.example/";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
    }

    public Retrofit getClientLog() {
        return new Retrofit.Builder().baseUrl(getBaseUrl()).build();
    }

    /**
     * The callers send every parameter themselves, so this is the same client as getClientLog.
     */
    public Retrofit getClientLogWithDefaultValues(Context context) {
        return getClientLog();
    }
}
