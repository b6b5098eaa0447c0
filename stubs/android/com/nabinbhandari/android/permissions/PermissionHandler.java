/*
 * Stand-in for the permissions helper library, which no package registry serves. Written from
 * the app's one caller (Splash); see README.md.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * Told the outcome of Permissions.check: onGranted when every permission is held, else onDenied
 * with the ones refused.
 */
public abstract class PermissionHandler {

    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
