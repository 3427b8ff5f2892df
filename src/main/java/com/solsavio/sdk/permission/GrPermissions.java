/*
 * Collects permissions through a fluent builder and reports them to an OnPermissionCallback.
 * request checks each permission only on API 23 and later; below that, or when all are already
 * held, onGranted runs synchronously with the whole list. Otherwise it adds a PermissionFragment
 * with no view, which asks for the missing permissions in its first onResume, splits the system's
 * answer into granted and denied lists, and then removes itself. Each request call builds a new
 * fragment that receives this builder's request code and lists.
 */
package com.solsavio.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request. Permissions already held are answered at once; the others are asked through a
 * headless fragment added to the activity, which receives the system's answer itself (the activity need not forward
 * onRequestPermissionsResult).
 */
public class GrPermissions {
    /**
     * Every request adds its fragment under this same tag, so the tag does not single out one
     * pending request.
     */
    private static final String FRAGMENT_TAG = "gr_permissions";

    private final Activity activity;
    /**
     * Stays 0 when requestCode is never called; the fragment ignores results whose code differs
     * from it.
     */
    private int requestCode;
    /**
     * Duplicates are kept, so a permission added twice is checked and reported twice.
     */
    private final List<String> permissions = new ArrayList<>();

    private GrPermissions(Activity activity) {
        this.activity = activity;
    }

    public static GrPermissions with(Activity activity) {
        return new GrPermissions(activity);
    }

    public GrPermissions requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GrPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public GrPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        // Also reached when the list is empty, which still reports onGranted with isAll true.
        if (missing.isEmpty()) {
            callback.onGranted(requestCode, new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // missing holds only the permissions not yet granted, while all keeps the full list so
        // permissions held earlier are reported as granted too.
        fragment.init(requestCode, missing, permissions, callback);
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss avoids an exception when this runs after the activity has saved
        // its state, and executePendingTransactions attaches the fragment at once.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** Asks for the missing permissions once attached and reports the answer; then removes itself. */
    public static class PermissionFragment extends Fragment {
        private int code;
        private List<String> missing;
        private List<String> all;
        private OnPermissionCallback callback;
        /**
         * Prevents a second request on later resumes, including the resume after the system dialog
         * closes.
         */
        private boolean asked;

        void init(int code, List<String> missing, List<String> all, OnPermissionCallback callback) {
            this.code = code;
            this.missing = missing;
            this.all = all;
            this.callback = callback;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Waiting for onResume ensures the fragment is attached before requestPermissions.
            // missing is null only when init was not called, as with a fragment the system
            // re-creates through its no-argument constructor.
            if (!asked && missing != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                asked = true;
                requestPermissions(missing.toArray(new String[0]), code);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Once the callback is cleared, later deliveries return here, so each fragment reports
            // at most once.
            if (requestCode != code || callback == null) {
                return;
            }
            // For example, with all [A,B,C] and missing [B,C], where B is granted and C is denied,
            // granted ends as [A,B] and denied as [C]. An entry with no matching grant result
            // counts as denied.
            List<String> granted = new ArrayList<>(all);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            granted.removeAll(denied);
            // The callback is cleared before use, so a repeated delivery finds it null and returns
            // early.
            OnPermissionCallback cb = callback;
            callback = null;
            // getFragmentManager returns null once the fragment is detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (denied.isEmpty()) {
                cb.onGranted(code, granted, true);
            } else {
                // A partial grant produces two calls: onGranted with isAll false, then onDenied
                // with isAll false. When nothing was granted, only onDenied runs, with isAll true.
                if (!granted.isEmpty()) {
                    cb.onGranted(code, granted, false);
                }
                cb.onDenied(code, denied, granted.isEmpty());
            }
        }
    }
}
