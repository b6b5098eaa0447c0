/*
 * Stand-in for the permissions helper library, which no package registry serves. Written from
 * the app's one caller (Splash); see README.md.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Checks runtime permissions. Missing ones are asked for through the activity (by a fragment
 * without a view that receives the answer), and the handler is told the result.
 */
public class Permissions {

    private static final String TAG = "permissions.request";

    /**
     * rationale and options are accepted for the caller's signature; this stand-in shows no
     * rationale and takes no options.
     */
    public static void check(Context context, String[] permissions, String rationale, Object options,
                             PermissionHandler handler) {
        ArrayList<String> missing = denied(context, permissions);
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.handler = handler;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNow();
        fragment.requestPermissions(fragment.permissions, 1);
    }

    static ArrayList<String> denied(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionHandler handler;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested,
                                               @NonNull int[] grantResults) {
            ArrayList<String> refused = new ArrayList<>();
            for (int i = 0; i < requested.length; i++) {
                if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(requested[i]);
                }
            }
            Context context = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
            if (refused.isEmpty()) {
                handler.onGranted();
            } else {
                handler.onDenied(context, refused);
            }
        }
    }
}
