/*
 * Dial-pad screen: the Dialpad widget feeds key events into a read-only EditText, and a text
 * watcher on that field filters a ContactAdapter list under the pad. Calls start from the typed
 * number, a tapped row or a row's call button. The activity binds to SipService in onCreate and
 * unbinds in onDestroy. SIP calls go through the bound ISipService only after PhoneManager's
 * getLineState returns true, and nothing happens while the service is not connected.
 * DialingFeedback is resumed in initView and paused in onDestroy.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.normetix.R;
import com.normetix.api.ISipService;
import com.normetix.api.SipUri;
import com.normetix.service.SipService;
import com.normetix.ui.CommenActivity;
import com.normetix.utils.DialingFeedback;
import com.normetix.widgets.Dialpad;
import com.normetix.widgets.Dialpad.OnDialKeyListener;
import com.ralvalor.woxin.ui.dialpad.ContactAdapter.OnContactAction;
import com.ralvalor.woxin.voip.IphoneCall;
import com.ralvalor.woxin.voip.PhoneManager;
import com.ralvalor.woxin.voip.bean.IncomingInfo;

public class DialActivity extends CommenActivity implements OnClickListener,
        OnLongClickListener, OnContactAction, OnDialKeyListener {

    private Context context;
    private ListView listView;
    private ContactAdapter contactAdapter;
    private EditText phone;
    private LinearLayout diapadLyout;
    private Dialpad dialPad;
    public LayoutInflater mInflater;
    private ImageView dialButton;
    private ImageView back;
    private ImageButton delete;
    private Button callButton;
    public View addContactView;

    private Button dialpadButton;
    private DialingFeedback dialFeedback;
    /**
     * Null until onServiceConnected runs and again after onDestroy; each use checks it first.
     */
    private ISipService service;
    private boolean serviceConnected = false;

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.contact_detail_top);
        mToolbar.setTitle("拨号");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);
        this.context = this;
        mInflater = LayoutInflater.from(context);
        listView = (ListView) findViewById(R.id.contactList);
        dialButton = (ImageView) findViewById(R.id.btn_dial_direct);

        // Dials whatever has been typed, with user id 1.
        dialButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.getText() != null
                        && !TextUtils.isEmpty(phone.getText().toString())) {
                    placeCall(phone.getText().toString(),
                            Long.valueOf(1 + ""));

                }
            }
        });

        diapadLyout = (LinearLayout) findViewById(R.id.diapadLyout);
        dialPad = (Dialpad) findViewById(R.id.dialPad);
        dialPad.setOnDialKeyListener(this);
        phone = (EditText) findViewById(R.id.phone);
        // TYPE_NULL keeps the soft keyboard from editing the field, so the text changes only
        // through keyPressed, input and setText.
        phone.setInputType(InputType.TYPE_NULL);
        phone.addTextChangedListener(textWatcher);

        delete = (ImageButton) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        delete.setOnLongClickListener(this);
        addContactView = LayoutInflater.from(context).inflate(
                R.layout.contect_add_layout, listView, false);

        addContactView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phone.getText().toString())) {
                }

            }
        });
        if (dialFeedback == null) {
            dialFeedback = new DialingFeedback(this, false);
        }

        dialFeedback.resume();
    }

    /**
     * Appends at the end whatever the cursor position and replaces the whole text, which fires
     * textWatcher.
     */
    private void input(String number) {
        Editable digits = phone.getText();
        String newDigits = digits.toString() + number;
        phone.setText(newDigits);
    }


    /**
     * Sends a synthetic key-down to the EditText so it inserts or deletes at its cursor as a
     * hardware key would, which in turn fires textWatcher.
     */
    private void keyPressed(int keyCode) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        phone.onKeyDown(keyCode, event);
    }

    public void deleteChar() {
        keyPressed(KeyEvent.KEYCODE_DEL);
    }

    @Override
    public void itemClick(ContactNumber number) {
        // Tapping a row dials its number through the SIP path with user id 1, whatever the
        // contact's sourceID.
        if (number != null && !TextUtils.isEmpty(number.getPhoneNumber())) {
            placeCall(number.getPhoneNumber(),
                    Long.valueOf(1 + ""));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.delete:
            deleteChar();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dial_activity);
        initView();
        // The bind completes asynchronously, so a call placed before onServiceConnected finds
        // service null and does nothing.
        bindService(new Intent(this, SipService.class), connection,
                Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onDestroy() {
        // Exceptions from unbinding, such as when the bind never succeeded, are ignored so the
        // rest of the teardown still runs.
        try {
            unbindService(connection);
        } catch (Exception e) {
        }
        service = null;

        if (dialFeedback != null) {
            dialFeedback.pause();
        }
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on delete clears the whole number; returning false leaves the event
        // unconsumed.
        phone.setText("");
        return false;
    }

    /**
     * Plays the tone for the key, then feeds its key code into the EditText.
     */
    @Override
    public void onTrigger(int keyCode, int dialTone) {
        dialFeedback.giveFeedback(dialTone);
        keyPressed(keyCode);

    }

    @Override
    public void photoClick(int index, ContactNumber number) {


    }

    @Override
    public void placeCall(int index, ContactNumber number) {
        // index is the contact's sourceID. For 0 the number goes to PhoneManager.phoneCall; any
        // other value goes through the SIP service, with the contact id as user id.
        if (index == 0) {

            if (number.getPhoneNumber() != null) {
                IphoneCall pMna = PhoneManager.getInstance();
                IncomingInfo incomingInfo = new IncomingInfo();
                incomingInfo.setPhoneNum(number.getPhoneNumber());
                pMna.phoneCall(incomingInfo, context);
            }

        } else {
            if (number.getPhoneNumber() != null) {
                IphoneCall pMna = PhoneManager.getInstance();
                IncomingInfo incomingInfo = new IncomingInfo();
                incomingInfo.setPhoneNum(number.getPhoneNumber());
                // contactId + "" is never empty, so the user id is always set. Integer.valueOf
                // then throws NumberFormatException if the id does not fit an int, and only
                // RemoteException is caught here.
                if (!TextUtils.isEmpty((number.getContactId() + ""))) {
                    incomingInfo.setUserId((number.getContactId() + ""));
                }

                if (pMna.getLineState(incomingInfo, this)) {
                    if (service != null) {
                        try {
                            service.makeCallWithOptions(
                                    incomingInfo.getPhoneNum(),
                                    Integer.valueOf(incomingInfo.getUserId()),
                                    null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

    }


    public void placeCall(String number, Long userId) {

        // An empty number shows the voipCallError toast. Otherwise the call is attempted only when
        // getLineState returns true and the service is bound, and nothing is shown if either check
        // fails.
        if (!TextUtils.isEmpty(number)) {
            SipUri.parseSipContact(number);

            IncomingInfo incomingInfo = new IncomingInfo();
            incomingInfo.setPhoneNum(number);
            incomingInfo.setUserId(userId + "");

            IphoneCall pMna = PhoneManager.getInstance();
            if (pMna.getLineState(incomingInfo, this)) {
                if (service != null) {
                    try {
                        // userId came from a Long, so a value outside int range makes
                        // Integer.valueOf throw; both callers here pass 1.
                        service.makeCallWithOptions(incomingInfo.getPhoneNum(),
                                Integer.valueOf(incomingInfo.getUserId()), null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            Toast.makeText(context,
                    getText(R.string.voipCallError).toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

            // Empty text creates the adapter if needed, filters with the empty string so every
            // contact shows, and removes the footer. This path also runs after the last digit is
            // deleted or after a long-press clear.
            if (TextUtils.isEmpty(phone.getText().toString())) {
                if (contactAdapter == null) {
                    contactAdapter = new ContactAdapter(context,
                            DialActivity.this);
                }

                contactAdapter.getFilter().filter(s);
                listView.setAdapter(contactAdapter);

                listView.removeFooterView(addContactView);
            } else {
                // Text holding '*' or '#' is not filtered and the list stays as it was.
                if (phone.getText().toString().indexOf("*") != -1
                        || phone.getText().toString().indexOf("#") != -1) {
                    return;
                }

                // The first typed digit builds the adapter, which reads all contacts in its
                // constructor; later digits reuse it. The footer is added only when none is
                // present, so it is never attached twice.
                if (contactAdapter == null) {
                    contactAdapter = new ContactAdapter(context,
                            DialActivity.this);
                    listView.setAdapter(contactAdapter);
                    listView.setTextFilterEnabled(true);
                    contactAdapter.getFilter().filter(s);
                    listView.addFooterView(addContactView);
                } else {
                    // The adapter is set again on each change, before filtering; the filter result
                    // arrives later through publishResults.
                    listView.setAdapter(contactAdapter);
                    contactAdapter.getFilter().filter(s);
                    if (listView.getFooterViewsCount() == 0) {

                        listView.addFooterView(addContactView);
                    }
                }

            }

        }
    };

    /**
     * Stores the remote interface when the bind completes and marks the service as connected.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            DialActivity.this.service = ISipService.Stub
                    .asInterface(service);
            try {
                serviceConnected = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // A disconnect clears only the flag; service keeps the old binder until onDestroy sets
            // it to null.
            serviceConnected = false;
        }
    };
}
