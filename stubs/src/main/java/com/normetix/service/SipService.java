// Stand-in for the SIP engine (native pjsip behind a service). It does the engine's bookkeeping
// without a network: stored accounts count as registered while VoIP is not quit (their states go
// into DBProvider's account_status table), a call placed rings, is answered, and when hung up lands
// in the call log. The audio mode is in-communication while a call is up.
package com.normetix.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.text.TextUtils;

import com.normetix.api.ISipService;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.api.SipUri;
import com.normetix.db.DBProvider;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SipService extends Service {

    private static final String THIS_FILE = "SipService";

    /** Place a call: extras call_num and account_id (sent by the app's PhoneManager). */
    public static final String ACTION_SIP_CALLING = "com.ralvalor.voip.ACTION_SIP_CALLING_swbg";
    public static final String ACTION_OUTGOING_UNREGISTER = "com.ralvalor.voip.service.ACTION_OUTGOING_UNREGISTER";
    public static final String ACTION_SIP_REQUEST_RESTART = "com.ralvalor.voip.service.ACTION_SIP_REQUEST_RESTART";
    public static final String ACTION_DESTROY_SIP_SERVICE = "com.ralvalor.swbg.destory_sip_service";

    /** Lifetime of a registration, in seconds. */
    private static final int REGISTRATION_EXPIRES = 900;
    /** How long the far end rings before it answers. */
    static final long RING_MS = 1000;

    private final List<SipCallSession> calls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** When each call in progress was placed: the date of its call-log row. */
    private final Map<Integer, Long> placedDates = new HashMap<>();
    private int nextCallId = 1;

    private final ContentObserver accountsObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            registerAccounts();
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_SIP_CALLING.equals(action)) {
                makeCall(intent.getStringExtra("call_num"), intent.getIntExtra("account_id", 1));
            } else if (ACTION_OUTGOING_UNREGISTER.equals(action)) {
                unregisterAccounts();
            } else if (ACTION_SIP_REQUEST_RESTART.equals(action)) {
                registerAccounts();
            } else if (ACTION_DESTROY_SIP_SERVICE.equals(action)) {
                stopSelf();
            }
        }
    };

    private final ISipService.Stub binder = new ISipService.Stub() {
        @Override
        public SipCallSession[] getCalls() {
            synchronized (calls) {
                SipCallSession[] copies = new SipCallSession[calls.size()];
                for (int i = 0; i < copies.length; i++) {
                    copies[i] = calls.get(i).copy();
                }
                return copies;
            }
        }

        @Override
        public void makeCallWithOptions(String callee, int accountId, Bundle options) {
            makeCall(callee, accountId);
        }

        @Override
        public void hangup(int callId, int code) {
            SipService.this.hangup(callId);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        getContentResolver().registerContentObserver(SipProfile.ACCOUNT_URI, true, accountsObserver);
        IntentFilter filter = new IntentFilter(ACTION_SIP_CALLING);
        filter.addAction(ACTION_OUTGOING_UNREGISTER);
        filter.addAction(ACTION_SIP_REQUEST_RESTART);
        filter.addAction(ACTION_DESTROY_SIP_SERVICE);
        registerReceiver(receiver, filter);
        registerAccounts();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerAccounts();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        synchronized (calls) {
            while (!calls.isEmpty()) {
                hangup(calls.get(0).getCallId());
            }
        }
        unregisterReceiver(receiver);
        getContentResolver().unregisterContentObserver(accountsObserver);
        unregisterAccounts();
        super.onDestroy();
    }

    /**
     * Writes the registration state of every stored account: registered (200) when it is active, VoIP
     * is not quit and it names a registrar; none when VoIP is quit.
     */
    void registerAccounts() {
        unregisterAccounts();
        if (new PreferencesWrapper(this).getPreferenceBooleanValue(PreferencesWrapper.HAS_BEEN_QUIT, false)) {
            return;
        }
        Cursor c = getContentResolver().query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                SipProfile account = new SipProfile(c);
                boolean registered = account.active && !TextUtils.isEmpty(account.reg_uri);
                ContentValues state = new ContentValues();
                state.put(SipProfileState.ACCOUNT_ID, account.id);
                state.put(SipProfileState.ACTIVE, account.active);
                state.put(SipProfileState.STATUS_CODE, registered ? 200 : 0);
                state.put(SipProfileState.STATUS_TEXT, registered ? "OK" : "");
                state.put(SipProfileState.EXPIRES, registered ? REGISTRATION_EXPIRES : 0);
                getContentResolver().insert(SipProfile.ACCOUNT_STATUS_URI, state);
            }
        } finally {
            c.close();
        }
    }

    void unregisterAccounts() {
        getContentResolver().delete(SipProfile.ACCOUNT_STATUS_URI, null, null);
    }

    private boolean isRegistered(long accountId) {
        Cursor c = getContentResolver().query(SipProfile.ACCOUNT_STATUS_URI, null,
                SipProfileState.ACCOUNT_ID + "=?", new String[]{String.valueOf(accountId)}, null);
        if (c == null) {
            return false;
        }
        try {
            return c.moveToFirst() && new SipProfileState(c).isValidForCall();
        } finally {
            c.close();
        }
    }

    /** Calls a user name or SIP URI through a registered account; else nothing happens. */
    void makeCall(String callee, long accountId) {
        if (TextUtils.isEmpty(callee) || !isRegistered(accountId)) {
            Log.d(THIS_FILE, "No registered account " + accountId + " to call " + callee);
            return;
        }
        String remote = callee;
        if (!callee.contains("sip:")) {
            SipProfile account = SipProfile.getProfileFromDbId(this, accountId, DBProvider.ACCOUNT_FULL_PROJECTION);
            remote = "<sip:" + SipUri.encodeUser(callee) + "@" + SipUri.parseSipContact(account.acc_id).domain + ">";
        }
        final SipCallSession call;
        synchronized (calls) {
            call = new SipCallSession(nextCallId++, accountId, remote);
            calls.add(call);
            placedDates.put(call.getCallId(), System.currentTimeMillis());
        }
        updateAudioMode();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isOver()) {
                    call.setCallState(SipCallSession.STATE_EARLY);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!call.isOver()) {
                    call.setCallState(SipCallSession.STATE_CONFIRMED);
                    call.setCallStart(SystemClock.elapsedRealtime());
                }
            }
        }, RING_MS);
    }

    /** Ends the call and writes it to the call log: answered calls with their length, others as cancelled. */
    void hangup(int callId) {
        SipCallSession call = null;
        synchronized (calls) {
            for (SipCallSession c : calls) {
                if (c.getCallId() == callId) {
                    call = c;
                }
            }
            if (call == null) {
                return;
            }
            calls.remove(call);
        }
        long placedAt = placedDates.remove(callId);
        boolean answered = call.isActive();
        long talked = SystemClock.elapsedRealtime() - call.getCallStart();
        call.setCallState(SipCallSession.STATE_DISCONNECTED);
        updateAudioMode();

        ContentValues log = new ContentValues();
        log.put(CallLog.Calls.CACHED_NAME, SipUri.parseSipContact(call.getRemoteContact()).userName);
        log.put(CallLog.Calls.NUMBER, call.getRemoteContact());
        log.put(CallLog.Calls.DATE, placedAt);
        log.put(CallLog.Calls.DURATION, answered ? talked / 1000 : 0);
        log.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        log.put(CallLog.Calls.NEW, 0);
        log.put(SipManager.CALLLOG_PROFILE_ID_FIELD, call.getAccId());
        log.put(SipManager.CALLLOG_STATUS_CODE_FIELD, answered ? 200 : 487);
        log.put(SipManager.CALLLOG_STATUS_TEXT_FIELD, answered ? "Normal call clearing" : "Request Terminated");
        getContentResolver().insert(SipManager.CALLLOG_URI, log);
    }

    private void updateAudioMode() {
        boolean inCall;
        synchronized (calls) {
            inCall = !calls.isEmpty();
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setMode(inCall ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }
}
