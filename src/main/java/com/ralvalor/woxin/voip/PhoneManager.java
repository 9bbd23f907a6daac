/*
 * Process-wide singleton that keeps one SIP account in the account content provider and drives
 * calls, messaging and the SIP service through intents and broadcasts. addAccount deletes every
 * stored account, then builds a profile from the user name, nickname and ticket against the VoIP
 * host and port taken from the address manager. It inserts that profile unless one with the same
 * display name already exists. encryptPhoneCall first runs getLineState, which checks the network
 * and scans account states for one able to place a call, and broadcasts the calling intent only on
 * success. offLine and startSipService set the quit preference in opposite directions before
 * stopping or starting the service.
 */
package com.ralvalor.woxin.voip;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.normetix.R;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.api.SipUri;
import com.normetix.db.DBProvider;
import com.normetix.service.DeviceStateReceiver;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;
import com.normetix.utils.VoipConfig;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.woxin.utils.ToastUtil;
import com.ralvalor.woxin.voip.bean.IncomingInfo;

import java.util.UUID;

public class PhoneManager implements IphoneCall {

    private static final String                    THIS_FILE            = "PhoneManager";

    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile PhoneManager           phoneManager         = null;

    private Toast                                  toast;

    private IncomingInfo                           info;

    /**
     * Profile last loaded and filled by saveAccount; it is null after buildAccount rejects an
     * empty domain.
     */
    protected SipProfile account                = null;

    private long                                   lastClickTime;

    public static final String ACTION_EXIT_INCALLACTIVITY = "com.ralvalor.swbg.exit_in_call_activity";
    public static final String ACTION_DESTORY_SIP_SERVICE = "com.ralvalor.swbg.destory_sip_service";

    public static final String AUTHORITY = "com.ralvalor.contacts.db.swbg";
    public static final String INSERT_CONTENT = "insert/contacts";
    public static final Uri INSERT_CONTACTS = Uri.parse("content://" + AUTHORITY + "/" + INSERT_CONTENT);

    /**
     * Written by every getLineState call, so the singleton keeps the most recent caller's context.
     */
    private Context                                context;

    private PhoneManager() {
    }

    /**
     * Only profiles with RFC 5626 outbound enabled and no instance id get one, a random UUID
     * wrapped as <urn:uuid:...>; an existing id is left unchanged.
     */
    private void applyNewAccountDefault(SipProfile acc) {
        if (acc.use_rfc5626 && TextUtils.isEmpty(acc.rfc5626_instance_id)) {
            String instanceId = UUID.randomUUID().toString();
            acc.rfc5626_instance_id = "<urn:uuid:" + instanceId + ">";
        }
    }

    /**
     * Fills the given profile in place and returns it, or returns null for a null or empty domain;
     * the display name is written before that check, so it changes even when null is returned.
     */
    private SipProfile buildAccount(SipProfile account, String username, String nickName,
            String domainName, String ticket) {
        
        if (nickName != null && !TextUtils.isEmpty(nickName)) {
            account.display_name = nickName;
        } else {
            account.display_name = username;
        }
        if (domainName == null || TextUtils.isEmpty(domainName)) {
            return null;
        }
                
        String[] tmp = domainName.split(":");
        
        account.acc_id = account.display_name + " " + "<sip:" + SipUri.encodeUser(username) + "@"
                + tmp[0].trim() + ">";
        String serviceUri = "sip:" + domainName;
        account.reg_uri = serviceUri;
        account.proxies = new String[] {
                serviceUri
        };
        account.realm = "*";
        account.username = username;
        // The ticket is stored as the credential data, with datatype 0 and Digest scheme, under a
        // wildcard realm.
        account.data = ticket;
        account.scheme = "Digest";
        account.datatype = 0;
        account.transport = 2;
        
        return account;
    }

    public static PhoneManager getInstance() {

        // The unlocked check skips synchronisation once the instance exists; the second check
        // inside the lock stops two threads that both passed the first one from creating two
        // instances.
        if (phoneManager == null) {
            synchronized (PhoneManager.class) {
                if (phoneManager == null) {
                    phoneManager = new PhoneManager();
                }
            }
        }
        return phoneManager;
    }

    public static boolean isVoIPInCall(Context context) {
        return DeviceStateReceiver.isVoipInUse(context);
    }

    /**
     * Loads the profile for SipProfile.INVALID_ID and fills it; a null result shows an error toast
     * and writes nothing.
     */
    private void saveAccount(String username,
            String nickname,
            Context context, String domainName, String ticket) {

        // Retrieve an existing account if any
        account = SipProfile.getProfileFromDbId(context, SipProfile.INVALID_ID, DBProvider.ACCOUNT_FULL_PROJECTION);
        account = buildAccount(account, username, nickname,
                domainName,ticket);

        if (account == null) {
            Toast.makeText(context, context.getText(R.string.stunIpErr), Toast.LENGTH_SHORT).show();
        } else {
            account.wizard = "BASIC";

            // 新实例
            boolean create = account.id == SipProfile.INVALID_ID;

            if (create) {
                // 先检测是否存在名字相同的帐号
                String select = SipProfile.FIELD_DISPLAY_NAME + "=?";
                String[] args = new String[] {
                    account.display_name
                };
                Cursor c = context.getContentResolver().query(SipProfile.ACCOUNT_URI, null,
                        select, args, null);
                // Any existing row with this display name cancels the insert; the cursor is closed
                // on both paths and close errors are ignored.
                if (c != null && c.getCount() >= 1) {

                    try {
                        c.close();
                    } catch (Exception e) {
                    }
                    return;
                }
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                    }
                }

                // The instance id must be set before getDbContentValues so it is stored with the
                // new row.
                applyNewAccountDefault(account);

                Uri uri = context.getContentResolver().insert(SipProfile.ACCOUNT_URI,
                        account.getDbContentValues());

                // The id parsed from the returned row URI is copied into account; a null URI
                // leaves the id at INVALID_ID.
                if (uri != null) {
                    long accountId = ContentUris.parseId(uri);
                    account.id = accountId;
                }

            }

            if (false) {
                context.sendBroadcast(new Intent("com.ralvalor.voip.service.ACTION_SIP_REQUEST_RESTART"));
            }
        }
    }

    // 单独登陆添加
    @Override
    public void addAccount(Context context, String username, String nickname,
            String ticket) {
        // Locking the singleton serialises this with delAccount; the lock is reentrant, so the
        // nested delAccount call does not block.
        synchronized (this) {
            // Clearing all accounts first leaves at most the new one stored, and the
            // duplicate-name check in saveAccount then normally finds no rows.
            delAccount(context);
            new VoipConfig(context);
            // On an empty user name the toast is shown, but the accounts deleted above stay
            // deleted.
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(context, context.getText(R.string.getUserIdErr), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Builds "ip:port", the host:port form buildAccount splits on the colon.
                String domainName = AddressManager.getInstance().getAddress().getVoip_ip() + ":" + AddressManager.getInstance().getAddress().getVoid_port();
                saveAccount(username,
                        nickname,
                        context, domainName, ticket);
            }

        }
    }

    @Override
    public int delAccount(Context context) {
        synchronized (this) {
            // A null selection deletes every account row; the return value is the number of rows
            // removed.
            return context.getContentResolver().delete(SipProfile.ACCOUNT_URI, null, null);
        }
    }

    @Override
    public void encryptPhoneCall(IncomingInfo info, Context context) {
        // Nothing is sent when the line check fails; getLineState has already shown its own toast.
        if (getLineState(info, context)) {
            Intent intent = new Intent("com.ralvalor.voip.ACTION_SIP_CALLING_swbg");
            intent.putExtra("call_num", info.getPhoneNum());
            // userId must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException; the receiver builds it from an int, so its values parse.
            intent.putExtra("account_id", Integer.parseInt(info.getUserId()));
            context.sendBroadcast(intent);
        }
    }

    @Override
    public boolean getLineState(IncomingInfo info, Context context) {
        // info is not read here, so callers may pass null, as the receiver does.
        this.context = context;
        boolean hasConnection = false;
        boolean isValidConnection = new PreferencesProviderWrapper(context).isValidConnectionForIncoming();
        // Without a usable connection this returns false before querying any account state.
        if(!isValidConnection){
            ToastUtil.showToast(context,"网络连接不可用,请检查网络设置");
            return false;
        }
        Cursor activeCursor = context.getContentResolver().query(
                SipProfile.ACCOUNT_STATUS_URI, null, null, null, null);
        SipProfileState activeAccountInfo = null;
        if (activeCursor != null) {
            try {
                if (activeCursor.getCount() > 0) {
                    // The loop stops at the first state valid for a call, so activeAccountInfo
                    // holds that state or, if none qualifies, the last row read.
                    for (activeCursor.moveToFirst(); !activeCursor.isAfterLast(); activeCursor
                            .moveToNext()) {
                        activeAccountInfo = new SipProfileState(activeCursor);
                        if (activeAccountInfo.isValidForCall()) {
                            hasConnection = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while looping is only logged, and hasConnection keeps the value it had
                // reached.
                Log.e(THIS_FILE, "Error on looping over sip profiles states", e);
            } finally {
                if (activeCursor != null) {
                    activeCursor.close();
                }
            }
        }
        if (!hasConnection) {
            ToastUtil.showToast(context, "无法连接服务器，请稍候重试");
            // 重新激活最后查到的帐号
            ContentValues cv = new ContentValues();
            // Only the last account state read is marked active again; with no rows the update is
            // skipped.
            if (activeAccountInfo != null) {
                cv.put(SipProfile.FIELD_ACTIVE, true);
                context.getContentResolver().update(
                        ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE,
                                activeAccountInfo.getAccountId()), cv, null, null);
            }
        }
        return hasConnection;
    }

    /**
     * Checks whether the SIP service is running.
     * 
     * @return true if the SIP service is running
     */
    public boolean isSipServiceRunning(Context context) {
        boolean isSipServiceRunning = false;

        // Find the SIP service using the Android Service Manager
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit returns every running service, which is then matched by
        // class name.
        for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.normetix.service.SipService".equals(service.service.getClassName())) {

                // The Android Service Manager reports the service is running
                isSipServiceRunning = true;
                break;
            }
        }

        return isSipServiceRunning;
    }

    @Override
    public void offLine(Context context) {
        
        // The quit flag is set before the unregister broadcast; startSipService clears it again.
        new PreferencesWrapper(context).setPreferenceBooleanValue(PreferencesWrapper.HAS_BEEN_QUIT, true);

        Intent intent = new Intent("com.ralvalor.voip.service.ACTION_OUTGOING_UNREGISTER");
        // The caller's own component travels with the unregister request as the outgoing_activity
        // extra.
        ComponentName comp = new ComponentName(context, context.getClass());
        intent.putExtra("outgoing_activity", comp);
        context.sendBroadcast(intent);
        // 销毁Sip服务
        Intent destorySipServiceIntent = new Intent(ACTION_DESTORY_SIP_SERVICE);
        context.sendBroadcast(destorySipServiceIntent);
        
        // sendBroadcast returns before receivers run, so these account rows may be deleted before
        // either broadcast is handled.
        delAccount(context);
    }

    @Override
    public void phoneCall(IncomingInfo info, Context context) {
        // A null or empty number shows a prompt toast instead of dialling.
        if (!TextUtils.isEmpty(info.getPhoneNum())) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getPhoneNum()));
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a receiver's, start the
            // dialer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getText(R.string.inputPhone).toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void sendSMS(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("smsto:"));
        intent.putExtra("address", phoneNum);
        // setType clears the smsto: data set in the constructor, so the MIME type and the address
        // extra select the messaging screen and recipient.
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }
    
    OnClickListener _confirmListener = new OnClickListener() {
        @Override
        public void onClick(View paramView) {
        }
    };

    @Override
    public void startSipService(final Context context) {
        // The flag is cleared on the caller's thread before the service start runs on the
        // background thread.
        new PreferencesWrapper(context).setPreferenceBooleanValue(
                PreferencesWrapper.HAS_BEEN_QUIT, false);
        // The start request runs on a separate named thread, so this method returns before
        // startService is called.
        new Thread("StartSip") {

            @Override
            public void run() {
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName(context, "com.normetix.service.SipService");
                context.startService(serviceIntent);
            }
        }.start();
    }
}
