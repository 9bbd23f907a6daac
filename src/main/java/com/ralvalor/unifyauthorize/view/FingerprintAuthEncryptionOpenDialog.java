package com.ralvalor.unifyauthorize.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralvalor.fingerprintauth.FingerprintAuthEncryptionObservable;
import com.ralvalor.fingerprintauth.FingerprintPreferences;
import com.ralvalor.unifyauthorize.bean.UnifyLoginUserBean;
import com.ralvalor.unifyauthorize.business.LocalUserIDManager;

/**
 * Turns fingerprint sign-in on: the signed-in user's name and password are encrypted under the
 * fingerprint key once a finger is accepted. The listener learns whether it was turned on.
 */
public class FingerprintAuthEncryptionOpenDialog extends DialogFragment
        implements FingerprintAuthEncryptionObservable.Callback {

    public interface OnDialogDismiss {
        void onDismiss(boolean isOpened);
    }

    private OnDialogDismiss onDialogDismiss;
    private FingerprintAuthEncryptionObservable observable;
    private boolean isOpened;

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        observable = new FingerprintAuthEncryptionObservable(getActivity(), this);
        observable.setAuthUserInfo(LocalUserIDManager.getUserID(getActivity()), UnifyLoginUserBean.getPassword());
        observable.setEnable(true);
        return new AlertDialog.Builder(getActivity())
                .setTitle("开启指纹登录")
                .setMessage("请验证已录入的指纹")
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        observable.startObserving();
    }

    @Override
    public void onPause() {
        super.onPause();
        observable.stopObserving();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismiss != null) {
            onDialogDismiss.onDismiss(isOpened);
        }
    }

    private void showMessage(CharSequence message) {
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(helpString);
    }

    @Override
    public void onFingerprintAuthEncryptionFailed() {
        showMessage("指纹验证失败，请重试");
    }

    @Override
    public void onFingerprintAuthEncryptionError(int errorCode, CharSequence errString) {
        showMessage(errString);
    }

    @Override
    public void onFingerprintAuthEncryptionSucceeded() {
        FingerprintPreferences.setFingerprintAuthAuthedSwitch(getActivity(), true);
        FingerprintPreferences.setFingerprintAuthAppSwitch(getActivity(), true);
        FingerprintPreferences.setFingerprintPasswordChanged(getActivity(), false);
        isOpened = true;
        dismiss();
    }
}
