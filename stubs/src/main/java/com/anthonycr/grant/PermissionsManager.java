// Stands in for the Grant library's PermissionsManager (com.anthonycr.grant, not served by any
// registry), in the modified form this app calls (requestBaseManifestPermissionsIfNecessary takes
// the permission list). Checks and requests go through the platform; the answer comes back to a
// small headless fragment that the request adds to the activity, so no activity has to hand
// results on. Own code, written from the callers.
package com.anthonycr.grant;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private static final int REQUEST_CODE = 1;

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Asks only for the permissions not held yet; when all are held, onGranted comes at once. */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                       PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.action = action;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public void requestPermissionsIfNecessaryForResult(android.support.v4.app.Fragment fragment,
                                                       String[] permissions, PermissionsResultAction action) {
        requestPermissionsIfNecessaryForResult(fragment.getActivity(), permissions, action);
    }

    /** The base set the caller passes (its dangerous manifest permissions), asked for as above. */
    public void requestBaseManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action,
                                                          String[] permissions) {
        requestPermissionsIfNecessaryForResult(activity, permissions, action);
    }

    /** Makes the platform request once attached and reports its answer to the action. */
    public static class RequestFragment extends Fragment {

        private String[] permissions;
        private PermissionsResultAction action;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (action == null) { // recreated after the process or configuration changed
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (String permission : permissions) {
                if (!PermissionsManager.getInstance().hasPermission(getActivity(), permission)) {
                    action.onDenied(permission);
                    return;
                }
            }
            action.onGranted();
        }
    }
}
