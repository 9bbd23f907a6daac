/*
 * Runs a chain of runtime permission checks before login, in a fixed order: storage, the SIP
 * permission, audio recording, phone state, then both location permissions. Each step either finds
 * its permission already held and calls the next step directly, or requests it and moves on from
 * the grant callback. A denial at any step shows a PermissionsDialog explaining the need, and
 * either button there ends the whole chain with onUnpassed. Only the final location step reports
 * onPassed, so a pass means every permission in the chain was held or granted. All steps share one
 * static field that holds the current request's action.
 */
package com.ralvalor.jxclient.permission;

import android.Manifest;
import android.app.Activity;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

public class CheckLoginNeedPermissions {
    /**
     * Shared by every step and overwritten each time a step has to prompt, so it only ever refers
     * to the action of the most recent request, including when two checks run at once.
     */
    private static PermissionsResultAction permissionsResultAction;

    /**
     * Third step, after storage and SIP: passes on to the phone-state step when RECORD_AUDIO is
     * held or granted.
     */
    private static void checkAudioPermission(final Activity activity,
                                             final OnCheckResult onCheckResult) {
        // Already held means no prompt, and the chain continues synchronously within this call.
        if (PermissionsManager.getInstance().hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            checkPhoneStatePermission(activity, onCheckResult);
            return;
        }

        permissionsResultAction = new PermissionsResultAction() {
            @Override
            public void onGranted() {
                checkPhoneStatePermission(activity, onCheckResult);
            }

            @Override
            public void onDenied(String permission) {
                // Both dialog buttons report onUnpassed; confirming also opens the app's settings
                // page, but the chain is not resumed when the user comes back from it.
                PermissionsDialog.showAudioPermissionsDialog(activity,
                        new PermissionsDialog.OnCallback() {
                            @Override
                            public void onCancel() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }

                            @Override
                            public void onConfirm() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }
                        });
            }
        };

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{Manifest.permission.RECORD_AUDIO},
                permissionsResultAction);

    }

    /**
     * Last step of the chain and the only place onPassed is reported, either at once when both
     * location permissions are held or later from the grant callback.
     */
    private static void checkLocationPermission(final Activity activity,
                                                final OnCheckResult onCheckResult) {
        // Both fine and coarse location must be held to skip the prompt; holding only one of them
        // still leads to a request.
        if (PermissionsManager.getInstance().hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionsManager.getInstance().hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (onCheckResult != null) {
                onCheckResult.onPassed();
            }

            return;
        }

        permissionsResultAction = new PermissionsResultAction() {
            @Override
            public void onGranted() {
                if (onCheckResult != null) {
                    onCheckResult.onPassed();
                }
            }

            @Override
            public void onDenied(String permission) {
                PermissionsDialog.showLocationPermissionsDialog(activity,
                        new PermissionsDialog.OnCallback() {
                            @Override
                            public void onCancel() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }

                            @Override
                            public void onConfirm() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }
                        });
            }
        };

        // Both location permissions are requested together in one call rather than as two separate
        // steps.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                permissionsResultAction);
    }

    /**
     * Fourth step: moves on to the location step when READ_PHONE_STATE is held or granted.
     */
    private static void checkPhoneStatePermission(final Activity activity,
                                                  final OnCheckResult onCheckResult) {
        if (PermissionsManager.getInstance().hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            checkLocationPermission(activity, onCheckResult);
            return;
        }

        permissionsResultAction = new PermissionsResultAction() {
            @Override
            public void onGranted() {
                checkLocationPermission(activity, onCheckResult);
            }

            @Override
            public void onDenied(String permission) {
                PermissionsDialog.showPhoneStatePermissionsDialog(activity,
                        new PermissionsDialog.OnCallback() {
                            @Override
                            public void onCancel() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }

                            @Override
                            public void onConfirm() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }
                        });
            }
        };

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                permissionsResultAction);

    }

    /**
     * Second step: checks a custom permission named by a plain string rather than a Manifest
     * constant, then moves on to the audio step.
     */
    private static void checkSipPermission(final Activity activity,
                                           final OnCheckResult onCheckResult) {
        if (PermissionsManager.getInstance().hasPermission(activity, "android.permission.USE_XDJA_SIP_swbg")) {
            checkAudioPermission(activity, onCheckResult);
            return;
        }

        permissionsResultAction = new PermissionsResultAction() {
            @Override
            public void onGranted() {
                checkAudioPermission(activity, onCheckResult);
            }

            @Override
            public void onDenied(String permission) {
                PermissionsDialog.showSipPermissionsDialog(activity,
                        new PermissionsDialog.OnCallback() {
                            @Override
                            public void onCancel() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }

                            @Override
                            public void onConfirm() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }
                        });
            }
        };

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{"android.permission.USE_XDJA_SIP_swbg"},
                permissionsResultAction);
    }

    /**
     * First step of the chain: only READ_EXTERNAL_STORAGE is checked here, and it leads to the SIP
     * step.
     */
    private static void checkStoragePermission(final Activity activity,
                                               final OnCheckResult onCheckResult) {
        if (PermissionsManager.getInstance().hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            checkSipPermission(activity, onCheckResult);
            return;
        }

        permissionsResultAction = new PermissionsResultAction() {
            @Override
            public void onGranted() {
                checkSipPermission(activity, onCheckResult);
            }

            @Override
            public void onDenied(String permission) {
                PermissionsDialog.showStoragePermissionsDialog(activity,
                        new PermissionsDialog.OnCallback() {
                            @Override
                            public void onCancel() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }

                            @Override
                            public void onConfirm() {
                                if (onCheckResult != null) {
                                    onCheckResult.onUnpassed();
                                }
                            }
                        });
            }
        };

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                permissionsResultAction);
    }

    /**
     * Entry point; the result arrives through onCheckResult, possibly much later after user
     * prompts. For example, with storage and SIP already held but audio missing, the first prompt
     * the user sees is for audio, and phone state and location are checked only after that is
     * granted. A null onCheckResult still runs the prompts but reports nothing.
     */
    public static void startCheck(final Activity activity, final OnCheckResult onCheckResult) {
        checkStoragePermission(activity, onCheckResult);
    }

    /**
     * Receives the outcome of a startCheck chain; each path that reaches a result calls exactly
     * one of these methods once.
     */
    public interface OnCheckResult {
        /**
         * Called only after all five steps have passed.
         */
        void onPassed();

        /**
         * Called when the user closes the denial dialog of any step, whichever button is pressed.
         */
        void onUnpassed();
    }
}
