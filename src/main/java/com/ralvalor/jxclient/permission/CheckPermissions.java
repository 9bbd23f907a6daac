/*
 * Wraps runtime permission checks for SIP, camera, audio recording and external storage reads
 * behind one callback interface. Each public method asks the PermissionsManager singleton whether
 * the permission is held. If it is, onPassed fires at once on the caller's thread; otherwise the
 * method requests that single permission and later forwards the grant or denial to onPassed or
 * onUnpassed. A null callback is accepted, and then nothing is reported. The private action
 * classes forward results the same way, but on denial they first show an explanatory dialog
 * through PermissionsDialog.
 */
package com.ralvalor.jxclient.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

/**
 * 权限检查
 */

public class CheckPermissions {


    /**
     * Checks a custom SIP permission string rather than one of the platform's constants.
     */
    public static void checkSipPermission(Activity activity, OnCheckResult result){
        PermissionsManager pm = PermissionsManager.getInstance();
        String sipPermission = "android.permission.USE_XDJA_SIP_swbg";
        // When the permission is already held, result fires before this method returns. Otherwise
        // it fires later, once the request completes.
        if(pm.hasPermission(activity, sipPermission)){
            if(result != null)
                result.onPassed();
        } else {
            // The action captures result and checks it for null again, because it runs after this
            // method has returned.
            PermissionsResultAction ppl = new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    if(result != null)
                        result.onPassed();
                }

                @Override
                public void onDenied(String permission) {
                    if(result != null)
                        result.onUnpassed();
                }
            };
            pm.requestPermissionsIfNecessaryForResult(activity, new String[]{sipPermission}, ppl);
        }
    }


    /**
     * Same flow as checkSipPermission, for the camera permission and from an activity.
     */
    public static void checkCameraPermission(Activity activity, OnCheckResult result){
        PermissionsManager pm = PermissionsManager.getInstance();
        String cameraPermission = "android.permission.CAMERA";
        if(pm.hasPermission(activity, cameraPermission)){
            if(result != null)
                result.onPassed();
        } else {
            PermissionsResultAction ppl = new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    if(result != null)
                        result.onPassed();
                }

                @Override
                public void onDenied(String permission) {
                    if(result != null)
                        result.onUnpassed();
                }
            };
            pm.requestPermissionsIfNecessaryForResult(activity, new String[]{cameraPermission}, ppl);
        }
    }

    /**
     * In this fragment variant, the held check goes through the fragment's host activity, so the
     * fragment must be attached when called. The request itself is issued through the fragment.
     */
    public static void checkCameraPermission(Fragment fragment, OnCheckResult result){
        PermissionsManager pm = PermissionsManager.getInstance();
        String cameraPermission = "android.permission.CAMERA";
        if(pm.hasPermission(fragment.getActivity(), cameraPermission)){
            if(result != null)
                result.onPassed();
        } else {
            PermissionsResultAction ppl = new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    if(result != null)
                        result.onPassed();
                }

                @Override
                public void onDenied(String permission) {
                    if(result != null)
                        result.onUnpassed();
                }
            };
            pm.requestPermissionsIfNecessaryForResult(fragment, new String[]{cameraPermission}, ppl);
        }
    }

    /**
     * Same flow, for RECORD_AUDIO.
     */
    public static void checkAudioPermission(Activity activity, OnCheckResult result){
        PermissionsManager pm = PermissionsManager.getInstance();
        String audioPermission = "android.permission.RECORD_AUDIO";
        if(pm.hasPermission(activity, audioPermission)){
            if(result != null)
                result.onPassed();
        } else {
            PermissionsResultAction ppl = new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    if(result != null)
                        result.onPassed();
                }

                @Override
                public void onDenied(String permission) {
                    if(result != null)
                        result.onUnpassed();
                }
            };
            pm.requestPermissionsIfNecessaryForResult(activity, new String[]{audioPermission}, ppl);
        }
    }




    /**
     * Same flow, for READ_EXTERNAL_STORAGE.
     */
    public static void checkStoragePermission(Activity activity, OnCheckResult result){
        PermissionsManager pm = PermissionsManager.getInstance();
        String sipPermission = "android.permission.READ_EXTERNAL_STORAGE";
        if(pm.hasPermission(activity, sipPermission)){
            if(result != null)
                result.onPassed();
        }else {
            PermissionsResultAction ppl = new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    if(result != null)
                        result.onPassed();
                }

                @Override
                public void onDenied(String permission) {
                    // A denial here shows no dialog, unlike CheckStoragePermissionAction, which
                    // shows one before reporting.
                    if(result != null)
                        result.onUnpassed();
                }
            };
            pm.requestPermissionsIfNecessaryForResult(activity,
                    new String[]{sipPermission},
                    ppl);
        }
    }



    /**
     * 检查结果
     */
    public interface OnCheckResult {
        /**
         * 通过
         */
        void onPassed();

        /**
         * 不通过
         */
        void onUnpassed();
    }

    /**
     * Keeps the activity so that a denial can show the storage explanation dialog before
     * onUnpassed is called. The dialog's second argument is passed as null.
     */
    private static final class CheckStoragePermissionAction extends PermissionsResultAction {
        final CheckPermissions.OnCheckResult onCheckResult;
        final Activity activity;

        CheckStoragePermissionAction(CheckPermissions.OnCheckResult onCheckResult, Activity activity) {
            this.onCheckResult = onCheckResult;
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            if (onCheckResult != null) {
                onCheckResult.onPassed();
            }
        }

        @Override
        public void onDenied(String permission) {
            // The dialog is shown even when onCheckResult is null, so a denial always produces
            // visible feedback.
            PermissionsDialog.showStoragePermissionsDialog(activity, null);

            if (onCheckResult != null) {
                onCheckResult.onUnpassed();
            }
        }
    }

    /**
     * Same pattern as CheckStoragePermissionAction, showing the SIP dialog on denial.
     */
    private static final class CheckSipPermissionAction extends PermissionsResultAction {
        final CheckPermissions.OnCheckResult onCheckResult;
        final Activity activity;

        CheckSipPermissionAction(CheckPermissions.OnCheckResult onCheckResult, Activity activity) {
            this.onCheckResult = onCheckResult;
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            if (onCheckResult != null) {
                onCheckResult.onPassed();
            }
        }

        @Override
        public void onDenied(String permission) {
            PermissionsDialog.showSipPermissionsDialog(activity, null);

            if (onCheckResult != null) {
                onCheckResult.onUnpassed();
            }
        }
    }

    /**
     * Same pattern, showing the audio dialog on denial.
     */
    private static final class CheckAudioPermissionAction extends PermissionsResultAction {
        final CheckPermissions.OnCheckResult onCheckResult;
        final Activity activity;

        CheckAudioPermissionAction(CheckPermissions.OnCheckResult onCheckResult, Activity activity) {
            this.onCheckResult = onCheckResult;
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            if (onCheckResult != null) {
                onCheckResult.onPassed();
            }
        }

        @Override
        public void onDenied(String permission) {
            PermissionsDialog.showAudioPermissionsDialog(activity, null);

            if (onCheckResult != null) {
                onCheckResult.onUnpassed();
            }
        }
    }

    /**
     * Same pattern, showing the video dialog on denial.
     */
    private static final class CheckVideoPermissionAction extends PermissionsResultAction {
        final CheckPermissions.OnCheckResult onCheckResult;
        final Activity activity;

        CheckVideoPermissionAction(CheckPermissions.OnCheckResult onCheckResult, Activity activity) {
            this.onCheckResult = onCheckResult;
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            if (onCheckResult != null) {
                onCheckResult.onPassed();
            }
        }

        @Override
        public void onDenied(String permission) {
            PermissionsDialog.showVideoPermissionsDialog(activity, null);

            if (onCheckResult != null) {
                onCheckResult.onUnpassed();
            }
        }
    }

    /**
     * Fragment form of CheckVideoPermissionAction. The dialog goes to the fragment's host
     * activity, which is read at the time of denial, so the fragment should still be attached
     * then.
     */
    private static final class CheckVideoFragmentPermissionAction extends PermissionsResultAction {
        final CheckPermissions.OnCheckResult onCheckResult;
        final Fragment fragment;

        CheckVideoFragmentPermissionAction(CheckPermissions.OnCheckResult onCheckResult, Fragment fragment) {
            this.onCheckResult = onCheckResult;
            this.fragment = fragment;
        }

        @Override
        public void onGranted() {
            if (onCheckResult != null) {
                onCheckResult.onPassed();
            }
        }

        @Override
        public void onDenied(String permission) {
            PermissionsDialog.showVideoPermissionsDialog(fragment.getActivity(), null);

            if (onCheckResult != null) {
                onCheckResult.onUnpassed();
            }
        }
    }
}
