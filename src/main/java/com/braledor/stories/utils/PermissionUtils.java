/*
 * Thin wrappers for runtime permission checks and requests, made through a Fragment and
 * ContextCompat.
 */
package com.braledor.stories.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtils {
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty permission array counts as not granted rather than vacuously true.
        if (permissions.length < 1) {
            return false;
        }

        for (String permission : permissions) {
            // Stops at the first permission that is not granted; every permission must be granted
            // for true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    public static boolean shouldShowRationale(Fragment fragment, String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty result array, which Android delivers when a request is interrupted, counts as
        // denied.
        if (grantResults.length < 1) {
            return false;
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
