package com.syrania.videoplayer.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for permission methods in {@link Activity} and {@link Fragment}.
 */
public class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getSimpleName();

    /**
     * Permission result callback to {@link Activity} or {@link Fragment}.
     *
     */
    public interface PermissionCallback extends ActivityCompat.OnRequestPermissionsResultCallback {

        /**
         * Callback for when the permissions listed in {@code perms} are granted.
         * @param requestCode the request code passed into
         *     {@link PermissionHelper#requestPermissionsWithRationale(Object, String, int, String...)}
         * @param perms the permissions that were granted.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * Callback for when the permissions listed in {@code perms} are denied.
         * @param requestCode the request code passed into
         *     {@link PermissionHelper#requestPermissionsWithRationale(Object, String, int, String...)}
         * @param perms the permissions that were denied.
         */
        void onPermissionsDenied(int requestCode, List<String> perms);

        /**
         * Callback for when the all the permissions requested are granted.
         */
        void onAllPermissionsGranted();
    }


    /**
     * Relay the result of the permission request to the {@link Activity} or {@link Fragment}
     * that the request originated from.
     *
     * <p>This must be called from inside the {@link Activity} or {@link Fragment} that is
     * requesting permissions.
     *
     * @param requestCode the request code, as returned in the callback to
     *   {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}
     * @param permissions the requested permissions, as returned in the callback to
     *   {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}
     * @param grantResults the grant results, as returned in the callback to
     *   {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}
     * @param object Activity or Fragment to receive permissions results
     */
    public static void dispatchPermissionResult(int requestCode, String[] permissions,
                                                int[] grantResults, Object object) {
        // Throws IllegalArgumentException before any callback when object is not a supported
        // caller.
        checkCaller(object);

        // Make a collection of granted and denied permissions from the request.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Permissions and results are paired by index. An empty result delivers no callback at
        // all.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Callbacks run in this order: granted, denied, then all granted. A mixed result fires
        // both of the first two but not the third.
        if (!granted.isEmpty()) {
            // Notify callbacks
            if (object instanceof PermissionCallback) {
                ((PermissionCallback) object).onPermissionsGranted(requestCode, granted);
            }
        }

        if (!denied.isEmpty()) {
            // Notify callbacks
            if (object instanceof PermissionCallback) {
                ((PermissionCallback) object).onPermissionsDenied(requestCode, denied);
            }
        }

        // Needs at least one grant and no denial.
        if (!granted.isEmpty() && denied.isEmpty()) {
            // Notify callbacks
            if (object instanceof PermissionCallback) {
                ((PermissionCallback) object).onAllPermissionsGranted();
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so this is true. An empty perms list
     * is also true. Returns false at the first missing permission.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static void requestPermissionsWithRationale(Object object,
                                                 String rationale,
                                                 int requestCode,
                                                 String... perms) {
        // A dialog appears only when some permission needs a rationale and the text is non-empty.
        // Otherwise the system request is made directly.
        checkCaller(object);

        boolean shouldShowRationale = false;
        for (String perm : perms) {
            // Short-circuits, so once one permission needs a rationale the rest are not queried.
            shouldShowRationale = shouldShowRationale ||
                    shouldShowRequestPermissionRationale(object, perm);
        }

        if (shouldShowRationale && !TextUtils.isEmpty(rationale)) {
            Activity activity = null;
            if (object instanceof Activity) {
                activity = (Activity) object;
            } else if (object instanceof Fragment) {
                activity = ((Fragment) object).getActivity();
            } else if (object instanceof android.app.Fragment) {
                activity = ((android.app.Fragment) object).getActivity();
            }

            // With no attached Activity, for example a detached fragment, neither a dialog nor a
            // request happens, and no callback fires.
            if (activity != null) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok,
                                new PermissionOkListener(object, perms, requestCode))
                        .setNegativeButton(android.R.string.cancel,
                                new PermissionCancelListener(object, requestCode, perms))
                        .create()
                        .show();
            }
        } else {
            // No rationale, just request
            requestPermissions(object, perms, requestCode);
        }
    }
    /**
     * Package-private so PermissionOkListener can call it after the dialog. The caller is checked
     * again because it is reached from there.
     */
    @TargetApi(23)
    static void requestPermissions(Object object, String[] perms,
                                   int requestCode) {
        checkCaller(object);

        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(perms, requestCode);
        }
    }
    /**
     * Wrapper for {@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)}
     * and {@link Fragment#shouldShowRequestPermissionRationale(String)}.
     *
     * @return true if UI displaying rationale should be shown or false otherwise.
     */
    private static boolean shouldShowRequestPermissionRationale(Object object,
                                                               String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else {
            // An unsupported object never gets a rationale dialog.
            return false;
        }
    }

    /**
     * Checks that the caller is an Activity or a Fragment,
     * and that the SDK version allows an android.app.Fragment caller.
     */
    private static void checkCaller(Object object) {
        // android.app.Fragment is accepted only on API 23 or higher, where its requestPermissions
        // exists. Any other type throws IllegalArgumentException.
        boolean isActivityCaller = object instanceof Activity;
        boolean isFragmentCaller = object instanceof Fragment;
        boolean isAndroidFragment = object instanceof android.app.Fragment;
        boolean isMOrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (!isFragmentCaller && !isActivityCaller && !(isAndroidFragment && isMOrGreater)) {
            if (isAndroidFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            }
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }

    }






}
